/*
 * Models a train's braking for a planning tool. It keeps two user inputs, a brake percentage and
 * an adhesion-independent-brakes flag, reads and writes them under a "TrainDataFlexible" XML
 * child, and gives them undoable setters. init must run with non-null national values before any
 * query: it builds the EB and SB speed-step deceleration tables, the two brake delays, three
 * lookup curves and the breakpoint sets. Every query returns NaN until init has set initialized;
 * later loads or edits do not rebuild the tables until init runs again.
 */
package TalmeRa;

import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

import model.Conversions;
import model.EditReturn;
import model.IUndo;
import model.NationalValuesBL3;
import model.Project;
import model.TrainModel;

import org.jdom.Element;

import presenter.ProgressMonitor;

public final class TalmeRaModelBL3 extends TrainModel
{
    /**
     * Each row is a cubic in the brake percentage p, c0 + c1*p + c2*p^2 + c3*p^3, giving a
     * deceleration for one speed band: row 0 up to 100 km/h, row 1 up to 120, row 2 up to 150, row
     * 3 up to 180, row 4 above 180, with a band's lower edge raised to the computed max speed when
     * that is higher.
     */
    private static final double[][] brakeCoefficients =
    {
        {-0.0663, -0.00472, -0.000061, 0.00000063},
        {-0.1300, -0.00514, 0.00000454, -0.000000273},
        {-0.0479, -0.00581, 0.00000676, -0.0000000558},
        {-0.0480, -0.00552, 0.00000385, -0.00000003},
        {-0.0559, -0.00506, -0.00000166, -0.00000000323}
    };
    
    // brake percentage, defaults to 100
    public double brakePercentage = 100.0;
    
    // train has adhesion independent brakes
    public boolean adhesionIndBrakes;
    
    /**
     * Ascending lower speed bounds in m/s, starting at 0.0, parallel to ebDecelerations; entry k
     * applies from ebSpeeds[k] up to the next bound.
     */
    private double[] ebSpeeds;
    private double[] ebDecelerations;
    
    /**
     * Same layout as the EB tables, but built with the percentage capped at 135.
     */
    private double[] sbSpeeds;
    private double[] sbDecelerations;
    
    /**
     * Both delays are set in init from brake position and train length, and stay 1000.0 for any
     * position other than PP, FP or FG.
     */
    private double firstBrakeDelay;
    private double secondBrakeDelay;
    
    // false until init has built the derived tables
    public boolean initialized = false;
    
    /**
     * Sorted, duplicate-free speeds in m/s where the first-stage values can change; floor and
     * higher lookups on it give the interval around a speed.
     */
    private TreeSet speedBreakpoints;
    /**
     * Holds only the SB step speeds; getSpeedLimitC reads it.
     */
    private TreeSet sbSpeedBreakpoints;
    
    /**
     * Raw maps with Double keys and values: speed in m/s (km/h value divided by 3.6) to a factor;
     * the value in force is found with floorEntry.
     */
    private TreeMap primaryCurve;
    private TreeMap pressureCurve;
    /**
     * Keyed by the krIntL values and looked up with the train length, not with speed.
     */
    private TreeMap loadFactorCurve;
    
    /**
     * Builds a model with the field defaults; it is not initialized until init runs.
     */
    public TalmeRaModelBL3(model.Package pack, String caption)
    {
        super(pack, caption);
    }
    
    /**
     * If the base constructor already failed, the own fields are not read and the failed state
     * stands.
     */
    public TalmeRaModelBL3(model.Package pack, String caption, Element root)
    {
        super(pack, caption, root);
        if(creationState != Project.CreationStates.OK)
        {
            return;
        }
        
        if(loadFromElement(root))
        {
            creationState = Project.CreationStates.OK;
        } else
        {
            creationState = Project.CreationStates.NOK;
        }
    }
    
    /**
     * Returns false only when the TrainDataFlexible child is missing. A missing BRAKE_PERCENTAGE
     * gives 0.0, not the field default of 100, and unparseable text falls back to 0.0. The flag
     * text is passed to the helper as read, absent or not.
     */
    private boolean loadFromElement(Element root)
    {
        Element data = root.getChild("TrainDataFlexible");
        if(data == null)
        {
            return false;
        }
        
        String tmp = data.getChildText("BRAKE_PERCENTAGE");
        if(tmp == null)
        {
            brakePercentage = 0.0;
        } else
        {
            brakePercentage = Conversions.parseDoubleOrDefault(tmp, 0.0);
        }
        
        tmp = data.getChildText("ADHES_IND_BRAKES");
        adhesionIndBrakes = Conversions.parseBooleanOrDefault(tmp, false);
        
        return true;
    }

    /**
     * The base data is loaded first; if it fails, the own fields keep their old values.
     */
    @Override
    public final boolean load(Element root)
    {
        if(!super.load(root))
        {
            return false;
        }

        return loadFromElement(root);
    }

    /**
     * Writes the same tag names loadFromElement reads, so a saved model reloads to the same
     * values; Double.toString text parses back to the same double.
     */
    @Override
    public final Element toElement()
    {
        Element root = super.toElement();
        
        Element data = new Element("TrainDataFlexible");
        Element tmp = new Element("BRAKE_PERCENTAGE");
        tmp.setText(Double.toString(brakePercentage));
        data.addContent(tmp);
        tmp = new Element("ADHES_IND_BRAKES");
        tmp.setText(Boolean.toString(adhesionIndBrakes));
        data.addContent(tmp);
        root.addContent(data);
        return root;
    }
    
    /**
     * An exactly equal value returns NOT_CHANGED with no undo. The undo must be built before the
     * assignment because it captures the current value. NaN never equals itself, so setting NaN
     * always counts as a change. The braking tables are not rebuilt here.
     */
    public final EditReturn setBrakePercentage(double brakePercentage)
    {
        if(this.brakePercentage == brakePercentage)
        {
            return new EditReturn(EditReturn.Editcodes.NOT_CHANGED, "", null);
        }

        TalmeRaModelBL3.DoubleChangeUndo undo = new TalmeRaModelBL3.DoubleChangeUndo(this, TalmeRaModelBL3.Doubles.BRK_PERC);
        
        this.brakePercentage = brakePercentage;

        fireStateChanged();
        flushPendingChange();

        return new EditReturn(EditReturn.Editcodes.CHANGED, "", undo);
    }

    /**
     * True only after a completed init.
     */
    @Override
    public final boolean isValid()
    {
        return initialized;
    }

    /**
     * The level is ignored: the flag alone decides the answer.
     */
    @Override
    public final boolean isPpBrakeActive(int brakeForceLevel)
    {
        return adhesionIndBrakes;
    }
    
    /**
     * Same steps as setBrakePercentage: capture the old value in the undo, assign, then fire and
     * flush the change.
     */
    public final EditReturn setAdhesionIndBrakes(boolean adhesionIndBrakes)
    {
        if(this.adhesionIndBrakes == adhesionIndBrakes)
        {
            return new EditReturn(EditReturn.Editcodes.NOT_CHANGED,"",null);
        }

        TalmeRaModelBL3.BooleanChangeUndo undo = new TalmeRaModelBL3.BooleanChangeUndo(this, TalmeRaModelBL3.Booleans.HAS_ADH_IND_BRAKES);

        this.adhesionIndBrakes = adhesionIndBrakes;

        fireStateChanged();
        flushPendingChange();

        return new EditReturn(EditReturn.Editcodes.CHANGED,"",undo);
    }


    /**
     * The base init runs even when nv is null; in that case false is returned and initialized
     * keeps its earlier value. The step tables are built first because the pressure curve below
     * reads ebDecelerations.
     */
    @Override
    public final boolean init(ProgressMonitor progress, NationalValuesBL3 nv)
    {
        super.init(progress, nv);

        if(nv == null)
        {
            return false;
        }

        computeBrakingCurves(TalmeRaModelBL3.BrakingTypes.EB);
        computeBrakingCurves(TalmeRaModelBL3.BrakingTypes.SB); 
        
        // Length divided by 100, e.g. 600 gives 6.0; the FP and FG branches test the raw length
        // against 900.
        double L_TRAIN = trainLength / 100.0;
        
        // brake delays depending on brake position and train length
        switch(brakePosition)
        {
            case PP:
                // Example with length 300: L_TRAIN 3.0 is raised to 4.0, so first = 2.3 + 0.17*16
                // = 5.02 and second = 3 + 4.5 + 0.9 = 8.4.
                this.firstBrakeDelay = 2.3 + 0.17 * Math.max(4.0, L_TRAIN) * Math.max(4.0, L_TRAIN);
                this.secondBrakeDelay = 3.0+(L_TRAIN*1.5)+(L_TRAIN*0.1)*L_TRAIN;
                break;
            case FP:
                // A length of exactly 900 takes this branch: L_TRAIN 9 gives first 16.07 and
                // second 27.93. At 1000 the other branch gives 18.6 and 31.7.
                if(this.trainLength <= 900.00)
                {
                    this.firstBrakeDelay = 2.3 + 0.17 * Math.max(4.0, L_TRAIN) * Math.max(4.0, L_TRAIN);
                    this.secondBrakeDelay = 3.0+(L_TRAIN*2.77);
                }

                else
                {
                    this.firstBrakeDelay = -0.4 + (1.6 * L_TRAIN) + (L_TRAIN*0.03)*L_TRAIN;
                    this.secondBrakeDelay = 10.5 + 0.32*L_TRAIN + 0.18*L_TRAIN*L_TRAIN;
                }
                break;
            case FG:
                if(this.trainLength <= 900.00)
                {
                    // Example with length 600: first = 12 + 0.05*36 = 13.8, second = 3 + 2.77*6 =
                    // 19.62.
                    this.firstBrakeDelay = 12.0 + 0.05*L_TRAIN*L_TRAIN;
                    this.secondBrakeDelay = 3.0 + 2.77*Math.max(4.0, L_TRAIN);
                }

                else
                {
                    this.firstBrakeDelay = -0.4 + (1.6 * L_TRAIN) + (L_TRAIN*0.03)*L_TRAIN;
                    this.secondBrakeDelay = 10.5 + 0.32*L_TRAIN + 0.18*L_TRAIN*L_TRAIN;
                }
                break;
            default:
                this.firstBrakeDelay = 1000.0;
                this.secondBrakeDelay = 1000.0;
                break;
        }  
        
        // Entry 0 is always taken; later entries stop at the first non-positive speed, which ends
        // the national table. Equal speeds overwrite earlier values.
        primaryCurve = new TreeMap();
        for(int i = 0; i < nv.kvIntF.length; i++)
        {
            if(i > 0 && nv.kvIntFv[i] <= 0.0)
            {
                break;
            }
            
            primaryCurve.put(nv.kvIntFv[i]/3.6, nv.kvIntF[i]);
        }
        
        pressureCurve = new TreeMap();
        // Decelerations are negative, so Math.min picks the stronger braking of the first two
        // steps when the train's top speed exceeds 110 km/h, compared in m/s.
        double decel = ebDecelerations[0];
        if(getVMaxTrain() > 110.0 / 3.6)
        {
            decel = Math.min(decel, ebDecelerations[1]);
        }
        
        // A braking magnitude at or below aP12 takes Pa, at or above aP23 takes Pb, and anything
        // between is interpolated linearly; e.g. aP12 0.5, aP23 1.0 and decel -0.75 give a value
        // halfway between Pa and Pb.
        for(int i = 0; i < nv.kvIntF.length; i++)
        {
            double pressure = 0.0;
            if(i > 0 && nv.kvIntPv[i] <= 0.0)
            {
                break;
            }
            
            else if(decel >= -nv.aP12)
            {
                pressure = nv.kvIntPa[i];
                
            } else if(decel <= -nv.aP23)
            {
                pressure = nv.kvIntPb[i];
                
            } else
            {
                // interpolate between the low and high deceleration values
                pressure = nv.kvIntPa[i] + ((-decel-nv.aP12)/(nv.aP23-nv.aP12))*(nv.kvIntPb[i]-nv.kvIntPa[i]);
            }
             
            pressureCurve.put(nv.kvIntPv[i]/3.6, pressure);
        }
        
        
        loadFactorCurve = new TreeMap();
        for(int i = 0; i < nv.krInt.length; i++)
        {
            if(i > 0 && nv.krIntL[i] <= 0.0)
            {
                break;
            }
            
            loadFactorCurve.put(nv.krIntL[i], nv.krInt[i]);
        }
        
        
        
        // Unlike the curve loops, these loops add every array entry up to kvIntF.length with no
        // stop at a non-positive speed. The TreeSet drops duplicates.
        speedBreakpoints = new TreeSet();
        for(double d : this.ebSpeeds)
        {
            speedBreakpoints.add(d);
        }
        switch(brakePosition)
        {
            case PP:
                for(int i = 0; i < nv.kvIntF.length; i++)
                {
                    speedBreakpoints.add(nv.kvIntPv[i]/3.6);
                }
                break;
            case FP:
                for(int i = 0; i < nv.kvIntF.length; i++)
                {
                    speedBreakpoints.add(nv.kvIntPv[i]/3.6);
                }
                break;
            case FG:
                for(int i = 0; i < nv.kvIntF.length; i++)
                {
                    speedBreakpoints.add(nv.kvIntFv[i]/3.6);
                }
                break;
        }
        
        // Positions outside the switch cases still get the primary curve keys added here.
        if(brakePosition == TrainModel.BrakePositions.PP)
        {
            speedBreakpoints.addAll(pressureCurve.keySet());
        } else
        {
            speedBreakpoints.addAll(primaryCurve.keySet());
        }
        
        sbSpeedBreakpoints = new TreeSet();
        for(double d : this.sbSpeeds)
        {
            sbSpeedBreakpoints.add(d);
        }

        // Set last, so a query never sees half-built tables as valid.
        initialized = true;
        return true;
    }
    
    
    // builds the speed steps (m/s) and their decelerations from the brake percentage
    private void computeBrakingCurves(TalmeRaModelBL3.BrakingTypes type)
    {
        double pct = brakePercentage;
        if(type == TalmeRaModelBL3.BrakingTypes.SB && pct > 135.0)
        {
            pct = 135.0;
        }
        
        double maxSpeed = 16.85 * Math.pow(pct, 0.428);
        double[] speeds;
        double[] decels;
        
        if(maxSpeed <= 100.0)
        {
            speeds = new double[6];
            speeds[0] = 0.0;
            speeds[1] = maxSpeed / 3.6;
            speeds[2] = 100.0 / 3.6;
            speeds[3] = 120.0 / 3.6;
            speeds[4] = 150.0 / 3.6;
            speeds[5] = 180.0 / 3.6;
            
            decels = new double[6];
            // Step 0 is linear in pct in every layout, e.g. pct 100 gives -0.826; the other
            // branches write the same value in another form.
            decels[0] = -(0.076 + (pct * 0.0075));
            for(int i = 1; i < 6; i++)
            {
                decels[i] = brakeCoefficients[i-1][0] + (brakeCoefficients[i-1][1]*pct) +
                        (brakeCoefficients[i-1][2] * pct * pct) +
                        (brakeCoefficients[i-1][3] * pct * pct * pct);
            }
            
        } else if(maxSpeed <= 120.0)
        {
            speeds = new double[5];
            speeds[0] = 0.0;
            speeds[1] = maxSpeed / 3.6;
            speeds[2] = 120.0 / 3.6;
            speeds[3] = 150.0 / 3.6;
            speeds[4] = 180.0 / 3.6;
            
            decels = new double[5];
            decels[0] = -0.076 + (pct * -0.0075);
            // Starting at i = 2 skips row 0, because the band up to 100 km/h lies below maxSpeed
            // here.
            for(int i = 2; i < 6; i++)
            {
                decels[i-1] = brakeCoefficients[i-1][0] + (brakeCoefficients[i-1][1]*pct) +
                        (brakeCoefficients[i-1][2] * pct * pct) +
                        (brakeCoefficients[i-1][3] * pct * pct * pct);
            }
            
        } else if(maxSpeed <= 150.0)
        {
            speeds = new double[4];
            speeds[0] = 0.0;
            speeds[1] = maxSpeed / 3.6;
            speeds[2] = 150.0 / 3.6;
            speeds[3] = 180.0 / 3.6;
            
            decels = new double[4];
            decels[0] = -0.076 + (pct * -0.0075);
            for(int i = 3; i < 6; i++)
            {
                decels[i-2] = brakeCoefficients[i-1][0] + (brakeCoefficients[i-1][1]*pct) +
                        (brakeCoefficients[i-1][2] * pct * pct) +
                        (brakeCoefficients[i-1][3] * pct * pct * pct);
            }
            
        } else if(maxSpeed <= 180.0)
        {
            speeds = new double[3];
            speeds[0] = 0.0;
            speeds[1] = maxSpeed / 3.6;
            speeds[2] = 180.0 / 3.6;
            
            decels = new double[3];
            decels[0] = -0.076 + (pct * -0.0075);
            for(int i = 4; i < 6; i++)
            {
                decels[i-3] = brakeCoefficients[i-1][0] + (brakeCoefficients[i-1][1]*pct) +
                        (brakeCoefficients[i-1][2] * pct * pct) +
                        (brakeCoefficients[i-1][3] * pct * pct * pct);
            }
            
        } else
        {
            speeds = new double[2];
            speeds[0] = 0.0;
            speeds[1] = maxSpeed / 3.6;
            
            decels = new double[2];
            decels[0] = -0.076 + (pct * -0.0075);
            for(int i = 5; i < 6; i++)
            {
                decels[1] = brakeCoefficients[i-1][0] + (brakeCoefficients[i-1][1]*pct) +
                        (brakeCoefficients[i-1][2] * pct * pct) +
                        (brakeCoefficients[i-1][3] * pct * pct * pct);
            }
        }
        
        // note: the resulting step function is not continuous
        
        if(type == TalmeRaModelBL3.BrakingTypes.EB)
        {
            this.ebSpeeds = speeds;
            this.ebDecelerations = decels;
        } else
        {
            this.sbSpeeds = speeds;
            this.sbDecelerations = decels;
        }
    }

    /**
     * The delay is returned as is when predictive; otherwise it is scaled by 1.16 for FG or 1.2
     * for other positions. The result is then multiplied by the inherited national ktInt, e.g. FG
     * first delay 13.8 gives 16.008 * ktInt.
     */
    @Override
    public final double getBoolDeceleration(boolean predictive, int brakeCommandLevel)
    {
        if(!initialized)
        {
            return Double.NaN;
        }

        double res = !initialized ? Double.NaN : predictive ? firstBrakeDelay : brakePosition == TrainModel.BrakePositions.FG ? firstBrakeDelay * 1.16 : firstBrakeDelay * 1.2;
        res *= nationalValues.ktInt;
        return res;
    }
    
    

    /**
     * Returns the product of three values: the curve factor at vTrain (pressure curve for PP,
     * primary otherwise), the load factor at the train length, and the EB step deceleration.
     * floorEntry returns null below a map's smallest key, so vTrain and the length must not be
     * lower than the first keys.
     */
    @Override
    public final double getSpeedDeceleration(double vTrain, int brakeForceLevel)
    {
        if(!initialized)
        {
            return Double.NaN;
        }
        
        double kp, keD;
        
        // kp and keD are looked up in tree maps, ebDecel in a step function
        
        Map.Entry entry;
        if(brakePosition == TrainModel.BrakePositions.PP)
        {
            entry = pressureCurve.floorEntry(vTrain);
        } else
        {
            entry = primaryCurve.floorEntry(vTrain);
        }
        kp = (Double) entry.getValue();
        
        
        
        entry = loadFactorCurve.floorEntry(getTrainLength());
        keD = (Double) entry.getValue();
        
        
        
        double ebDecel;
        if(!initialized)
        {
            ebDecel = Double.NaN;
        } else
        {
            ebDecel = 0.0;
            // Scanning from the top picks the highest step whose lower bound is at or below
            // vTrain; e.g. bounds 0, 33.6, 41.67, 50 and vTrain 40 select index 1. A negative
            // speed matches no step and leaves 0.0.
            for(int i = ebSpeeds.length-1; i >= 0; i--)
            {
                if(vTrain >= ebSpeeds[i])
                {
                    ebDecel = ebDecelerations[i];
                    break;
                }
            }
        }

        return kp * keD * ebDecel;
    }

    /**
     * Greatest breakpoint at or below vTrain, or null below all of them; with {0, 33.6, 41.67} a
     * speed of 33.6 returns 33.6.
     */
    @Override
    public final Double getSpeedLimitA(double vTrain)
    {
        if(!initialized)
        {
            return Double.NaN;
        }
       
        
        return (Double) speedBreakpoints.floor(vTrain);
    }

    /**
     * Strictly greater breakpoint, so 33.6 gives 41.67; null at or above the highest breakpoint.
     */
    @Override
    public final Double getSpeedLimitB(double vTrain)
    {
        if(!initialized)
        {
            return Double.NaN;
        }

        return (Double) speedBreakpoints.higher(vTrain);
    }

    /**
     * Same position factors as getBoolDeceleration, but without the national ktInt multiplier.
     */
    @Override
    public final double getBoolDecelerationB(boolean predictive, int brakeCommandLevel)
    {
        if(!initialized)
        {
            return Double.NaN;
        }
        
        if(predictive)
        {
            return this.secondBrakeDelay;
        } else
        {
            if(brakePosition == TrainModel.BrakePositions.FG)
            {
                return this.secondBrakeDelay * 1.16;
            } else
            {
                return this.secondBrakeDelay * 1.2;
            }
        }
    }

    /**
     * Only the SB step table is used: no curve factors apply and brakeForceLevel is ignored.
     */
    @Override
    public final double getSpeedDecelerationB(double vTrain, int brakeForceLevel)
    {
        if(!initialized)
        {
            return Double.NaN;
        }
        
        double delta = 0.0;
        for(int i = sbSpeeds.length-1; i >= 0; i--)
        {
            if(vTrain >= sbSpeeds[i])
            {
                delta = sbDecelerations[i];
                break;
            }
        }
        return delta;
    }

    /**
     * Next SB step bound above vTrain, or null above the last.
     */
    @Override
    public final Double getSpeedLimitC(double vTrain)
    {
        if(!initialized)
        {
            return Double.NaN;
        }
        
        return (Double)sbSpeedBreakpoints.higher(vTrain);
    }
    

    /**
     * Records the flag's value at construction time, so it must be built before the field changes.
     * undo goes back through the public setter, which fires the usual notifications and returns an
     * EditReturn that is dropped here.
     */
    static class BooleanChangeUndo
        implements IUndo
    {
        private TalmeRaModelBL3 model;
        private boolean previousValue;
        private TalmeRaModelBL3.Booleans property;

        BooleanChangeUndo(TalmeRaModelBL3 trainModel, TalmeRaModelBL3.Booleans property)
        {
            this.model = trainModel;

            switch (property)
            {
            case HAS_ADH_IND_BRAKES:
                this.previousValue = trainModel.adhesionIndBrakes;
            }

            this.property = property;
        }

        @Override
        public final void undo()
        {
            switch (this.property)
            {
            case HAS_ADH_IND_BRAKES:
                this.model.setAdhesionIndBrakes(this.previousValue);
            }
        }
    }

    /**
     * EB fills the eb tables; SB fills the sb tables with the percentage capped at 135.
     */
    enum BrakingTypes
    {
        EB, SB;
    }

    /**
     * Names the double properties a DoubleChangeUndo restores.
     */
    enum Doubles
    {
        BRK_PERC;
    }

    /**
     * Names the boolean properties a BooleanChangeUndo restores.
     */
    enum Booleans
    {
        HAS_ADH_IND_BRAKES;
    }

    /**
     * Same pattern as BooleanChangeUndo: the brake percentage is captured when constructed and
     * restored through setBrakePercentage, so restoring still does not rebuild the braking tables.
     */
    static class DoubleChangeUndo
        implements IUndo
    {
        private TalmeRaModelBL3 model;
        private double previousValue;
        private TalmeRaModelBL3.Doubles property;

        DoubleChangeUndo(TalmeRaModelBL3 trainModel, TalmeRaModelBL3.Doubles property)
        {
            this.model = trainModel;

            switch (property)
            {
            case BRK_PERC:
                this.previousValue = trainModel.brakePercentage;
            }

            this.property = property;
        }

        @Override
        public final void undo()
        {
            switch (this.property)
            {
            case BRK_PERC:
                this.model.setBrakePercentage(this.previousValue);
            }
        }
    }
}

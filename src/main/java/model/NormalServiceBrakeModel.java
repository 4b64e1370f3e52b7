/*
 * Holds the normal service brake tables: three pairs of five-entry speed-limit and deceleration
 * tables, plus correction tables for positive and negative acceleration, read from and written to
 * a NormalServiceBrakeData XML child. prepareCurves picks one pair by comparing the train's
 * deceleration at speed 0.0 against speedThresholdA, then speedThresholdB, and gathers every
 * breakpoint into a sorted set. computeDeceleration and getHigherValue read that selection, so
 * prepareCurves must run before them, and again after a load replaces the arrays. Each setter
 * stores one value, returns an undo record and notifies listeners through fireStateChanged and
 * flushPendingChange.
 */
package model;

import java.util.TreeSet;

import org.jdom.Element;

public class NormalServiceBrakeModel extends PackageMember {

	public double	speedThresholdA;
	public double	speedThresholdB;
	/**
	 * Each table holds five entries: a lower-speed-limits array gives the start speed of each
	 * segment, and the brakeNormalService array with the same suffix gives the deceleration for
	 * that segment. Suffixes 0, 1 and 2 name the three sets that prepareCurves chooses between.
	 */
	public double[]	lowerSpeedLimits0		= new double[5];
	public double[]	brakeNormalService0		= new double[5];
	public double[]	lowerSpeedLimits1		= new double[5];
	public double[]	brakeNormalService1		= new double[5];
	public double[]	lowerSpeedLimits2		= new double[5];
	public double[]	brakeNormalService2		= new double[5];

	/**
	 * Correction tables read by computeDeceleration: segment starts and factors for positive
	 * acceleration, and segment starts and factors for zero or negative acceleration.
	 */
	public double[]	lowerSpeedLimitsPos		= new double[5];
	public double[]	knPos					= new double[5];
	public double[]	lowerSpeedLimitsNeg		= new double[5];
	public double[]	knNeg					= new double[5];

	/**
	 * The set in use, re-pointed only by prepareCurves. Setters edit arrays in place, so their
	 * edits show here at once, but an array replaced by a load is not seen until prepareCurves
	 * runs again.
	 */
	private double[] activeBrakeValues = brakeNormalService0;
	private double[] activeLowerSpeedLimits = lowerSpeedLimits0;

	/**
	 * Every distinct breakpoint of the active, positive and negative limit tables, as boxed
	 * Doubles; built only by prepareCurves and searched by getHigherValue.
	 */
	private TreeSet sortedValues;

	public NormalServiceBrakeModel(Package parent, String str) {
		super(parent, str);
	}

	public NormalServiceBrakeModel(Package parent, String str, Element el) {
		super(parent, str, el);
		// With no element nothing is parsed and creationState is not set here.
		if (el == null) return;
		// creationState becomes OK when the NormalServiceBrakeData child is present and NOK when
		// it is missing.
		if (loadFromElement(el)) creationState = Project.CreationStates.OK;
		else creationState = Project.CreationStates.NOK;
	}

	/**
	 * Returns false only when the NormalServiceBrakeData child is missing. A table child that is
	 * absent leaves that array as it was, and a present one replaces the whole array.
	 */
	private boolean loadFromElement(Element el) {

		Element nsb;
		if ((nsb = el.getChild("NormalServiceBrakeData")) == null) return false;

		String tmpstr;
		speedThresholdA = Conversions.parseDoubleOrDefault(nsb.getChildText("A_SB01"), 0.0);
		speedThresholdB = Conversions.parseDoubleOrDefault(nsb.getChildText("A_SB12"), 0.0);
		if ((tmpstr = nsb.getChildText("LOWER_SPEED_LIMITS0")) != null) lowerSpeedLimits0 = Conversions.parseDoubleArray(tmpstr, 5, 0.0);
		// Entry 0 is forced to 0.0 after parsing; findSegmentIndex never reads it, so the first
		// segment covers every velocity below entry 1.
		lowerSpeedLimits0[0] = 0.0;
		if ((tmpstr = nsb.getChildText("LOWER_SPEED_LIMITS1")) != null) lowerSpeedLimits1 = Conversions.parseDoubleArray(tmpstr, 5, 0.0);
		lowerSpeedLimits1[0] = 0.0;
		if ((tmpstr = nsb.getChildText("LOWER_SPEED_LIMITS2")) != null) lowerSpeedLimits2 = Conversions.parseDoubleArray(tmpstr, 5, 0.0);
		lowerSpeedLimits2[0] = 0.0;

		if ((tmpstr = nsb.getChildText("A_BRAKE_NORMAL_SERVICE0")) != null) brakeNormalService0 = Conversions.parseDoubleArray(tmpstr, 5, 0.0);
		if ((tmpstr = nsb.getChildText("A_BRAKE_NORMAL_SERVICE1")) != null) brakeNormalService1 = Conversions.parseDoubleArray(tmpstr, 5, 0.0);
		if ((tmpstr = nsb.getChildText("A_BRAKE_NORMAL_SERVICE2")) != null) brakeNormalService2 = Conversions.parseDoubleArray(tmpstr, 5, 0.0);

		if ((tmpstr = nsb.getChildText("LOWER_SPEED_LIMITS_POS")) != null) lowerSpeedLimitsPos = Conversions.parseDoubleArray(tmpstr, 5, 0.0);
		lowerSpeedLimitsPos[0] = 0.0;
		if ((tmpstr = nsb.getChildText("LOWER_SPEED_LIMITS_NEG")) != null) lowerSpeedLimitsNeg = Conversions.parseDoubleArray(tmpstr, 5, 0.0);
		lowerSpeedLimitsNeg[0] = 0.0;
		if ((tmpstr = nsb.getChildText("KNPOS")) != null) knPos = Conversions.parseDoubleArray(tmpstr, 5, 0.0);
		if ((tmpstr = nsb.getChildText("KNNEG")) != null) knNeg = Conversions.parseDoubleArray(tmpstr, 5, 0.0);
		return true;

	}

	@Override
	public final boolean load(Element el) {
		// The parent state is restored first, then flushPendingChange notifies value listeners of
		// any change still pending, before the tables are replaced.
		if (!super.load(el)) return false;
		flushPendingChange();
		return loadFromElement(el);
	}

	@Override
	public final Element toElement() {

		// Tags match the names loadFromElement looks up, so a written element loads back; their
		// order here does not matter for loading.
		Element root = super.toElement();
		Element children = new Element("NormalServiceBrakeData");
		Element tmpel;

		(tmpel = new Element("A_SB01")).setText(Double.toString(speedThresholdA));
		children.addContent(tmpel);
		(tmpel = new Element("A_SB12")).setText(Double.toString(speedThresholdB));
		children.addContent(tmpel);
		(tmpel = new Element("LOWER_SPEED_LIMITS0")).setText(Conversions.formatDoubleArray(lowerSpeedLimits0));
		children.addContent(tmpel);
		(tmpel = new Element("A_BRAKE_NORMAL_SERVICE0")).setText(Conversions.formatDoubleArray(brakeNormalService0));
		children.addContent(tmpel);
		(tmpel = new Element("LOWER_SPEED_LIMITS1")).setText(Conversions.formatDoubleArray(lowerSpeedLimits1));
		children.addContent(tmpel);
		(tmpel = new Element("A_BRAKE_NORMAL_SERVICE1")).setText(Conversions.formatDoubleArray(brakeNormalService1));
		children.addContent(tmpel);
		(tmpel = new Element("LOWER_SPEED_LIMITS2")).setText(Conversions.formatDoubleArray(lowerSpeedLimits2));
		children.addContent(tmpel);
		(tmpel = new Element("A_BRAKE_NORMAL_SERVICE2")).setText(Conversions.formatDoubleArray(brakeNormalService2));
		children.addContent(tmpel);

		(tmpel = new Element("LOWER_SPEED_LIMITS_POS")).setText(Conversions.formatDoubleArray(lowerSpeedLimitsPos));
		children.addContent(tmpel);
		(tmpel = new Element("KNPOS")).setText(Conversions.formatDoubleArray(knPos));
		children.addContent(tmpel);
		(tmpel = new Element("LOWER_SPEED_LIMITS_NEG")).setText(Conversions.formatDoubleArray(lowerSpeedLimitsNeg));
		children.addContent(tmpel);
		(tmpel = new Element("KNNEG")).setText(Conversions.formatDoubleArray(knNeg));
		children.addContent(tmpel);

		root.addContent(children);

		return root;
	}

	public final EditReturn setSpeedThresholdA(double value) {
		// Values are compared with ==, so a NaN argument never matches and always counts as a
		// change. The undo record is built before the assignment because it captures the old
		// value.
		if (speedThresholdA == value) return new EditReturn(EditReturn.Editcodes.NOT_CHANGED,"",null);
		NormalServiceBrakeModel.DoubleChangeUndo undo = new NormalServiceBrakeModel.DoubleChangeUndo(this,Doubles.A_SB01);
		speedThresholdA = value;
		// fireStateChanged informs Swing change listeners; flushPendingChange informs value
		// listeners only if a change was already pending.
		fireStateChanged();
		flushPendingChange();
		return new EditReturn(EditReturn.Editcodes.CHANGED,"",undo);
	}

	public final EditReturn setSpeedThresholdB(double value) {
		if (speedThresholdB == value) return new EditReturn(EditReturn.Editcodes.NOT_CHANGED,"",null);
		NormalServiceBrakeModel.DoubleChangeUndo undo = new NormalServiceBrakeModel.DoubleChangeUndo(this,Doubles.A_SB12);
		speedThresholdB = value;
		fireStateChanged();
		flushPendingChange();
		return new EditReturn(EditReturn.Editcodes.CHANGED,"",undo);
	}

	public final EditReturn setLowerSpeedLimit0(int index,double lowerspeedlimit) {
		// An index outside 0 to 4 throws before anything changes. Unlike loading, this setter also
		// writes entry 0 without resetting it to 0.0.
		if (lowerSpeedLimits0[index] == lowerspeedlimit) return new EditReturn(EditReturn.Editcodes.NOT_CHANGED,"",null);
		NormalServiceBrakeModel.DoubleChangeUndo undo = new NormalServiceBrakeModel.DoubleChangeUndo(this,Doubles.LOWER_SPEED_LIMITS0,index);
		lowerSpeedLimits0[index] = lowerspeedlimit;
		fireStateChanged();
		flushPendingChange();
		return new EditReturn(EditReturn.Editcodes.CHANGED,"",undo);
	}

	public final EditReturn setLowerSpeedLimit1(int index,double lowerspeedlimit) {
		if (lowerSpeedLimits1[index] == lowerspeedlimit) return new EditReturn(EditReturn.Editcodes.NOT_CHANGED,"",null);
		NormalServiceBrakeModel.DoubleChangeUndo undo = new NormalServiceBrakeModel.DoubleChangeUndo(this,Doubles.LOWER_SPEED_LIMITS1,index);
		lowerSpeedLimits1[index] = lowerspeedlimit;
		fireStateChanged();
		flushPendingChange();
		return new EditReturn(EditReturn.Editcodes.CHANGED,"",undo);
	}

	public final EditReturn setLowerSpeedLimit2(int index,double lowerspeedlimit) {
		if (lowerSpeedLimits2[index] == lowerspeedlimit) return new EditReturn(EditReturn.Editcodes.NOT_CHANGED,"",null);
		NormalServiceBrakeModel.DoubleChangeUndo undo = new NormalServiceBrakeModel.DoubleChangeUndo(this,Doubles.LOWER_SPEED_LIMITS2,index);
		lowerSpeedLimits2[index] = lowerspeedlimit;
		fireStateChanged();
		flushPendingChange();
		return new EditReturn(EditReturn.Editcodes.CHANGED,"",undo);
	}

	public final EditReturn setBrakeNormalService0(int index,double brake) {
		if (brakeNormalService0[index] == brake) return new EditReturn(EditReturn.Editcodes.NOT_CHANGED,"",null);
		NormalServiceBrakeModel.DoubleChangeUndo undo = new NormalServiceBrakeModel.DoubleChangeUndo(this,Doubles.A_BRAKE_NORMAL_SERVICE0,index);
		brakeNormalService0[index] = brake;
		fireStateChanged();
		flushPendingChange();
		return new EditReturn(EditReturn.Editcodes.CHANGED,"",undo);
	}

	public final EditReturn setBrakeNormalService1(int index,double brake) {
		if (brakeNormalService1[index] == brake) return new EditReturn(EditReturn.Editcodes.NOT_CHANGED,"",null);
		NormalServiceBrakeModel.DoubleChangeUndo undo = new NormalServiceBrakeModel.DoubleChangeUndo(this,Doubles.A_BRAKE_NORMAL_SERVICE1,index);
		brakeNormalService1[index] = brake;
		fireStateChanged();
		flushPendingChange();
		return new EditReturn(EditReturn.Editcodes.CHANGED,"",undo);
	}

	public final EditReturn setBrakeNormalService2(int index,double brake) {
		if (brakeNormalService2[index] == brake) return new EditReturn(EditReturn.Editcodes.NOT_CHANGED,"",null);
		NormalServiceBrakeModel.DoubleChangeUndo undo = new NormalServiceBrakeModel.DoubleChangeUndo(this,Doubles.A_BRAKE_NORMAL_SERVICE2,index);
		brakeNormalService2[index] = brake;
		fireStateChanged();
		flushPendingChange();
		return new EditReturn(EditReturn.Editcodes.CHANGED,"",undo);
	}

	public final EditReturn setLowerSpeedLimitPos(int index,double lowerSpeedLimit) {
		if (lowerSpeedLimitsPos[index] == lowerSpeedLimit) return new EditReturn(EditReturn.Editcodes.NOT_CHANGED,"",null);
		NormalServiceBrakeModel.DoubleChangeUndo undo = new NormalServiceBrakeModel.DoubleChangeUndo(this,Doubles.LOWER_SPEED_LIMITS_POS,index);
		lowerSpeedLimitsPos[index] = lowerSpeedLimit;
		fireStateChanged();
		flushPendingChange();
		return new EditReturn(EditReturn.Editcodes.CHANGED,"",undo);
	}

	public final EditReturn setLowerSpeedLimitNeg(int index,double lowerSpeedLimit) {
		if (lowerSpeedLimitsNeg[index] == lowerSpeedLimit) return new EditReturn(EditReturn.Editcodes.NOT_CHANGED,"",null);
		NormalServiceBrakeModel.DoubleChangeUndo undo = new NormalServiceBrakeModel.DoubleChangeUndo(this,Doubles.LOWER_SPEED_LIMITS_NEG,index);
		lowerSpeedLimitsNeg[index] = lowerSpeedLimit;
		fireStateChanged();
		flushPendingChange();
		return new EditReturn(EditReturn.Editcodes.CHANGED,"",undo);
	}

	public final EditReturn setKnPos(int index,double kn) {
		if (knPos[index] == kn) return new EditReturn(EditReturn.Editcodes.NOT_CHANGED,"",null);
		NormalServiceBrakeModel.DoubleChangeUndo undo = new NormalServiceBrakeModel.DoubleChangeUndo(this,Doubles.KNPOS,index);
		knPos[index] = kn;
		fireStateChanged();
		flushPendingChange();
		return new EditReturn(EditReturn.Editcodes.CHANGED,"",undo);
	}

	public final EditReturn setKnNeg(int index,double kn) {
		if (knNeg[index] == kn) return new EditReturn(EditReturn.Editcodes.NOT_CHANGED,"",null);
		NormalServiceBrakeModel.DoubleChangeUndo undo = new NormalServiceBrakeModel.DoubleChangeUndo(this,Doubles.KNNEG,index);
		knNeg[index] = kn;
		fireStateChanged();
		flushPendingChange();
		return new EditReturn(EditReturn.Editcodes.CHANGED,"",undo);
	}

	/**
	 * Registers the scenario as a listener, so an edit of this model marks its results stale.
	 */
	public void prepare(Scenarios s) {
		// addListener ignores a scenario already registered, so calling this twice keeps a single
		// entry.
		addListener(s);
		s.changePending = true;
	}

	public final boolean prepareCurves(TrainModel tm, int uncertainty) {
		if (tm == null) return false;
		// A fresh set on each call, so breakpoints from an earlier selection do not linger.
		sortedValues = new TreeSet();
		// Example with speedThresholdA = 0.8 and speedThresholdB = 0.5: a deceleration of 0.9
		// selects set 0, 0.6 selects set 1 and 0.4 selects set 2; a value equal to a threshold
		// selects the lower-numbered set.
		if (tm.getSpeedDecelerationB(0.0,uncertainty) >= speedThresholdA) {
			activeBrakeValues = brakeNormalService0;
			activeLowerSpeedLimits = lowerSpeedLimits0;
		} else if (tm.getSpeedDecelerationB(0.0,uncertainty) >= speedThresholdB) {
			activeBrakeValues = brakeNormalService1;
			activeLowerSpeedLimits = lowerSpeedLimits1;
		} else {
			activeBrakeValues = brakeNormalService2;
			activeLowerSpeedLimits = lowerSpeedLimits2;
		}
		// Values shared between tables, such as the 0.0 that loading puts in entry 0 of each, are
		// stored once.
		for (double d1 : activeLowerSpeedLimits) sortedValues.add(d1);
		for (double d2 : lowerSpeedLimitsPos) sortedValues.add(d2);
		for (double d3 : lowerSpeedLimitsNeg) sortedValues.add(d3);
		// Marks the curves as ready. getHigherValue returns NaN while this flag is clear, and
		// flushPendingChange clears it.
		changePending = true;
		return true;
	}
	
	public final double computeDeceleration(double velocity, double acceleration) {
		// The segment index picks the row of the active table, so the result depends on the set
		// that prepareCurves last chose.
		double indicator = findSegmentIndex(activeLowerSpeedLimits,velocity);
		// acceleration is given per mille and scaled with g = 9.81
		double vdf = activeBrakeValues[(int) indicator] - acceleration/1000.0*9.81;
		// Example: brake value 0.7 and acceleration 5 give vdf = 0.7 - 0.04905 = 0.65095; with a
		// knPos entry of 2 the result is 0.65095 + 0.01 = 0.66095. Zero acceleration takes the
		// negative-table branch.
		if (acceleration > 0.0) {
			indicator = findSegmentIndex(lowerSpeedLimitsPos,velocity);
			return vdf + (acceleration/1000.0*knPos[(int) indicator]);
		} else {
			indicator = findSegmentIndex(lowerSpeedLimitsNeg,velocity);
			return vdf + (acceleration/1000.0*knNeg[(int) indicator]);
		}
	}
	
	/**
	 * Returns the smallest breakpoint strictly above v, or null when v is at or beyond the largest
	 * one; sortedValues exists only after prepareCurves.
	 */
	public final Double getHigherValue(double v, double a) {
		if (!changePending) return Double.NaN;
		return (Double) sortedValues.higher(v);
	}
	
	// index of the last segment whose lower limit does not exceed the velocity
	private static int findSegmentIndex(double[] lowerlimits, double velocity) {
		// Starting at 1 skips entry 0. For velocity 25 in {0, 10, 20, 30, 40}, neither 10 nor 20
		// exceeds it but 30 does, so 2 is returned; velocity 50 passes every entry and gets 4, and
		// any velocity below 10 gets 0.
		int indicator = 1;
		while (indicator < lowerlimits.length) {
			if (lowerlimits[indicator] > velocity) return indicator-1;
			indicator++;
		}
		return lowerlimits.length-1;
	}

	/**
	 * Keys naming each editable value, used by DoubleChangeUndo to pick which field to read and
	 * which setter to call back.
	 */
	private static enum Doubles {
		A_SB01,
		A_SB12,
		LOWER_SPEED_LIMITS0,
		LOWER_SPEED_LIMITS1,
		LOWER_SPEED_LIMITS2,
		A_BRAKE_NORMAL_SERVICE0,
		A_BRAKE_NORMAL_SERVICE1,
		A_BRAKE_NORMAL_SERVICE2,
		LOWER_SPEED_LIMITS_POS,
		KNPOS,
		LOWER_SPEED_LIMITS_NEG,
		KNNEG;

		/**
		 * Returns a copy of the constants array, so a caller may alter it without affecting anyone
		 * else.
		 */
		public static Doubles[] copyValues() {return Doubles.values().clone();}

	}

	/**
	 * Captures one value at construction and restores it through the matching setter. An undo
	 * therefore fires the same notifications as an edit and yields its own EditReturn, which undo
	 * discards.
	 */
	private static class DoubleChangeUndo implements IUndo {

		private NormalServiceBrakeModel model;
		private NormalServiceBrakeModel.Doubles property;
		private double oldValue;
		private int index;

		/**
		 * Used for the two thresholds, which have no index.
		 */
		DoubleChangeUndo(NormalServiceBrakeModel model,NormalServiceBrakeModel.Doubles prop) {
			this.model = model;
			switch (prop) {
				case A_SB01: oldValue = model.speedThresholdA; break;
				case A_SB12: oldValue = model.speedThresholdB; break;
			}
			property = prop;
		}

		/**
		 * Used for table entries; the index is kept so undo writes back to the same slot.
		 */
		DoubleChangeUndo(NormalServiceBrakeModel model,NormalServiceBrakeModel.Doubles prop,int i) {
			this.model = model;
			switch (prop) {
				case LOWER_SPEED_LIMITS0: oldValue = model.lowerSpeedLimits0[i]; break;
				case LOWER_SPEED_LIMITS1: oldValue = model.lowerSpeedLimits1[i]; break;
				case LOWER_SPEED_LIMITS2: oldValue = model.lowerSpeedLimits2[i]; break;
				case A_BRAKE_NORMAL_SERVICE0: oldValue = model.brakeNormalService0[i]; break;
				case A_BRAKE_NORMAL_SERVICE1: oldValue = model.brakeNormalService1[i]; break;
				case A_BRAKE_NORMAL_SERVICE2: oldValue = model.brakeNormalService2[i]; break;
				case LOWER_SPEED_LIMITS_POS: oldValue = model.lowerSpeedLimitsPos[i]; break;
				case LOWER_SPEED_LIMITS_NEG: oldValue = model.lowerSpeedLimitsNeg[i]; break;
				case KNPOS: oldValue = model.knPos[i]; break;
				case KNNEG: oldValue = model.knNeg[i]; break;
			}
			index = i;
			property = prop;
		}

		@Override
		public final void undo() {
			switch (property) {
				case A_SB01: model.setSpeedThresholdA(oldValue); break;
				case A_SB12: model.setSpeedThresholdB(oldValue); break;
				case LOWER_SPEED_LIMITS0: model.setLowerSpeedLimit0(index,oldValue); break;
				case LOWER_SPEED_LIMITS1: model.setLowerSpeedLimit1(index,oldValue); break;
				case LOWER_SPEED_LIMITS2: model.setLowerSpeedLimit2(index,oldValue); break;
				case A_BRAKE_NORMAL_SERVICE0: model.setBrakeNormalService0(index,oldValue); break;
				case A_BRAKE_NORMAL_SERVICE1: model.setBrakeNormalService1(index,oldValue); break;
				case A_BRAKE_NORMAL_SERVICE2: model.setBrakeNormalService2(index,oldValue); break;
				case LOWER_SPEED_LIMITS_POS: model.setLowerSpeedLimitPos(index,oldValue); break;
				case LOWER_SPEED_LIMITS_NEG: model.setLowerSpeedLimitNeg(index,oldValue); break;
				case KNPOS: model.setKnPos(index,oldValue); break;
				case KNNEG: model.setKnNeg(index,oldValue); break;
			}
		}
	}

}

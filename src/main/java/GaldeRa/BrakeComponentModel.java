/*
 * Holds one brake failure model of a train model: its unavailability, seven deceleration changes,
 * a build-up time change, a count of elements per train with the states to distinguish, adhesion
 * and service-brake flags, and links to other failure models it includes. It is created with
 * defaults, loaded from a JDOM element, or copied, and toElement writes it back under the same
 * tags. Inclusions are loaded as names, and resolveInclusions later looks them up through
 * trainModel, dropping any name not found with a warning. Setters check their input, build an
 * IUndo holding the old value before changing it, mark the train model changed and ask it to
 * recalculate or rebuild. Most undo classes restore by calling the public setter again, so an undo
 * passes the same checks.
 */
package GaldeRa;

import java.util.ArrayList;

import model.Conversions;
import model.EditReturn;
import model.IUndo;
import model.LoaderInfoString;

import org.jdom.Element;

/**
 * Brake failure model owned by a GaldeRaModelBL3. Edits return an EditReturn that carries an undo
 * object only when something changed, and most of them then call trainModel.recalculate.
 */
public class BrakeComponentModel {

	/**
	 * Default name; both creating constructors pass it through trainModel.uniqueName.
	 */
	protected String         				name		= "Name";
	public String         					description ="";
	/**
	 * unavailability is kept in [0, 1) by setUnavailability, and each decelerationEffects entry is
	 * kept <= 0 by setDecelerationEffect, indexed 0 to 6.
	 */
	protected double         				unavailability, 
																		decelerationEffects[]=new double[7], 
																		buildUpTime=0;
	/**
	 * Referenced models, not copies; addInclusion allows entries only while elementsPerTrain is 1,
	 * and setElementsPerTrain refuses while any exist.
	 */
	protected ArrayList<BrakeComponentModel>   				inclusions;
	protected int            				elementsPerTrain = 0;							 	 
	/**
	 * Element counts from 0 to elementsPerTrain to distinguish; addState keeps the list sorted,
	 * and the loader skips values outside that range.
	 */
	protected ArrayList<Integer>         	states = new ArrayList<Integer>();
	protected boolean        				adhesionDependent = false;
	protected double         				lowAdhesionDecel=0;
	protected boolean       				influencesServiceBrake=false;
	public boolean        				active = false;
	

	public GaldeRaModelBL3      trainModel	= null;
	/**
	 * Set to 1 after a successful construction or load, 0 when loading fails, and left at 0 when
	 * trainModel is null.
	 */
	int                init	 			= 0;
	
	/**
	 * Names read from INCLUDES; resolveInclusions turns them into entries of inclusions.
	 */
	private ArrayList<String>     	includedNames;
	/**
	 * Lets markChanged notify trainModel only once until toElement clears it.
	 */
	private boolean             	changed 	= false;
	/**
	 * Supplies the bit mask, first bit and item list used by getSectionEntry; must be set before
	 * that call.
	 */
	public BrakeModelIndexSection   indexSection;
	/**
	 * Stays -1 until computeEffectiveUnavailability runs.
	 */
	protected double				effectiveUnavailability=-1;
	
	

	/**
	 * Arrays and lists get new containers, but included models are shared references;
	 * includedNames, indexSection, changed and effectiveUnavailability are not copied. With a null
	 * trainModel only trainModel and active are copied.
	 */
	private BrakeComponentModel(BrakeComponentModel that) {

		this.trainModel 				= that.trainModel;
		this.active 					= that.active;
		if(this.trainModel==null) return;

		this.name 						= that.name;
		this.description 				= that.description;
		this.unavailability 			= that.unavailability;
		this.decelerationEffects		= that.decelerationEffects.clone();
		this.buildUpTime 				= that.buildUpTime;
		this.inclusions	 				= new ArrayList<BrakeComponentModel>(that.inclusions);
		this.elementsPerTrain 			= that.elementsPerTrain;
		this.states		 				= new ArrayList<Integer>(that.states);
		this.influencesServiceBrake		= that.influencesServiceBrake;
		this.adhesionDependent 			= that.adhesionDependent;
		this.lowAdhesionDecel			= that.lowAdhesionDecel;
		this.init						= 1;
	

	}
	
	
	/**
	 * Starts with unavailability 0.1, zero elements per train and the single state 0, with empty
	 * inclusion lists.
	 */
	public BrakeComponentModel(GaldeRaModelBL3 trainModel) {

		this.trainModel = trainModel;
		if(this.trainModel==null) return;
		
		this.unavailability = 0.1;
		this.name			= trainModel.uniqueName(this.name);
	
		this.includedNames		= new ArrayList<String          >(2);
		this.inclusions			= new ArrayList<BrakeComponentModel>(2);
		this.states		 	    = new ArrayList<Integer				>();
		this.states.add(0);

		this.init=1;
	}

	public BrakeComponentModel(GaldeRaModelBL3 trainModel, Element e) {
		this.trainModel = trainModel;
		if(this.trainModel==null) return;

		// init mirrors the load result, so a caller can test it to see whether every required
		// child was present.
		if(!loadFromElement(e))this.init=0;
		else this.init=1;
	}

	public final BrakeComponentModel copy() {

		BrakeComponentModel that = new BrakeComponentModel(this);

		return that;
	}

	/**
	 * Reads children in a fixed order; name and desc are optional with fallbacks, while each other
	 * missing child logs an error and returns false, leaving the fields read so far set.
	 * N_EL_TRAIN must come before STATE because states are checked against elementsPerTrain.
	 */
	@SuppressWarnings("unchecked")
	private boolean loadFromElement(Element e) {


		includedNames		= new ArrayList<String          >(2);
		inclusions			= new ArrayList<BrakeComponentModel>(2);
		states  			= new ArrayList<Integer				>();

			
		Element child;
		if((child = e.getChild("name")) != null) {
			this.name = child.getText();
			// A clash with another model's name is resolved by uniqueName rather than failing the
			// load.
			if(!trainModel.isNameAvailable(name)) {
				LoaderInfoString.append("Warning: Brake failure model name " + name + " is not unique within this train model. Changed to unique name.");
				name = trainModel.uniqueName(name);
			}
		} else {
			LoaderInfoString.append("Warning: Brake failure model " + e.getAttributeValue("id") + " has no name. Changed to default unique name.");
			name = trainModel.uniqueName(name);
		}

		if((child = e.getChild("desc")) != null) this.description = child.getText();


		if((child = e.getChild("Q")) != null) {
			// A value that does not parse falls back to 1.0.
			unavailability = Conversions.parseDoubleOrDefault(child.getValue(),1.0);
		} else {
			LoaderInfoString.append("Error: In brake failure model " + name + ": No unavailability given.");
			return false;
		}

		if((child = e.getChild("D_AD")) != null) {
			// Asks for seven values with 0.0 as the default.
			decelerationEffects = Conversions.parseDoubleArray(child.getValue(),7,0.0);
		} else {
			LoaderInfoString.append("Error: In brake failure model " + name + ": No effect on deceleration given.");
			return false;
		}

		if((child = e.getChild("D_T_EB_BUILD_UP")) != null) {
			buildUpTime = Conversions.parseDoubleOrDefault(child.getValue(),0.0);
		} else {
			LoaderInfoString.append("Error: In brake failure model " + name + ": No effect to brake build-up time given.");
			return false;
		}

		if((child = e.getChild("INCLUDES")) != null) {

			// Splits on a semicolon followed by whitespace, matching the "; " separator written by
			// toElement; the empty check drops blank pieces.
			String[] ssSplit = child.getValue().split(";\\s");

			includedNames = new ArrayList<String>();

			for(String s : ssSplit) {
				if(!s.isEmpty()) {
					includedNames.add(s);
				}
			}

		} else {

			LoaderInfoString.append("Error: In brake failure model " + name + ": No included failures given.");

			return false;
		}

		if((child = e.getChild("N_EL_TRAIN")) != null) {
			elementsPerTrain = Conversions.parseIntOrDefault(child.getValue(),-1);
		} else {
			LoaderInfoString.append("Error: In brake failure model " + name + ": No number of elements per train given.");
			return false;
		}

		// Example: STATE "0; 1; 5; " with N_EL_TRAIN 2 keeps 0 and 1 and logs 5 as ignored; a
		// piece that does not parse becomes -1 and is ignored the same way.
		if((child = e.getChild("STATE")) != null) {
			String[] ssSplit = child.getValue().split(";\\s");
			states = new ArrayList<Integer>();
			for(String s : ssSplit) {
				if(!s.isEmpty()) {
					Integer n = Conversions.parseIntOrDefault(s,-1);
					if(n < 0 || n > elementsPerTrain) {
						LoaderInfoString.append("In brake failure model " + name + ": State " + n + " not possible. State ignored.");
					} else {
						states.add(n);
					}
				}
			}
		} else {
			LoaderInfoString.append("Error: In brake failure model " + name + ": States to be distinguished are missing.");

			return false;
		}


		if((child = e.getChild("IS_ADH_IND")) != null) {
			this.adhesionDependent = Conversions.parseBooleanOrDefault(child.getValue(), false);
		}  else {
			LoaderInfoString.append("Error: In brake failure model " + name + ": No dependency on adhesion given.");
			return false;
		}

		if((child = e.getChild("DEC_DECEL_LOW_ADH")) != null) {
			lowAdhesionDecel = Conversions.parseDoubleOrDefault(child.getValue(),0.0);
		}  else {
			LoaderInfoString.append("Error: In brake failure model " + name + ": No effect of low adhesion given.");
			return false;
		}

		if((child = e.getChild("HAS_INFLUENCE_ON_SB")) != null) {
			this.influencesServiceBrake = Conversions.parseBooleanOrDefault(child.getValue(), false);
		}  else {
			LoaderInfoString.append("Error: In brake failure model " + name + ": No influence on service brake given.");
			return false;
		}
		
		// Recalculation is done only after every required child was read.
		trainModel.recalculate();
		this.init=1;
			
		return true;
	}

	/**
	 * Writes the same tags loadFromElement reads, so its output loads back; writing clears
	 * changed, so the next edit notifies trainModel again.
	 */
	public final Element toElement() {

		String s="";


		Element e = new Element("brakefailuremodel");


		Element child;
		(child = new Element("name")).setText(this.name);
		e.addContent(child);

		(child = new Element("desc")).setText(this.description);
		e.addContent(child);

		(child = new Element("Q")).setText(Double.toString(unavailability));
		e.addContent(child);

		(child = new Element("D_AD")).setText(Conversions.formatDoubleArray(decelerationEffects));
		e.addContent(child);

		(child = new Element("D_T_EB_BUILD_UP")).setText(Double.toString(buildUpTime));
		e.addContent(child);


		child = new Element("INCLUDES");
		s="";
		// Each name is followed by "; ", including the last; the loader's split and empty check
		// accept this trailing separator.
		for(BrakeComponentModel bcm : this.inclusions) {
			s = s + bcm.name + "; ";
		}
		child.setText(s);
		e.addContent(child);

		(child = new Element("N_EL_TRAIN")).setText(Integer.toString(this.elementsPerTrain));
		e.addContent(child);


		child = new Element("STATE");
		s="";
		for(Integer n : this.states) {
			s = s + n.toString() + "; ";
		}
		child.setText(s);
		e.addContent(child);


		(child = new Element("IS_ADH_IND")).setText(Boolean.toString(this.adhesionDependent));
		e.addContent(child);

		(child = new Element("DEC_DECEL_LOW_ADH")).setText(Double.toString(lowAdhesionDecel));
		e.addContent(child);


		(child = new Element("HAS_INFLUENCE_ON_SB")).setText(Boolean.toString(this.influencesServiceBrake));
		e.addContent(child);


		this.changed = false;
		return e;
	}



	/**
	 * Unlike the loader, no uniqueness check is made here. The undo captures the old name before
	 * the assignment.
	 */
	public final EditReturn setName(String name) {
		if(name.equals(this.name))return new EditReturn(EditReturn.Editcodes.NOT_CHANGED,"",null);
			
		IUndo undo = new NameChangeUndo(this);
				
		this.name = name;
		this.markChanged();

		// The pattern accepts a letter or underscore followed by letters, digits, underscores or
		// spaces, so "1brake" gets the warning but the change is still applied.
		if(name.matches("[a-zA-Z_][a-zA-Z0-9_ ]*")) return new EditReturn(EditReturn.Editcodes.CHANGED,"",undo);
		else return new EditReturn(EditReturn.Editcodes.CHANGED,"Warning: New name is not conform to C language rules for symbols. C template will not work.",undo);
	}

	public final String getName() {
		return this.name;
	}

	/**
	 * Returns a boolean instead of an EditReturn, creates no undo and does not trigger
	 * recalculation.
	 */
	public final boolean setDescription(String description) {
		if(description.equals(this.description))return false;
		this.description = description;
		this.markChanged();
		return true;
	}

	public final EditReturn setUnavailability(double q) {
		// Values outside [0, 1), including exactly 1.0, are rejected as NOT_CHANGED with no
		// message.
		if(q < 0 || q >= 1) return new EditReturn(EditReturn.Editcodes.NOT_CHANGED,"",null);
		if(this.unavailability==q) return new EditReturn(EditReturn.Editcodes.NOT_CHANGED,"",null);

		IUndo undo=new SetQUndo(this);
		this.unavailability = q;
		this.markChanged();
		trainModel.recalculate();
		return new EditReturn(EditReturn.Editcodes.CHANGED,"",undo);
	}

	public final double getUnavailability() {
		return this.unavailability;
	}

	/**
	 * Checks run in order: sign, index, equality, then the sum with trainModel.adMaster at that
	 * index must stay >= 0.
	 */
	public final EditReturn setDecelerationEffect(int index, double decel_ad) {

		if(decel_ad > 0) return new EditReturn(EditReturn.Editcodes.OP_NOT_POSS, "Error: Deceleration must be <= 0 m/s\u00B2. Value not changed.",null);
		if(index < 0 || index >= 7) return new EditReturn(EditReturn.Editcodes.OP_NOT_POSS,"Error: Index out of range. Value not changed.",null);
		if(decel_ad == decelerationEffects[index]) return new EditReturn(EditReturn.Editcodes.NOT_CHANGED,"",null);
		// Example: adMaster[2] = 0.8 and decel_ad = -1.0 give -0.2, so the edit is refused with
		// "must be > -0.8".
		if(trainModel.adMaster[index] + decel_ad < 0) return new EditReturn(EditReturn.Editcodes.OP_NOT_POSS,"Error: Deceleration change must be > " + Double.toString(-trainModel.adMaster[index]) + " m/s\u00B2. Value not changed.",null);

		IUndo undo = new DADChangeUndo(this,index);
		decelerationEffects[index] = decel_ad;
		this.markChanged();
		trainModel.recalculate();
		return new EditReturn(EditReturn.Editcodes.CHANGED,"",undo);
	}

	/**
	 * Allowed only in entry mode BRAKE_FORCES. The value in kN is stored in decelerationEffects,
	 * times 1000 and divided by mass plus rotating mass.
	 */
	public final EditReturn setBrakeForceDifference(int index, double DBF) {

		if(trainModel.entryMode!=GaldeRaModelBL3.EntryModes.BRAKE_FORCES) return new EditReturn(EditReturn.Editcodes.OP_NOT_POSS,"Error: Brake force difference can be set only in data entry mode BRAKE_FORCE.",null);
		if(DBF          > 0) return new EditReturn(EditReturn.Editcodes.OP_NOT_POSS,"Error: Brake force difference must be <= 0 kN. Value not changed.",null);
		if(index < 0 || index >= 7) return new EditReturn(EditReturn.Editcodes.OP_NOT_POSS,"Error: Index out of range. Value not changed.",null);

		// the force difference is stored as a deceleration difference related to the total mass
		double new_decel_ad = DBF * 1000.0 / (trainModel.getTrainMass() + trainModel.getRotatingMass());

		if(new_decel_ad == decelerationEffects[index]) return new EditReturn(EditReturn.Editcodes.NOT_CHANGED,"",null);

		// The limit in the message is adMaster converted back with the same factor, the inverse of
		// the conversion above.
		if((trainModel.adMaster[index] + new_decel_ad) < 0) return new EditReturn(EditReturn.Editcodes.OP_NOT_POSS,
				"Error: Brake force change must be > " +
						Double.toString(-trainModel.adMaster[index] * (trainModel.getTrainMass() + trainModel.getRotatingMass())/1000)    + " kN. Value not changed.",
						null);
			
		IUndo undo = new DADChangeUndo(this,index);
		decelerationEffects[index] = new_decel_ad;
		this.markChanged();
		trainModel.recalculate();
		return new EditReturn(EditReturn.Editcodes.CHANGED,"",undo);

	}

	public final double getDecelerationEffect(int index) {
		return decelerationEffects[index];
	}

	/**
	 * Inverse of the conversion in setBrakeForceDifference, using the current masses, so a mass
	 * change alters the returned value though the stored deceleration stays.
	 */
	public final double getBrakeForceDifference(int index) {
		return decelerationEffects[index] * (trainModel.getTrainMass() + trainModel.getRotatingMass()) / 1000.0;
	}

	/**
	 * Accepts values from 0 to 20 inclusive.
	 */
	public final EditReturn setBuildUpTime(double dtebbu) {
		if(dtebbu < 0) return new EditReturn(EditReturn.Editcodes.OP_NOT_POSS, "Error: Differential build up time must be >= 0 s. Value not changed.",null);
		if(dtebbu > 20) return new EditReturn(EditReturn.Editcodes.OP_NOT_POSS, "Error: Deceleration must be <= Differential build up time must be < 20s. Value not changed.",null);
		if(dtebbu == this.buildUpTime) return new EditReturn(EditReturn.Editcodes.NOT_CHANGED,"",null);

		IUndo undo = new DTEBChangeUndo(this);
		this.buildUpTime = dtebbu;
		this.markChanged();
		trainModel.recalculate();
		return new EditReturn(EditReturn.Editcodes.CHANGED,"",undo);
	}

	public final double getBuildUpTime() {
		return this.buildUpTime;
	}

	/**
	 * Count must lie in 0 to 100 and can only change while there are no inclusions. Afterwards
	 * states above the new count are dropped, an empty list gets the count itself, and counts 0
	 * and 1 get their baseline states.
	 */
	public final EditReturn setElementsPerTrain(int n) {
		if(n < 0) return new EditReturn(EditReturn.Editcodes.OP_NOT_POSS,"Error: n must be >= 0. Value not changed.",null);
		if(n > 100) return new EditReturn(EditReturn.Editcodes.OP_NOT_POSS,"Error: n must be <= 100. Value not changed.",null);
		if(n == this.elementsPerTrain) return new EditReturn(EditReturn.Editcodes.NOT_CHANGED,"",null);
		if(!this.inclusions.isEmpty()) return new EditReturn(EditReturn.Editcodes.OP_NOT_POSS,"Number of elements of failures including others must be 1. Remove inclusions before changing number of elements.",null);


		IUndo undo = new NPerTrainChangeUndo(this);

		this.elementsPerTrain =n;
		
		// Stepping i back after remove is needed because the next element shifts into position i.
		// Example: states [0, 2, 5] with n = 3 become [0, 2].
		for(int i=0;i < states.size(); ++i) {
			if(states.get(i) > this.elementsPerTrain) {
				states.remove(i);
				--i;
			}
		}
		
		// Example: states [3] with n = 1 are emptied, then get 1, then 0, ending as [1, 0]
		// unsorted.
		if(this.states.isEmpty()) {
			this.states.add(this.elementsPerTrain);
		}
		
		if(this.elementsPerTrain == 0) {
			if(!this.states.contains(0)) {
				this.states.add(0);
			}
		} else if(this.elementsPerTrain == 1) {
			if(!this.states.contains(0)) {
				this.states.add(0);
			}
			if(!this.states.contains(1)) {
				this.states.add(1);
			}
		}
	
		this.markChanged();
		trainModel.recalculate();
		return new EditReturn(EditReturn.Editcodes.CHANGED,"",undo);
	}

	public final int getElementsPerTrain() {
		return this.elementsPerTrain;
	}

	public final boolean isAdhesionDependent() {
		return this.adhesionDependent;
	}

	/**
	 * Marks trainModel directly, so this object's changed flag is not set, and rebuilds the model
	 * instead of recalculating.
	 */
	public final EditReturn setAdhesionDependent(boolean isADhesionDependent) {
		if(this.adhesionDependent == isADhesionDependent) return new EditReturn(EditReturn.Editcodes.NOT_CHANGED,"",null);

		IUndo undo = new BooleanChangeUndo(this,Booleans.IS_ADH_IND);
		this.adhesionDependent = isADhesionDependent;
		trainModel.markChanged();
		trainModel.rebuildModel();
		return new EditReturn(EditReturn.Editcodes.CHANGED,"",undo);
	}



	public final EditReturn setLowAdhesionDecel(double dec_decel_la) {
		// Out-of-range values in [0, 1) terms are reported as NOT_CHANGED with no message.
		if(dec_decel_la < 0 || dec_decel_la >= 1) return new EditReturn(EditReturn.Editcodes.NOT_CHANGED,"",null);
		if(this.lowAdhesionDecel == dec_decel_la) return new EditReturn(EditReturn.Editcodes.NOT_CHANGED,"",null);

		IUndo undo = new SetDecDecelLowAdhUndo(this);
		this.lowAdhesionDecel = dec_decel_la;
		this.markChanged();
		trainModel.recalculate();
		return new EditReturn(EditReturn.Editcodes.CHANGED,"",undo);
	}

	public final double getLowAdhesionDecel() {
		return this.lowAdhesionDecel;
	}

	public final boolean isInfluencesServiceBrake() {
		return this.influencesServiceBrake;
	}

	/**
	 * Like setAdhesionDependent, it marks trainModel directly and rebuilds rather than
	 * recalculates.
	 */
	public final EditReturn setInfluencesServiceBrake(boolean influencesServiceBrake) {
		if(this.influencesServiceBrake == influencesServiceBrake) return new EditReturn(EditReturn.Editcodes.NOT_CHANGED,"",null);

		IUndo undo = new BooleanChangeUndo(this,Booleans.HAS_INFL_SB);
		this.influencesServiceBrake = influencesServiceBrake;
		trainModel.markChanged();
		trainModel.rebuildModel();
		return new EditReturn(EditReturn.Editcodes.CHANGED,"",undo);
	}

	/**
	 * The duplicate check runs first, so adding an existing inclusion gives NOT_CHANGED even when
	 * elementsPerTrain is not 1.
	 */
	public final EditReturn addInclusion(BrakeComponentModel bcmInclusion) {
		if(inclusions.contains(bcmInclusion)) return new EditReturn(EditReturn.Editcodes.NOT_CHANGED,"",null);

		if(elementsPerTrain != 1) return new EditReturn(EditReturn.Editcodes.OP_NOT_POSS,
									"Only elements existing once per train can include other failures.\nPlease create two different 'semi-global' failures and two different local failures.",null);

		IUndo undo = new AddInclusionUndo(this,bcmInclusion);
			
		inclusions.add(bcmInclusion);
		this.markChanged();
		trainModel.recalculate();
		return new EditReturn(EditReturn.Editcodes.CHANGED,"",undo);
	}

	public final EditReturn removeInclusion(BrakeComponentModel bcmInclusion) {
		
		// The undo is built before knowing whether removal succeeds but is returned only when an
		// element was removed.
		IUndo undo = new RemoveInclusionUndo(this,bcmInclusion);
		
		if(inclusions.remove(bcmInclusion)) {
			this.markChanged();
			trainModel.recalculate();
			return new EditReturn(EditReturn.Editcodes.CHANGED,"",undo);
		}
		else return new EditReturn(EditReturn.Editcodes.NOT_CHANGED,"",null);
	}

	public final BrakeComponentModel getInclusion(int n) {

		if(n < 0 || n >= inclusions.size()) return null;
		return inclusions.get(n);
	}

	public final int inclusionCount() {
		return inclusions.size();
	}

	public final boolean hasInclusion(BrakeComponentModel bcmInclusion) {
		return inclusions.contains(bcmInclusion);
	}

	/**
	 * An unknown name yields false, as does a known model that is not included.
	 */
	public final boolean hasInclusionNamed(String sBrakeModel) {
		BrakeComponentModel bcmIncluded = trainModel.findBrakeComponentModel(sBrakeModel);
		if(bcmIncluded == null) return false;
		return inclusions.contains(bcmIncluded);
	}

	/**
	 * Accepts 0 to elementsPerTrain; the list is sorted after each insert so positions seen by
	 * getState stay in ascending order.
	 */
	public final EditReturn addState(Integer i) {
		if(i < 0) return new EditReturn(EditReturn.Editcodes.OP_NOT_POSS,"Error: n must be >= 0. Value not changed.",null);
		if(i > elementsPerTrain) return new EditReturn(EditReturn.Editcodes.OP_NOT_POSS,"Error: n must be <= elements of this type in train. Value not changed.",null);
		if(states.contains(i)) return new EditReturn(EditReturn.Editcodes.NOT_CHANGED,"",null);

		IUndo undo = new AddStateUndo(this,i);
		
		states.add(i);
		java.util.Collections.sort(states);
		this.markChanged();
		trainModel.recalculate();
		return new EditReturn(EditReturn.Editcodes.CHANGED,"",undo);
	}

	public final EditReturn removeState(Integer i) {
		
		int index;
		// Removal is by the position found with indexOf, so the value is never taken as a list
		// index.
		if((index = states.indexOf(i)) >= 0) {
			
			IUndo undo = new RemoveStateUndo(this,i);
			
			states.remove(index);
			this.markChanged();
			trainModel.recalculate();
			return new EditReturn(EditReturn.Editcodes.CHANGED,"",undo);
			
		} else return new EditReturn(EditReturn.Editcodes.NOT_CHANGED,"",null);
		
	}

	/**
	 * An out-of-range position returns -1 instead of throwing.
	 */
	public final Integer getState(int n) {
		if(n < 0 || n >= states.size()) return -1;
		return states.get(n);
	}

	public final int stateCount() {
		return states.size();
	}

	public final boolean hasState(Integer n) {
		return states.contains(n);
	}

	/**
	 * Rebuilds inclusions from includedNames, so earlier entries are discarded; unknown names are
	 * skipped with a warning and the method returns true in every case.
	 */
	final boolean resolveInclusions() {


		this.inclusions = new ArrayList<BrakeComponentModel>();

		for(int i=0; i < includedNames.size(); ++i) {

			BrakeComponentModel bcm = trainModel.findBrakeComponentModel(includedNames.get(i));
			if(bcm == null) LoaderInfoString.append("Warning: In brake failure model " + name + ": Could not find included failure model " + includedNames.get(i) + ".");
			else this.inclusions.add(bcm);
		}

		return true;
	}


	/**
	 * Example: bitMask 0b1100, firstBit 2 and iState 13 (0b1101) give 0b1100 >> 2 = 3, so the
	 * entry at position 3 of indexSection.items is returned.
	 */
	final int getSectionEntry(int iState) {
		
		// extract this component's bits from the combined state index
		int iSection = (iState & indexSection.bitMask) >> indexSection.firstBit;
		
		return (int)indexSection.items.get(iSection);
		
	}
	
	/**
	 * A model with zero elements per train counts as never unavailable; otherwise the plain
	 * unavailability is used. Returns true in both cases.
	 */
	final boolean computeEffectiveUnavailability() {
		
		if(elementsPerTrain == 0) {
			effectiveUnavailability = 0;
			return true;
		}
		
		effectiveUnavailability = unavailability;
		return true;
		
	}
	
	private void markChanged() {
		if(!changed) {
			changed = true;
			trainModel.markChanged();
		}
	}

	/**
	 * Undoes by calling removeInclusion, which marks changes and recalculates on its own.
	 */
	static class AddInclusionUndo implements IUndo {

		private BrakeComponentModel model;
		private BrakeComponentModel inclusion;

		AddInclusionUndo(BrakeComponentModel model, BrakeComponentModel inclusion) {
			this.model 		= model;
			this.inclusion 	= inclusion;
		}

		@Override
		public final void undo() {
			model.removeInclusion(inclusion);
		}

	}

	/**
	 * Undoes by calling removeState on the stored value.
	 */
	static class AddStateUndo implements IUndo {

		private BrakeComponentModel model;
		private int state;

		AddStateUndo(BrakeComponentModel model, int state) {
			this.model 	= model;
			this.state 	= state;
		}

		@Override
		public final void undo() {
			model.removeState(state);
		}

	}

	/**
	 * The previous value of the selected flag is read at construction, which happens before the
	 * setter changes it.
	 */
	static class BooleanChangeUndo implements IUndo {

		private BrakeComponentModel model;
		private Booleans 			flag;
		private boolean previousValue;

		BooleanChangeUndo(BrakeComponentModel model, Booleans flag) {

			this.model = model;
			switch(flag) {
			case HAS_INFL_SB:
				previousValue = model.influencesServiceBrake;
				break;
			case IS_ADH_IND:
				previousValue = model.adhesionDependent;
				break;
			}
			this.flag 	 = flag;
		}

		@Override
		public final void undo() {
			// Restores through the public setter, so the train model is marked changed and rebuilt
			// again.
			switch(flag) {
			case HAS_INFL_SB:
				this.model.setInfluencesServiceBrake(this.previousValue);
				break;
			case IS_ADH_IND:
				this.model.setAdhesionDependent(this.previousValue);
				break;
			}
		}
	}

	/**
	 * Selects which boolean field BooleanChangeUndo saves and restores.
	 */
	enum Booleans {
		IS_ADH_IND,
		HAS_INFL_SB;

		public static Booleans[] copyValues() {
			return values().clone();
		}
	}

	/**
	 * Stores the deceleration value, not a force, so undo goes through setDecelerationEffect in
	 * any entry mode and is subject to its adMaster check at that time.
	 */
	static class DADChangeUndo implements IUndo {

		private BrakeComponentModel model;
		private int index;
		private double previousValue;

		DADChangeUndo(BrakeComponentModel model, int index) {
			this.model = model;
			this.index = index;
			this.previousValue = model.decelerationEffects[this.index];
		}

		@Override
		public final void undo() {
			model.setDecelerationEffect(index, previousValue);
		}
	}

	static class DTEBChangeUndo implements IUndo {

		private BrakeComponentModel model;
		private double previousBuildUpTime;

		DTEBChangeUndo(BrakeComponentModel model) {
			this.model 				= model;
			this.previousBuildUpTime 	= this.model.buildUpTime;
		}

		@Override
		public final void undo() {
			this.model.setBuildUpTime(previousBuildUpTime);
		}
	}

	/**
	 * Saves a copy of states because setElementsPerTrain trims and extends the live list in place.
	 */
	static class NPerTrainChangeUndo implements IUndo {

		private BrakeComponentModel model;
		private int previousCount;
		private ArrayList<Integer> previousStates;

		NPerTrainChangeUndo(BrakeComponentModel model) {

			this.model = model;
			this.previousCount = model.elementsPerTrain;
			this.previousStates = new ArrayList<Integer>(model.states);
		}

		@Override
		public final void undo() {
			// The setter adjusts states for the old count first; the saved list then replaces them
			// and a second recalculation uses the restored states.
			model.setElementsPerTrain(previousCount);
			model.states = previousStates;
			model.trainModel.recalculate();
		}

	}

	/**
	 * Restores the previous name through setName, which may again attach the symbol warning.
	 */
	static class NameChangeUndo implements IUndo {

		private BrakeComponentModel model;
		private String previousName; 

		NameChangeUndo(BrakeComponentModel model) {

			this.model 	     = model;
			this.previousName = this.model.name;
		}

		@Override
		public final void undo() {
			model.setName(this.previousName);
		}
	}

	static class RemoveInclusionUndo implements IUndo {

		private BrakeComponentModel model;
		private BrakeComponentModel inclusion;

		RemoveInclusionUndo(BrakeComponentModel model, BrakeComponentModel inclusion) {
			this.model 		= model;
			this.inclusion 	= inclusion;
		}

		@Override
		public final void undo() {
			// Undoes a removal by adding the model back, which again requires elementsPerTrain to
			// be 1.
			model.addInclusion(inclusion);
		}

	}

	static class RemoveStateUndo implements IUndo {

		private BrakeComponentModel model;
		private int state;

		RemoveStateUndo(BrakeComponentModel model, int state) {
			this.model 	= model;
			this.state 	= state;
		}

		@Override
		public final void undo() {
			// Re-adding goes through addState, so the value must still lie within the current
			// element count.
			model.addState(state);
		}

	}

	/**
	 * Restores the previous low-adhesion value through its setter and its [0, 1) check.
	 */
	static class SetDecDecelLowAdhUndo implements IUndo {

		private BrakeComponentModel model;
		private double previousValue;

		SetDecDecelLowAdhUndo(BrakeComponentModel model) {
			this.model 		= model;
			this.previousValue 	= this.model.lowAdhesionDecel;
		}

		@Override
		public final void undo() {
			this.model.setLowAdhesionDecel(previousValue);
		}
	}

	/**
	 * Restores the previous unavailability through setUnavailability, which recalculates the train
	 * model.
	 */
	static class SetQUndo implements IUndo {

		private BrakeComponentModel model;
		private double previousValue;

		SetQUndo(BrakeComponentModel model) {
			this.model 		= model;
			this.previousValue 	= this.model.unavailability;
		}

		@Override
		public final void undo() {
			this.model.setUnavailability(previousValue);
		}
	}
}

package GaldeRa;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import model.Conversions;
import model.EditReturn;
import model.IUndo;
import model.LoaderInfoString;
import model.NationalValuesBL3;
import model.Project;
import model.TrainModel;

import org.jdom.Attribute;
import org.jdom.Element;

import presenter.ProgressMonitor;

import view.TextOutput;

public final class GaldeRaModelBL3 extends TrainModel 
{
	/**
	 * The prefix is placed above the component index bits of every brake model index.
	 */
	public int    prefix = 0;				// Prefix for brake model index
	public double speedLimits[] = new double[7];	// Speed levels VL for which braking data are given
	public double adMaster[] = new double[7];		// Decelerations for various speeds
	public double ads[] = new double[7];			// Standard deviations for various speeds
	double kwetMaster[] = new double[7];		// Kwet values for various speeds
	public double tEb = 0;					// Time for build up of air brake
	public double tEbs = 0;				// Standard deviation of air brake build up time
	double adSbMaster[] = new double[7];		// SB decelerations for various speeds
	double tSb = 0;						// SB build up time
	
	// ******************************************** Data for brake model selection **********************************************
	public ArrayList brakeComponentModels;
	
	// ******************************************** Brake model mapping section ****************************************************
	// The brake models contain data for all the brake components.
	// The brake models are indexed with a brake model index value (brakeModelIndex property). 
	// The brake models are built by running through all permutations of the brake components.
	private ArrayList brakeModels;
	
	/**
	 * Set only by computeBrakeModels; the prefix is shifted left by this many bits in every bmi.
	 */
	private int indexBits;								// Number of bits in brake model index used for brake component model indices
	
	/**
	 * Holds the eight models picked by selectBrakeModels, indexed by the low three bits of a brake
	 * model index. It is null until a selection and is cleared by every successful
	 * flushPendingChange.
	 */
	private BrakeModel[] activeBrakeModels;
	
	public GaldeRaModelBL3.EntryModes entryMode = GaldeRaModelBL3.EntryModes.DECELERATION;	// Indicates whether data are entered as deceleration, standard deviation in m/s^2
													// or as brake force, standard deviation in kN.
	public enum EntryModes { DECELERATION, BRAKE_FORCES };
	
	/**
	 * Static, so one mode is shared by all train models.
	 */
	private static ResultModes resultMode = ResultModes.ABSOLUTE;							// This value indicates in which mode to write brake model result data.
	public enum ResultModes { ABSOLUTE, CORRECTIONFACTORS };						// Absolute results are the normal output. The alternative is to
																	// output brake models as correction factors.
	
	// Standard constructor
	@SuppressWarnings("unchecked")
	public GaldeRaModelBL3(model.Package p, String thisName)
	{
		// First call the base class constructor
		super(p,thisName);
		// Check creationState;
		if (creationState != Project.CreationStates.OK)
			return;
		// Set some state variables indicating that defaults will not be used
		this.useDefaultRotMass = false;
		// Only this constructor creates the lists. The element constructor gets them from
		// loadBrakeData, and an early return leaves them null, which brakeComponentModelCount and
		// getBrakeModel accept.
		brakeComponentModels = new ArrayList();
		brakeModels = new ArrayList();
	}
	// Constructor to create the object from an element
	@SuppressWarnings("unchecked")
	public GaldeRaModelBL3(model.Package p, String thisName,Element thisElement)
	{
		// First call the base class constructor
		super(p,thisName,thisElement);
		// Check creationState;
		if (creationState != Project.CreationStates.OK)
			return;
		// Load brake data from element
		if (loadBrakeData(thisElement))
			creationState = Project.CreationStates.OK;
		else
			creationState = Project.CreationStates.NOK;
	}	
	// Method to load brake data from element
	@SuppressWarnings("unchecked")
	private boolean loadBrakeData(Element thisElement)
	{
		// Get the model data
		Element data;
		// Without TrainDataFix the load fails. Apart from VL, every entry is optional and keeps
		// its current value when absent.
		if ((data = thisElement.getChild("TrainDataFix")) == null)
			return false;
		Element aParam;
		// Get prefix
		if ((aParam = data.getChild("PREFIX"))== null)
			this.prefix = 0;
		else
			this.prefix = Integer.parseInt(aParam.getText());
		// Get speed limits
		if ((aParam = data.getChild("VL")) == null) {
			// VL is the only required entry; without it loading fails.
			LoaderInfoString.append("Error: In train model "+this.name+": No speed limits given.");
			return false; }
		this.speedLimits = Conversions.parseDoubleArray(aParam.getValue(),7,0.0);
		// Get decelerations
		if ((aParam = data.getChild("AD_MASTER")) != null)
			this.adMaster = Conversions.parseDoubleArray(aParam.getValue(),7,0.0);
		// Get std. deviations
		if ((aParam = data.getChild("ADS")) != null)
			this.ads = Conversions.parseDoubleArray(aParam.getValue(),7,0.0);
		// Get kwet values
		if ((aParam = data.getChild("KWET_MASTER")) != null)
			this.kwetMaster = Conversions.parseDoubleArray(aParam.getValue(),7,0.0);
		// Get build up time
		if ((aParam = data.getChild("T_EB_BUILD_UP_MASTER")) != null)
			this.tEb = Conversions.parseDoubleOrDefault(aParam.getValue(),0.0);
		// Get build up time standard deviation
		aParam = data.getChild("T_EB_BUILD_UPS");
		if (aParam != null)
			this.tEbs = Conversions.parseDoubleOrDefault(aParam.getValue(),0.0);
		// Get SB decelerations
		if ((aParam = data.getChild("AD_SB_MASTER")) != null)
			this.adSbMaster = Conversions.parseDoubleArray(aParam.getValue(),7,0.0);
		// Get SB build up time
		if ((aParam = data.getChild("T_SB_BUILD_UP")) != null)
			this.tSb = Conversions.parseDoubleOrDefault(aParam.getValue(),0.0);	
		// Get brake component data
		List brakeCompElements;
		brakeCompElements = data.getChildren("brakefailuremodel");
		this.brakeComponentModels = new ArrayList(brakeCompElements.size());
		BrakeComponentModel aBrakeComponentModel;
		Iterator it = brakeCompElements.iterator();
		while (it.hasNext()){
			aBrakeComponentModel = new BrakeComponentModel(this,(Element)it.next());
			// Components whose init is not 1 are dropped without a message. Of two components
			// with the same name, only the first is kept.
			if (aBrakeComponentModel.init == 1)
			{
				// Names of brake components must be unique
				if (findBrakeComponentModel(aBrakeComponentModel.getName()) != null) {
					LoaderInfoString.append("Error: A brake component model named "
						+aBrakeComponentModel.getName()+" already exists in this train model. Cannot load it.");
					continue; }
				this.brakeComponentModels.add(aBrakeComponentModel); }
		}
		// Resolve inclusions of brake component models
		Iterator componentIterator = this.brakeComponentModels.iterator();
		while (componentIterator.hasNext())
			((BrakeComponentModel)componentIterator.next()).resolveInclusions();
		
		// Get brake models
		
		this.brakeModels = new ArrayList();
		// Brake models are read from the element itself, not from TrainDataFix. Entries without a
		// bmi attribute, or with a negative or unparseable one, are skipped.
		List brakeModelElements = thisElement.getChildren("BRAKE_MODEL");
		Iterator brakeModelElementsIt = brakeModelElements.iterator();
		Element aBrakeModelElement;
		Attribute bmiAttr;
		int bmi;
		BrakeModel aBrakeModel;
		while (brakeModelElementsIt.hasNext())
		{
			aBrakeModelElement = (Element)brakeModelElementsIt.next();
			if ((bmiAttr = aBrakeModelElement.getAttribute("bmi")) == null)
				continue;
			if ((bmi = Conversions.parseIntOrDefault(bmiAttr.getValue(),-1)) < 0)
				continue;
			aBrakeModel = new BrakeModel(this,bmi,aBrakeModelElement);
			// Add aBrakeModel to collection
			brakeModels.add(aBrakeModel);
		}
		
		// Flush pending change
		flushPendingChange();
		
		// Update creation state
		creationState = Project.CreationStates.OK;
		return true;
	}
	// Method to load train model from an element
	@Override
	public final boolean load(Element thisElement)
	{
		// The base data must load first; brake data are then read from the same element.
		if (!super.load(thisElement))
			return false;
		return loadBrakeData(thisElement);
	}
	// Method to get Element from object
	@Override
	public final Element toElement()
	{
		// Call base class method first
		Element thisElement = super.toElement();
		// Add specific properties
		Element aChild,data;
		data = new Element("TrainDataFix");
		aChild = new Element("PREFIX");
		aChild.setText(Integer.toString(prefix));
		data.addContent(aChild);
		aChild = new Element("VL");
		aChild.setText(Conversions.formatDoubleArray(speedLimits));
		data.addContent(aChild);
		aChild = new Element("AD_MASTER");
		aChild.setText(Conversions.formatDoubleArray(adMaster));
		data.addContent(aChild);
		aChild = new Element("KWET_MASTER");
		aChild.setText(Conversions.formatDoubleArray(kwetMaster));
		data.addContent(aChild);
		aChild = new Element("ADS");
		aChild.setText(Conversions.formatDoubleArray(ads));
		data.addContent(aChild);
		aChild = new Element("T_EB_BUILD_UP_MASTER");
		aChild.setText(Double.toString(tEb));
		data.addContent(aChild);
		aChild = new Element("T_EB_BUILD_UPS");
		aChild.setText(Double.toString(tEbs));
		data.addContent(aChild);
		aChild = new Element("AD_SB_MASTER");
		aChild.setText(Conversions.formatDoubleArray(adSbMaster));
		data.addContent(aChild);				
		aChild = new Element("T_SB_BUILD_UP");
		aChild.setText(Double.toString(tSb));
		data.addContent(aChild);
		for (Iterator it = brakeComponentModels.iterator();it.hasNext();)
		{
			data.addContent(((BrakeComponentModel)it.next()).toElement());
		}
		thisElement.addContent(data);
		return thisElement;
	}
		
	// Method to create the brake model result element
	public final Element toResultElement(GaldeRaModelBL3.ResultModes resultMode)
	{
		Element thisElement = new Element("brakemodels");
		Element aChild;
		aChild = new Element("trainmodelname");
		aChild.setText(this.name);
		thisElement.addContent(aChild);
		aChild = new Element("desc");
		aChild.setText(this.description);
		thisElement.addContent(aChild);
		aChild = new Element("data");
		aChild.setAttribute("key","DATA_TYPE");
		if (resultMode == ResultModes.ABSOLUTE)
			aChild.setText("ABSOLUTE");
		else
			aChild.setText("CORRECTION_FACTORS");
		thisElement.addContent(aChild);
		for (Iterator it=brakeModels.iterator();it.hasNext();)
		{
			BrakeModel aModel = (BrakeModel)it.next();
			Element brakeModelElement = aModel.toElement(resultMode);
			// The bmi attribute is added here, on top of what BrakeModel.toElement writes.
			brakeModelElement.setAttribute("bmi",Integer.toString(aModel.brakeModelIndex));
			thisElement.addContent(brakeModelElement);
		}
		return thisElement;
	}
	// Method to create the brake model index sections element
	public final Element toIndexSectionsElement()
	{
		BrakeModelIndexSection indexSection;
		Element indexSectionsElement = new Element("brakemodelindexsections");
		Element aChild;
		aChild = new Element("trainmodelname");
		aChild.setText(this.name);
		indexSectionsElement.addContent(aChild);
		for (Iterator k=brakeComponentModels.iterator();k.hasNext();)
		{
			BrakeComponentModel aBcm = (BrakeComponentModel)k.next();
			indexSection = aBcm.indexSection;
			Element brakeIndexSectionElement = new Element("brakemodelindexsection");
			brakeIndexSectionElement.setAttribute("name",aBcm.getName());
			brakeIndexSectionElement.setAttribute("startbit",Integer.toString(indexSection.firstBit));
			brakeIndexSectionElement.setAttribute("mask",Integer.toString(indexSection.bitMask));
			Element aDescElement = new Element("desc");
			aDescElement.setText(aBcm.description);
			brakeIndexSectionElement.addContent(aDescElement);
			Element aMapElement = new Element("map");
			ArrayList indexSectionItems = indexSection.items;
			for (int i = 0; i < indexSectionItems.size(); i++)
			{
				Element mapItemElement = new Element("mapentry");
				// key is the position used in the bmi; value is the component state that position
				// stands for.
				mapItemElement.setAttribute("key",Integer.toString(i));
				mapItemElement.setAttribute("value",Integer.toString(((Integer)indexSectionItems.get(i)).intValue()));
				aMapElement.addContent(mapItemElement);
			}
			brakeIndexSectionElement.addContent(aMapElement);
			indexSectionsElement.addContent(brakeIndexSectionElement);
		}
		return indexSectionsElement;
	}
	// Method to export brake index mapping as C Code
	public final String exportBrakeModelIndex()
	{
		String statusString,constListString;
		statusString = "";
		String codeArrayName = "int getBrakeModelIndex(\n";	// Header of the generated C function
		String constSymbolPattern = "[a-zA-Z_][a-zA-Z0-9_]*";
		ArrayList constSymbolList = new ArrayList(brakeComponentModels.size());
		String constantName;
		for (int i=0;i<brakeComponentModels.size();i++)
		{
			// Check that we have no unsuitable characters in the model name because this will be taken as C constant name
			constantName = ((BrakeComponentModel)brakeComponentModels.get(i)).getName().replace(' ','_');
			if (!constantName.matches(constSymbolPattern)) {
				statusString = "Error: Name of brake component model "+(i+1)+" ("+constantName+") is not conform to C language rules for symbols. Change name before exporting.";
				return statusString; }
			// The parameter name gets "is" for an active component and "n" otherwise.
			if (((BrakeComponentModel)brakeComponentModels.get(i)).active)
				constSymbolList.add("is"+constantName);
			else
				constSymbolList.add("n"+constantName);
			constListString = codeArrayName+"  const int "+(String)constSymbolList.get(i);
			// Parameters are separated by commas; the last one closes the parameter list.
			if ((i+1)<brakeComponentModels.size())
				codeArrayName = constListString+",\n";
			else
				codeArrayName = constListString+" )\n";
		}
		codeArrayName += "{\n  int bmi = 0;\n";
		BrakeModelIndexSection indexSection;
		for (int i = 0;i<brakeComponentModels.size();i++)
		{
			indexSection = ((BrakeComponentModel)brakeComponentModels.get(i)).indexSection;
			// Positions are tested from the highest down, so the first matching branch wins.
			// Position 0 adds nothing and gets no branch, and positions whose state value is 0 are
			// skipped.
			for (int k = indexSection.items.size()-1; k > 0 ; k--)
			{
				// Write condition and contribution to brake model index
				if (((Integer)indexSection.items.get(k)).intValue()==0)
					continue;
				if (k==(indexSection.items.size()-1))
				{
					// First in list -> boundary may be given by previous model
					codeArrayName += "  if ( "+(String)constSymbolList.get(i)+" >= "+Integer.toString(((Integer)indexSection.items.get(k)).intValue());
					// Add the condition of the single included model
					if (((BrakeComponentModel)brakeComponentModels.get(i)).inclusionCount() == 1)
					{
						BrakeComponentModel prevComp = ((BrakeComponentModel)brakeComponentModels.get(i)).getInclusion(0);
						codeArrayName += " && "+(String)constSymbolList.get(brakeComponentModels.indexOf(prevComp))+
							" >= "+Integer.toString(((Integer)prevComp.indexSection.items.get(0)).intValue());
					}
				}
				else
					codeArrayName += "  else if ( "+(String)constSymbolList.get(i)+" >= "+Integer.toString(((Integer)indexSection.items.get(k)).intValue());
				codeArrayName += " )\n";
				// This mirrors bmi |= position << firstBit in computeBrakeModels. Example:
				// position 3 in a section starting at bit 2 adds 3*4 = 12.
				codeArrayName += "    bmi += "+Integer.toString(k)+"*"+Integer.toString(1 << indexSection.firstBit)+";\n"; 
			}
			codeArrayName += "\n";
		}
		// Put in prefix
		codeArrayName += "  bmi += "+Integer.toString(this.prefix << this.indexBits)+";\n";
		// Write out return statement
		codeArrayName += "  return bmi;\n}";
		return codeArrayName;
	}
	
	public static void setResultMode(ResultModes spc)
	{
		resultMode = spc;
	}
	public static ResultModes getResultMode()
	{
		return resultMode;
	}
	
	// Methods used by the user interface
	/**
	 * Set the prefix used for the brakeModelIndex
	 * @param aPrefix Prefix value
	 */
	public final EditReturn setPrefix(int aPrefix)
	{
		GaldeRaModelBL3.PrefixChangeUndo anUndoInfo;
		if (aPrefix < 0)
			return new EditReturn(EditReturn.Editcodes.OP_NOT_POSS,
				"Error: Prefix must be >= 0. Value not changed.",null);
		if (aPrefix == prefix)
			return new EditReturn(EditReturn.Editcodes.NOT_CHANGED,"",null);
		// The undo entry reads the prefix in its constructor, so it must be created before the
		// assignment.
		anUndoInfo = new GaldeRaModelBL3.PrefixChangeUndo(this);
		this.prefix = aPrefix;
		this.fireStateChanged();
		this.flushPendingChange();
		return new EditReturn(EditReturn.Editcodes.CHANGED,"",anUndoInfo);
	}
	/**
	 * Set one of the 7 speed limits, the data are given for
	 * @param index Index running from 1 to 6 
	 * @param aSpeedLimit Speed limit for this index
	 */
	public final EditReturn setSpeedLimit(int index, double aSpeedLimit)
	{
		GaldeRaModelBL3.DoubleChangeUndo anUndoInfo;
		if (aSpeedLimit < 1.0)
			return new EditReturn(EditReturn.Editcodes.OP_NOT_POSS,
				"Error: Speed limit must be >= 1 km/h. Value not changed.",null);
		// Index 0 cannot be set here. speedIndex never compares it; only getSpeedLimitA returns
		// it, for band 0.
		if ((index <= 0) || (index >= 7))
			return new EditReturn(EditReturn.Editcodes.OP_NOT_POSS,
				"Error: Index out of range. Value not changed.",null);
		if (aSpeedLimit == speedLimits[index])
			return new EditReturn(EditReturn.Editcodes.NOT_CHANGED,"",null);
		// The old value is read for the undo entry before the array is written.
		anUndoInfo = new DoubleChangeUndo(this,GaldeRaModelBL3.Parameters.VL,speedLimits[index],index);
		speedLimits[index] = aSpeedLimit;
		this.fireStateChanged();
		flushPendingChange();
		return new EditReturn(EditReturn.Editcodes.CHANGED,"",anUndoInfo);
	}
	/**
	 * Set the train mass.
	 * Its value must be in the range from 10 tons to 10000 tons.
	 * @see model.TrainModel#setTrainMass(double)
	 */
	@Override
	public final EditReturn setTrainMass(double aTrainMass)
	{
		// Check allowed limits
		if (aTrainMass <= 10000.0)
			return new EditReturn(EditReturn.Editcodes.OP_NOT_POSS,
				"Error: Train mass must be > 10 metric tons.",null);
		if (aTrainMass > 10000000.0)
			return new EditReturn(EditReturn.Editcodes.OP_NOT_POSS,
				"Error: Train mass must be < 10000 metric tons.",null);
		// If the model is given in BRAKE_FORCE mode then setting of train mass will rescale decelerations
		if ((entryMode == GaldeRaModelBL3.EntryModes.BRAKE_FORCES) &&
							!scaleDecelerations((getTrainMass()+rotMass)/(aTrainMass+rotMass)))
			return new EditReturn(EditReturn.Editcodes.OP_NOT_POSS,
				"Error: Brake force would result in deceleration > "+Double.toString(2.55)+". Value not changed.",null);
		EditReturn baseReturn = super.setTrainMass(aTrainMass);
		if (baseReturn.editCode != EditReturn.Editcodes.CHANGED)
			return baseReturn;
		// After this flush pending change
		flushPendingChange();
		return baseReturn;
	}
	/**
	 * Set the rotating mass.
	 * Its value must be in the range from 1 tons to 1000 tons.
	 * @see model.TrainModel#setRotMass(double)
	 */
	@Override
	public final EditReturn setRotMass(double aRotMass)
	{
		// Check allowed limits
		if (aRotMass < 1000.0)
			return new EditReturn(EditReturn.Editcodes.OP_NOT_POSS,
				"Error: Rotating train mass must be >= 1 tons.",null);
		if (aRotMass > 1000000.0)
			return new EditReturn(EditReturn.Editcodes.OP_NOT_POSS,
				"Error: Train rotating mass must be < 1000 tons.",null);
		// If the model is given in BRAKE_FORCE mode then setting of rotating mass will rescale decelerations
		if ((entryMode == GaldeRaModelBL3.EntryModes.BRAKE_FORCES) &&
											!scaleDecelerations((getTrainMass()+rotMass)/(getTrainMass()+aRotMass)))
			return new EditReturn(EditReturn.Editcodes.OP_NOT_POSS,
				"Error: Brake force would result in deceleration > "+Double.toString(2.55)+". Value not changed.",null);
		EditReturn baseReturn = super.setRotMass(aRotMass);
		if (baseReturn.editCode != EditReturn.Editcodes.CHANGED)
			return baseReturn;
		// After this flush pending change
		flushPendingChange();
		return baseReturn;
	}
	/**
	 * Set a deceleration value at a given speed level. The operation is
	 * accepted only if the editMode is set to DECELERATION
	 * @param index Index running from 0 to 6
	 */
	public final EditReturn setAdMaster(int index, double aDeceleration)
	{
		GaldeRaModelBL3.DoubleChangeUndo anUndoInfo;
		// In BRAKE_FORCES mode adMaster is written through setBrakeForce instead; both modes store
		// decelerations.
		if (entryMode != EntryModes.DECELERATION)
			return new EditReturn(EditReturn.Editcodes.OP_NOT_POSS,"Error: Deceleration can be set only in display mode DECELERATION.",null);
		if (aDeceleration < 0.0)
			return new EditReturn(EditReturn.Editcodes.OP_NOT_POSS,"Error: Deceleration must be >= 0 m/s\u00b2. Value not changed.",null);
		if (aDeceleration > 2.55)
			return new EditReturn(EditReturn.Editcodes.OP_NOT_POSS,
				"Error: Deceleration must be < "+Double.toString(2.55)+" m/s\u00b2. Value not changed.",null);
		if ((index < 0) || (index >= 7))
			return new EditReturn(EditReturn.Editcodes.OP_NOT_POSS,"Error: Index out of range. Value not changed.",null);
		if (aDeceleration == adMaster[index])
			return new EditReturn(EditReturn.Editcodes.NOT_CHANGED,"",null);
		anUndoInfo = new DoubleChangeUndo(this,GaldeRaModelBL3.Parameters.AD_MASTER,adMaster[index],index);
		adMaster[index] = aDeceleration;
		this.fireStateChanged();
		flushPendingChange();
		return new EditReturn(EditReturn.Editcodes.CHANGED,"",anUndoInfo);
	}
	/**
	 * Set a deceleration standard deviation at a given speed level. The operation is
	 * accepted only if the editMode is set to DECELERATION
	 * @param index Index running from 0 to 6
	 */
	public final EditReturn setAds(int index, double aStdDev)
	{
		GaldeRaModelBL3.DoubleChangeUndo anUndoInfo;
		if (entryMode != EntryModes.DECELERATION)
			return new EditReturn(EditReturn.Editcodes.OP_NOT_POSS,
				"Error: Deceleration standard deviation can be set only in display mode DECELERATION.",null);
		if (aStdDev < 0.0)
			return new EditReturn(EditReturn.Editcodes.OP_NOT_POSS,
				"Error: Deceleration standard deviation must be >= 0 m/s\u00b2. Value not changed.",null);
		if (aStdDev > 2.55)
			return new EditReturn(EditReturn.Editcodes.OP_NOT_POSS,
				"Error: Deceleration standard deviation must be < "+Double.toString(2.55)+" m/s\u00b2. Value not changed.",null);
		if ((index < 0) || (index >= 7))
			return new EditReturn(EditReturn.Editcodes.OP_NOT_POSS,"Error: Index out of range. Value not changed.",null);
		if (aStdDev == this.ads[index])
			return new EditReturn(EditReturn.Editcodes.NOT_CHANGED,"",null);
		anUndoInfo = new DoubleChangeUndo(this,GaldeRaModelBL3.Parameters.ADS,this.ads[index],index);
		this.ads[index] = aStdDev;
		this.fireStateChanged();
		flushPendingChange();
		return new EditReturn(EditReturn.Editcodes.CHANGED,"",anUndoInfo);
	}
	/**
	 * Get the brake force corresponding to a deceleration.
	 * @param index Index of the reference speed.
	 * @return Brake force which generates the deceleration.
	 */
	public final double getBrakeForce(int index)
	{
		return this.adMaster[index]*(getTrainMass()+rotMass);
	}
	/**
	 * Set a brake generating force value at a given speed level. The operation is
	 * accepted only if the editMode is set to BRAKE_FORCES
	 * @param index Index running from 0 to 6
	 */
	public final EditReturn setBrakeForce(int index, double aForce)
	{
		GaldeRaModelBL3.DoubleChangeUndo anUndoInfo;
		if (entryMode != EntryModes.BRAKE_FORCES)
			return new EditReturn(EditReturn.Editcodes.OP_NOT_POSS,"Error: Brake force can be set only in data entry mode BRAKE_FORCE.",null);
		if (aForce < 0.0)
			return new EditReturn(EditReturn.Editcodes.OP_NOT_POSS,"Error: Brake force must be >= 0 N. Value not changed.",null);
		if ((index < 0) || (index >= 7))
			return new EditReturn(EditReturn.Editcodes.OP_NOT_POSS,"Error: Index out of range. Value not changed.",null);
		// Forces are not stored. They are converted to a deceleration over the total of train and
		// rotating mass, e.g. 400000 N on 360000+40000 kg gives 1.0 m/s². getBrakeForce multiplies
		// back.
		double brakeDeceleration = aForce/(getTrainMass()+rotMass);
		if (brakeDeceleration > 2.55)
			return new EditReturn(EditReturn.Editcodes.OP_NOT_POSS,
				"Error: Brake force would result in deceleration > "+Double.toString(2.55)+". Value not changed.",null);
		if (brakeDeceleration == this.adMaster[index])
			return new EditReturn(EditReturn.Editcodes.NOT_CHANGED,"",null);
		anUndoInfo = new DoubleChangeUndo(this,GaldeRaModelBL3.Parameters.AD_MASTER,adMaster[index],index);
		adMaster[index] = brakeDeceleration;
		this.fireStateChanged();
		flushPendingChange();
		return new EditReturn(EditReturn.Editcodes.CHANGED,"",anUndoInfo);		
	}
	/**
	 * Get the standard deviation of the brake force corresponding to a deceleration standard deviation.
	 * @param index Index of the reference speed.
	 * @return Brake force standard deviation which generates the deceleration standard deviation.
	 */
	public final double getBrakeForceStdDev(int index)
	{
		return this.ads[index]*(getTrainMass()+rotMass);
	}
	/**
	 * Set a brake generating force standard deviation value at a given speed level.
	 * The operation is accepted only if the editMode is set to BRAKE_FORCES
	 * @param index Index running from 0 to 6
	 */
	public final EditReturn setBrakeForceStdDev(int index, double aForceSigma)
	{
		GaldeRaModelBL3.DoubleChangeUndo anUndoInfo;
		if (entryMode != EntryModes.BRAKE_FORCES)
			return new EditReturn(EditReturn.Editcodes.OP_NOT_POSS,"Error: Brake force standard deviation can be set only in data entry mode BRAKE_FORCE.",null);
		if (aForceSigma < 0.0)
			return new EditReturn(EditReturn.Editcodes.OP_NOT_POSS,"Error: Brake force standard deviation must be >= 0 kN. Value not changed.",null);
		if ((index < 0) || (index >= 7))
			return new EditReturn(EditReturn.Editcodes.OP_NOT_POSS,"Error: Index out of range. Value not changed.",null);
		// Same conversion as setBrakeForce, applied to the standard deviation; the result goes to
		// ads.
		double brakeDecelerationStdDev = aForceSigma/(getTrainMass()+rotMass);
		if (brakeDecelerationStdDev > 2.55)
			return new EditReturn(EditReturn.Editcodes.OP_NOT_POSS,
					"Error: Brake force standard deviation would result in deceleration standard deviation > "+Double.toString(2.55)+". Value not changed.",null);
		if (brakeDecelerationStdDev == this.ads[index])
			return new EditReturn(EditReturn.Editcodes.NOT_CHANGED,"",null);
		anUndoInfo = new DoubleChangeUndo(this,Parameters.ADS,this.ads[index],index);
		this.ads[index] = brakeDecelerationStdDev;
		this.fireStateChanged();
		this.flushPendingChange();
		return new EditReturn(EditReturn.Editcodes.CHANGED,"",anUndoInfo);		
	}

	/**
	 * Set air brake build up time.
	 * @param aBuildUpTime Air brake build up time in seconds.
	 * @return EditReturn data.
	 */
	public final EditReturn setTEb(double aBuildUpTime)
	{
		GaldeRaModelBL3.DoubleChangeUndo anUndoInfo;
		if (aBuildUpTime < 0.0)
			return new EditReturn(EditReturn.Editcodes.OP_NOT_POSS,
				"Error: Build up time must be >= 0 s. Value not changed.",null);
		if (aBuildUpTime == this.tEb)
			return new EditReturn(EditReturn.Editcodes.NOT_CHANGED,"",null);
		anUndoInfo = new DoubleChangeUndo(this,GaldeRaModelBL3.Parameters.T_EB,tEb);
		this.tEb = aBuildUpTime;
		this.fireStateChanged();
		flushPendingChange();
		return new EditReturn(EditReturn.Editcodes.CHANGED,"",anUndoInfo);
	}
	/**
	 * Set air brake build up time distribution standard deviation.
	 * @param aBuildUpTimeStdDev Air brake build up time standard deviation in seconds
	 * @return EditReturn data.
	 */
	public final EditReturn setTEbs(double aBuildUpTimeStdDev)
	{
		GaldeRaModelBL3.DoubleChangeUndo anUndoInfo;
		if (aBuildUpTimeStdDev < 0.0)
			return new EditReturn(EditReturn.Editcodes.OP_NOT_POSS,
				"Error: Build up time standard deviation must be >= 0 s. Value not changed.",null);
		if (aBuildUpTimeStdDev == this.tEbs)
			return new EditReturn(EditReturn.Editcodes.NOT_CHANGED,"",null);
		anUndoInfo = new DoubleChangeUndo(this,GaldeRaModelBL3.Parameters.T_EBS,tEbs);
		this.tEbs = aBuildUpTimeStdDev;
		this.fireStateChanged();
		flushPendingChange();
		return new EditReturn(EditReturn.Editcodes.CHANGED,"",anUndoInfo);
	}
	/**
	 * Adds a brake component model to the list.
	 * A new brake component model is created when null is given.
	 * @param newBrakeComponentModel to be added.
	 */
	public final EditReturn addBrakeComponentModel(BrakeComponentModel 
								newBrakeComponentModel)
	{
		if (newBrakeComponentModel == null)
			newBrakeComponentModel = new BrakeComponentModel(this);
		newBrakeComponentModel.trainModel = this;
		// The name is made unique before the undo entry is created and the model is added, and the
		// component is attached to this train model.
		newBrakeComponentModel.name = this.uniqueName(newBrakeComponentModel.name);
		GaldeRaModelBL3.AddBrakeFailureUndo anUndoInfo
		  = new GaldeRaModelBL3.AddBrakeFailureUndo(this,newBrakeComponentModel);
		this.brakeComponentModels.add(newBrakeComponentModel);
		this.fireStateChanged();
		this.flushPendingChange();
		return new EditReturn(EditReturn.Editcodes.CHANGED,"",anUndoInfo);
	}
	/**
	 * Removes a brake component model from the list.
	 * The brake component model must not be included in another one.
	 * @param aBrakeComponentModel to be removed.
	 */
	public final EditReturn removeBrakeComponentModel(BrakeComponentModel aBrakeComponentModel)
	{
		GaldeRaModelBL3.RemoveBrakeFailureUndo anUndoInfo;
		if (this.brakeComponentModels.contains(aBrakeComponentModel))
		{
			Iterator it = brakeComponentModels.iterator();
			BrakeComponentModel includingComponent;
			while (it.hasNext())
			{
				includingComponent = (BrakeComponentModel)it.next();
				// Any other component that includes this one blocks the removal; the component
				// itself is not checked.
				if (includingComponent != aBrakeComponentModel)
				 if ( includingComponent.hasInclusion(aBrakeComponentModel))
					// The brake component model is included in another one
					return new EditReturn(EditReturn.Editcodes.OP_NOT_POSS,
						"Brake failure model included in another. Delete inclusion first.",null);
			}
			anUndoInfo = new GaldeRaModelBL3.RemoveBrakeFailureUndo(this,
				aBrakeComponentModel);
			brakeComponentModels.remove(aBrakeComponentModel);
			this.fireStateChanged();
			this.flushPendingChange();
			return new EditReturn(EditReturn.Editcodes.CHANGED,"",anUndoInfo);
		} else
			return new EditReturn(EditReturn.Editcodes.NOT_CHANGED,
				"Brake failure model not found in list.",null);
	}
	/**
	 * Find brake component model in list by name.
	 * @param compoModelName name of brake component model to look for.
	 * @return brake component model found or null if not found.
	 */
	public final BrakeComponentModel findBrakeComponentModel(String compoModelName)
	{
		Iterator compIt = brakeComponentModels.iterator();
		BrakeComponentModel aCompo;
		while(compIt.hasNext())
		{
			aCompo = (BrakeComponentModel)compIt.next();
			if (aCompo.getName().equals(compoModelName))
				return aCompo;
		}
		return null;
	}
	/**
	 * Get a component model by its number in the component model list.
	 * @param index in the component models list.
	 * @return Component model or null when parameters are wrong.
	 */
	public final BrakeComponentModel getBrakeComponentModel(int index)
	{
		if ((index < 0) || (index >= brakeComponentModels.size()))
			return null;
		return (BrakeComponentModel)brakeComponentModels.get(index);
	}
	/**
	 * Get number of component models in list.
	 * @return Number of elements in list.
	 */
	public final int brakeComponentModelCount()
	{
		if (this.brakeComponentModels == null)
			return 0;
		return this.brakeComponentModels.size();
	}
	/**
	 * Find index of element in list.
	 * @param aBrakeComponentModel.
	 * @return Index or -1 when brake component model is not in list.
	 */
	public final int indexOfBrakeComponentModel(BrakeComponentModel aBrakeComponentModel)
	{
		return this.brakeComponentModels.indexOf(aBrakeComponentModel);
	}
	/**
	 * Get a brake model collection entry by index in the collection.
	 * @param index Index of brake model in the brake model collection.
	 * @return BrakeModel defined by index.
	 */
	public final BrakeModel getBrakeModel(int index)
	{
		if (brakeModels == null)
			return null;
		if ((index < 0) || (index >= this.brakeModels.size()))
			return null;
		return (BrakeModel)brakeModels.get(index);
	}
	/**
	 * Get a brake model by its bit representation BMI (brake model index).
	 * @param bmi Brake model index
	 * @return BrakeModel defined by bmi.
	 */
	private BrakeModel findBrakeModelByIndex(int bmi)
	{
		if (brakeModels == null)
			return null;
		Iterator brakeModelIt = brakeModels.iterator();
		BrakeModel aModel;
		while (brakeModelIt.hasNext())
		{
			aModel = (BrakeModel)brakeModelIt.next();
			if (aModel.brakeModelIndex == bmi)
				return aModel;
		}
		return null;
	}
	/**
	 * Get the number of entries in the brake model collection.
	 * @return Number of entries in the collection
	 */
	public final int brakeModelCount()
	{
		if (this.brakeModels == null)
			return 0;
		else
			return this.brakeModels.size();
	}
	/**
	 * Uniquify a proposed name. The name of the brake model must be unique in the vehicle.
	 * If proposedName is not unique within vehicle a number will be appended to it to make
	 * it unique.
	 * @param proposedName Name as proposed by the caller
	 * @return A name which is not yet used in the vehicle
	 */
	public final String uniqueName(String proposedName)
	{
		String trialName = proposedName;
		if (isNameAvailable(trialName))
			return trialName;
		trialName += "_";
		int index = 1;
		// Suffixes start at 1: with "brake" taken, the result is "brake_1", then "brake_2".
		while(!isNameAvailable(trialName+Integer.toString(index)))
			index ++;
		return trialName+Integer.toString(index);
	}
	/**
	 * Check whether a name is available.
	 * @param proposedName Name for which availability shall be checked
	 * @return True if name not used in this train model
	 */
	public final boolean isNameAvailable(String proposedName)
	{
		Iterator it = this.brakeComponentModels.iterator();
		while (it.hasNext())
			if (((BrakeComponentModel)it.next()).getName().equals(proposedName))
				// proposedName is already used in this train model
				return false;
		return true;
	}
	/**
	 * Creates brake models.
	 * The brake models are built by running through all permutations of
	 * the brake components. Each brake model is represented by an object
	 * of class BrakeModel.<br>
	 * Included brake component models must precede the including ones in the list.<br>
	 * @return Number of brake models found or other negative error code.
	 */
	public final int computeBrakeModels(ProgressMonitor mon)
	{
		boolean isOk;
		// First update calculation data
		flushPendingChange();
		mon.pushLevel("Create brake models...",2);
		// Compute effective unavailabilities of the brake component models
		mon.nextStep("Calculate failure probabilities ...");
		Iterator compIt = this.brakeComponentModels.iterator();
		while (compIt.hasNext())
			((BrakeComponentModel)compIt.next()).computeEffectiveUnavailability();
		// Create brake models
		// First create index sections
		mon.nextStep("Create brake models ...");
		BrakeComponentModel aCompo,preCompo;
		ArrayList reducedList;
		// Calculate the index sections
		Iterator it;
		int maxStateCount = 1,bitOffset = 0;
		isOk = true;
		for (int i = 0;i<brakeComponentModels.size();i++)
		{
			aCompo = (BrakeComponentModel)brakeComponentModels.get(i);
			it = aCompo.inclusions.iterator();
			while (it.hasNext())
			{
				preCompo = (BrakeComponentModel)it.next();
				// Included components must appear earlier in the list than the component that
				// includes them. Otherwise the computation stops with -4, after index sections
				// were already built for the earlier components.
				if (brakeComponentModels.indexOf(preCompo) >= i)
				{
					isOk = false;
					TextOutput.append("Sequence of inclusions is not correct. Cannot calculate.",TextOutput.TextCategories.Error);
					break;
				}
			}
			if (!isOk)
				break; 
			// Collect the states of this brake component model.
			// A zero state is left out when this model is the only inclusion of another one.
			reducedList = new ArrayList();
			// When this component is the sole inclusion of another, its zero state is dropped, so
			// position 0 of its section then stands for the first non-zero state in its list. The
			// generated C code depends on this when it tests an included component against
			// items.get(0).
			for (int j = 0; j<aCompo.stateCount();j++)
			{
				if (!((aCompo.getState(j).intValue() == 0)
						&& (isOnlyInclusion(aCompo))))
				{
					reducedList.add(aCompo.states.get(j));
				}
			}
			// A list of at most two states needs one bit; otherwise the section needs enough bits
			// for the highest position, size-1. Examples: 3 states give highestBitIndex(2)+1 = 2
			// bits, 4 give 2 bits, 5 give 3 bits. An empty or single-state list still reserves one
			// bit.
			if (reducedList.size() <= 2)
				maxStateCount = 1;
			else
				maxStateCount = highestBitIndex(reducedList.size()-1)+1;
			aCompo.indexSection = new BrakeModelIndexSection(bitOffset,maxStateCount,reducedList);
			bitOffset += maxStateCount;
		}
		// Exit if inconsistent sequence
		if (!isOk)
		{
			mon.popLevel();
			return -4;
		}
		this.indexBits = bitOffset;
		// From here bitOffset holds the prefix shifted above all component bits and is the start
		// value of every bmi. Example: 10 component bits and prefix 3 give 3<<10 = 3072, highest
		// bit 11, which passes; prefix 64 gives bit 16 and returns -5.
		bitOffset = this.prefix << bitOffset;
		if ((this.indexBits > 16) || (highestBitIndex(bitOffset)>15))
		{
			TextOutput.append("Error: BMI and prefix exceed 16 bit boundary.",TextOutput.TextCategories.Error);
			mon.popLevel();
			return -5;
		}
		mon.setProgress(0.3);
		// Use a nested loop to determine the brake models
		int[] loopVariable = new int[brakeComponentModels.size()];
		for (int i=0;i<brakeComponentModels.size();i++)
			loopVariable[i] = 0;
		// Calculate the number of combinations
		int count = 1;
		it = brakeComponentModels.iterator();
		while (it.hasNext())
		{
			aCompo = (BrakeComponentModel)it.next();
			// count is the product of the section list sizes; it is used only as the list
			// capacity.
			count *= aCompo.indexSection.items.size();
		}
		// Allocate brakeModels
		this.brakeModels = new ArrayList(count);
		BrakeModel tmpModel;
		int i=0,bmi;
		for(;;)
		{
			// Compute bmi value
			bmi = bitOffset;
			for (int k=0;k<brakeComponentModels.size();k++)
			{
				aCompo = (BrakeComponentModel)brakeComponentModels.get(k);
				// Each component adds its position in its reduced state list, shifted to the start
				// of its own bit section, on top of the prefix bits. Example: sections starting at
				// bits 0 and 1 with positions 1 and 2 give 1 | 2<<1 = 5, plus the prefix.
				bmi |= (loopVariable[k]<<aCompo.indexSection.firstBit);
			}
			tmpModel = new BrakeModel(this,bmi,true);
			brakeModels.add(tmpModel);
			// This works like an odometer. Component 0 advances fastest; when it wraps, the first
			// component that can still advance is stepped and all lower ones are reset. Every
			// combination is produced exactly once, e.g. list sizes 2 and 3 give
			// (0,0),(1,0),(0,1),(1,1),(0,2),(1,2), six models.
			// Without components the only combination has been added.
			if (brakeComponentModels.isEmpty())
				break;
			loopVariable[0]++;
			if (loopVariable[0] >=
					((BrakeComponentModel)brakeComponentModels.get(0)).indexSection.items.size())
			{
				for (i=1;i<brakeComponentModels.size();i++)
				{
					loopVariable[i]++;
					if (loopVariable[i] < ((BrakeComponentModel)brakeComponentModels.get(i)).indexSection.items.size())
						break;
				}
				// When we jumped through the whole loop we are done
				if (i>=brakeComponentModels.size())
					break;
				// Reset loop variables
				for (int k=0;k<i;k++)
					loopVariable[k] = 0;
				i=0;
			}
		}
		mon.popLevel();
		// init computes brake models only while changePending is false, so later init calls reuse
		// the models built here.
		this.changePending = true;
		return brakeModels.size();
	}
	
	/**
	 * Decides whether a brake component model is the only inclusion of another one.
	 * @param aBrakeComponentModel for which this check is to be done
	 * @return true if another model includes only this one
	 */
	public final boolean isOnlyInclusion(BrakeComponentModel aBrakeComponentModel)
	{
		Iterator it = brakeComponentModels.iterator();
		BrakeComponentModel aCompo;
		while (it.hasNext())
		{
			aCompo = (BrakeComponentModel)it.next();
			if ((aCompo.inclusions.size() == 1)
				&& (aCompo.inclusions.contains(aBrakeComponentModel)))
				return true;
		}
		return false;
	}
	
	// Flush pending changes
	final boolean refresh()
	{
		return flushPendingChange();
	}
	// Called by a brake component model after an edit: computed brake models are no longer valid
	public final void recalculate()
	{
		flushPendingChange();
	}
	// Called by a brake component model after a flag edit that changes the model structure
	public final void rebuildModel()
	{
		flushPendingChange();
	}
	// Called by a brake component model on its first edit since creation or save
	public final void markChanged()
	{
		fireStateChanged();
	}
	// Rotating mass used to convert brake forces of brake component models
	public final double getRotatingMass()
	{
		return rotMass;
	}
	// Header texts of the brake models panel
	public final String getTitle()
	{
		return "Brake models of train model " + this.name;
	}
	public final String getSubtitle()
	{
		return this.description;
	}
	/**
	 * Determine the highest bit which is set in a bit pattern.
	 * @param bitPattern Value to be tested
	 * @return Index of the highest set bit, 0 if no bit is set
	 */
	private static int highestBitIndex(int bitPattern)
	{
		// The signed right shift copies the sign bit, so after n steps the mask covers bits 31
		// down to 31-n. Because the higher bits were already tested clear, the first hit is still
		// the highest set bit. Results: 5 gives 2, 1 gives 0, 0 gives 0.
		int mask = 0x80000000;
		int i=31;
		while (i >= 0)
		{
			if ((bitPattern & mask)!=0)
				// Highest bit found
				break;
			else {
				mask >>= 1;
				i--;
			}
		}
		return (i >= 0 ? i : 0);
	}
	/**
	 * Scale all decelerations in order to modify a given brake force.
	 * @param brakeFactor Scale factor
	 * @return True if brake force could be calculated within max. deceleration limit.
	 */
	private boolean scaleDecelerations(double brakeFactor)
	{
		// Compute deceleration values
		double[] tmpAdMaster = new double[7];
		double[] tmpAds = new double[7];
		for( int i=0;i<7;i++)
		{
			tmpAdMaster[i] = adMaster[i]*brakeFactor;
			tmpAds[i] = ads[i]*brakeFactor;
			if (tmpAdMaster[i] > 2.55)
				return false;
		}
		// Set values
		adMaster = tmpAdMaster;
		ads = tmpAds;
		// Scale deceleration values for brake components
		Iterator it = brakeComponentModels.iterator();
		while (it.hasNext())
		{
			double[] currentDecelerations = ((BrakeComponentModel)it.next()).decelerationEffects;
			for (int i=0;i<7;i++)
				currentDecelerations[i] = currentDecelerations[i]*brakeFactor;
		}
		return true;
	}
	@Override
	public final boolean init(ProgressMonitor mon,NationalValuesBL3 nationalValues)
	{
		// Call base class method first
		super.init(mon,nationalValues);
		// Model shall create brake models when it has not yet
		if (!changePending)
		{
			if (mon==null) return false;
			// A negative error code from computeBrakeModels (-4 for a wrong inclusion order, -5
			// for a bmi beyond 16 bits) makes init fail.
			if (this.computeBrakeModels(mon) <=0)
				return false;
		}
		return true;
	}
	public final boolean selectBrakeModels(int brakeModelIndex)
	{
		if (brakeModels == null)
		{
			// A null list is replaced by an empty one, and the selection fails.
			brakeModels = new ArrayList();
			return false;
		}
		if (brakeModels.isEmpty())
			return false;
		Iterator brakeModelIt = brakeModels.iterator();
		BrakeModel aModel;
		while(brakeModelIt.hasNext())
		{
			aModel = (BrakeModel)brakeModelIt.next();
			// Selection happens only when brakeModelIndex itself is present; its lower-bit
			// variants are then looked up one by one.
			if (aModel.brakeModelIndex == brakeModelIndex)
			{
				// Currently selected brake models are quickly found afterwards
				// by looking them up at their offset. There are 8 brake models associated
				// with each brakeModelIndex.
				activeBrakeModels = new BrakeModel[8];
				// Entry j holds the model whose index is brakeModelIndex with its low three bits
				// ANDed with j, since ~(7-j) clears exactly the low bits not set in j. Example:
				// for index 13 (1101), entry 3 looks up 9 (1001) and entry 4 looks up 12 (1100).
				// An entry stays null when no brake model carries that index.
				activeBrakeModels[0] = findBrakeModelByIndex(brakeModelIndex & (~7));
				activeBrakeModels[1] = findBrakeModelByIndex(brakeModelIndex & (~6));
				activeBrakeModels[2] = findBrakeModelByIndex(brakeModelIndex & (~5));
				activeBrakeModels[3] = findBrakeModelByIndex(brakeModelIndex & (~4));
				activeBrakeModels[4] = findBrakeModelByIndex(brakeModelIndex & (~3));
				activeBrakeModels[5] = findBrakeModelByIndex(brakeModelIndex & (~2));
				activeBrakeModels[6] = findBrakeModelByIndex(brakeModelIndex & (~1));
				activeBrakeModels[7] = findBrakeModelByIndex(brakeModelIndex);
				return true;
			}
		}
		// Brake model index was not found in table;
		// Keep the old active brake models but tell the caller that brake model index is unknown
		return false;
	}
	// Override base class method flushPendingChange
	@Override
	public final boolean flushPendingChange()
	{
		if (super.flushPendingChange())
		{
			// Active brake models have to be selected again
			activeBrakeModels = null;
			return true;
		} else
			return false;
	}
	private int speedIndex(double speed)
	{
		// The band search starts at 1, so speedLimits[0] is never compared. A speed below
		// speedLimits[1] falls in band 0, and a speed at or above speedLimits[6] falls in band 6.
		// A speed equal to a limit belongs to the band starting there. Example: limits 0,40,80,...
		// give band 1 for speed 40 and for speed 50.
		for (int i = 1; i<this.speedLimits.length;i++)
		{
			if (speedLimits[i] > speed)
				return (i-1);
		}
		return (this.speedLimits.length-1);
	}
	@Override
	public final double getBoolDeceleration(boolean hasPpCab,int brakeModelIndex)
	{
		if (activeBrakeModels == null) return Double.NaN;
		if (nationalValues == null) return Double.NaN;
		// The getters pick one of the eight selected models by the low three bits of
		// brakeModelIndex. They return NaN, or false, until selectBrakeModels has run since the
		// last successful flush. This one returns the EB build up time in the column given by
		// nationalValues.mNvEbcl.
		return activeBrakeModels[brakeModelIndex&7].ebBuildUpTimes[nationalValues.mNvEbcl];
	}
	@Override
	public final double getSpeedDeceleration(double a_vzug,int brakeModelIndex)
	{
		if (activeBrakeModels == null) return Double.NaN;
		if (nationalValues == null) return Double.NaN;
		int idxSpeed = speedIndex(a_vzug);
		BrakeModel thisModel = activeBrakeModels[brakeModelIndex& 7];
		double wetFactor = thisModel.wetFactors[idxSpeed];
		// The result is negative. The wet factor is blended with mNvAvAdh: factor = wetFactor +
		// mNvAvAdh*(1-wetFactor). Example: wetFactor 0.8 and mNvAvAdh 0.5 give 0.9, so a dry 1.2
		// m/s² becomes -1.08.
		return (-thisModel.dryDecelerations[idxSpeed][nationalValues.mNvEbcl]*(wetFactor+nationalValues.mNvAvAdh*(1.0 - wetFactor)));
	}
	@Override
	public final Double getSpeedLimitA(double a_vzug)
	{
		int speedIndex = speedIndex(a_vzug);
		return speedLimits[speedIndex];
	}
	@Override
	public final Double getSpeedLimitB(double a_vzug)
	{
		int speedIndex;
		// Band 6 has no upper limit, hence infinity; every other band ends at the next speed
		// limit.
		if ((speedIndex = speedIndex(a_vzug)) < 6)
			return speedLimits[speedIndex+1];
		else
			return Double.POSITIVE_INFINITY;
	}
	@Override
	public final double getBoolDecelerationB(boolean hasPpCab,int brakeModelIndex)
	{
		if (activeBrakeModels == null) return Double.NaN;
		return activeBrakeModels[brakeModelIndex&7].sbBuildUpTime;
	}
	@Override
	public final double getSpeedDecelerationB(double a_vzug,int brakeModelIndex)
	{
		if (activeBrakeModels == null) return Double.NaN;
		int idxSpeed = speedIndex(a_vzug);
		return activeBrakeModels[brakeModelIndex&7].sbDecelerations[idxSpeed];
	}
	@Override
	public final Double getSpeedLimitC(double a_vzug)
	{
		int i;
		// Same band bounds as getSpeedLimitB.
		if ((i = speedIndex(a_vzug)) < 6)
			return this.speedLimits[i+1];
		else
			return Double.POSITIVE_INFINITY;
	}
	@Override
	public final boolean isValid()
	{
		return activeBrakeModels != null;
	}
	@Override
	public final boolean isPpBrakeActive(int brakeModelIndex)
	{
		if (activeBrakeModels == null) return false;
		return activeBrakeModels[brakeModelIndex&7].hasAdhesionIndependentBrakes;
	}
	
	// Undo operations for this class
	static class AddBrakeFailureUndo implements IUndo
	{
		private GaldeRaModelBL3 trainModel;
		private BrakeComponentModel component;
		
		AddBrakeFailureUndo(GaldeRaModelBL3 aTrainModel,BrakeComponentModel aComponentModel)
		{
			trainModel = aTrainModel;
			component = aComponentModel;
		}
		@Override
		public final void undo()
		{
			// Undoing an add goes through removeBrakeComponentModel, so it is refused while
			// another component includes the added one.
			trainModel.removeBrakeComponentModel(component);
		}
	}
	static class RemoveBrakeFailureUndo implements IUndo
	{
		private GaldeRaModelBL3 trainModel;
		private BrakeComponentModel component;
		
		RemoveBrakeFailureUndo(GaldeRaModelBL3 aTrainModel,BrakeComponentModel aComponentModel)
		{
			trainModel = aTrainModel;
			component = aComponentModel;
		}
		@Override
		public final void undo()
		{
			// Re-adding runs uniqueName, so the restored component gets a suffix if its name has
			// been taken in the meantime.
			trainModel.addBrakeComponentModel(component);
		}
	}
	// Operation identification
	enum Parameters { VL,AD_MASTER,ADS,KWET_MASTER,T_EB,T_EBS,AD_SB_MASTER,T_SB} 
	
	static class DoubleChangeUndo implements IUndo
	{
		private GaldeRaModelBL3 trainModel;
		private Parameters parameter;
		private int index;
		private double oldValue;
		
		DoubleChangeUndo(GaldeRaModelBL3 atrainModel,GaldeRaModelBL3.Parameters parameterName,double oldValue,int index)
		{
			trainModel = atrainModel;
			this.parameter = parameterName;
			this.index = index;
			this.oldValue = oldValue;
		}
		DoubleChangeUndo(GaldeRaModelBL3 atrainModel,GaldeRaModelBL3.Parameters parameterName,double oldValue)
		{
			trainModel = atrainModel;
			this.parameter = parameterName;
			this.oldValue = oldValue;
		}
		@Override
		public final void undo()
		{
			switch(parameter)
			{
			case VL:
				// Undo goes through the public setters. They repeat all checks and return a new
				// undo entry, which is not kept here.
				trainModel.setSpeedLimit(index,oldValue);
				break;
			case AD_MASTER:
				if (trainModel.entryMode == GaldeRaModelBL3.EntryModes.BRAKE_FORCES)
					trainModel.setBrakeForce(index,oldValue*(trainModel.getTrainMass()+trainModel.getRotatingMass()));
				else
					trainModel.setAdMaster(index,oldValue);
				break;
			case ADS:
				if (trainModel.entryMode == GaldeRaModelBL3.EntryModes.BRAKE_FORCES)
					trainModel.setBrakeForceStdDev(index,oldValue*(trainModel.getTrainMass()+trainModel.getRotatingMass()));
				else
					trainModel.setAds(index,oldValue);
				break;
			case KWET_MASTER:
				// Restore the kwet value
				String statusString;
				GaldeRaModelBL3.DoubleChangeUndo anUndoInfo;
				if (oldValue < 0.0)
				{
					statusString = "Error: Kwet must be >= 0. Value not changed.";
					new EditReturn(EditReturn.Editcodes.OP_NOT_POSS,statusString,null);
					return;
				}
				if (oldValue > 1.0)
				{
					statusString = "Error: Kwet must be <= 1. Value not changed.";
					new EditReturn(EditReturn.Editcodes.OP_NOT_POSS,statusString,null);
					return;
				}
				if ((index < 0) || (index >= 7))
				{
					statusString = "Error: Index out of range. Value not changed.";
					new EditReturn(EditReturn.Editcodes.OP_NOT_POSS,statusString,null);
					return;
				}
				if (oldValue == trainModel.kwetMaster[index])
				{
					statusString = "";
					new EditReturn(EditReturn.Editcodes.NOT_CHANGED,statusString,null);
					return;
				}
				anUndoInfo = new DoubleChangeUndo(trainModel,GaldeRaModelBL3.Parameters.KWET_MASTER
						,trainModel.kwetMaster[index],index);
				trainModel.kwetMaster[index] = oldValue;
				trainModel.fireStateChanged();
				trainModel.refresh();
				new EditReturn(EditReturn.Editcodes.CHANGED,"",anUndoInfo);
				break;
			case T_EB:
				trainModel.setTEb(oldValue);
				break;
			case T_EBS:
				trainModel.setTEbs(oldValue);
				break;
			case AD_SB_MASTER:
				// Restore the SB deceleration
				if (trainModel.entryMode != GaldeRaModelBL3.EntryModes.DECELERATION)
				{
					statusString = "Error: Deceleration can be set only in display mode DECELERATION.";
					new EditReturn(EditReturn.Editcodes.OP_NOT_POSS,statusString,null);
					return;
				}
				if (oldValue < 0.0)
				{
					statusString = "Error: Deceleration must be >= 0 m/s\u00b2. Value not changed.";
					new EditReturn(EditReturn.Editcodes.OP_NOT_POSS,statusString,null);
					return;
				}
				if (oldValue > 2.55)
				{
					statusString = "Error: Deceleration must be < "+Double.toString(2.55)+" m/s\u00b2. Value not changed.";
					new EditReturn(EditReturn.Editcodes.OP_NOT_POSS,statusString,null);
					return;
				}
				if ((index < 0) || (index >= 7))
				{
					statusString = "Error: Index out of range. Value not changed.";
					new EditReturn(EditReturn.Editcodes.OP_NOT_POSS,statusString,null);
					return;
				}
				if (oldValue == trainModel.adSbMaster[index])
				{
					statusString = "";
					new EditReturn(EditReturn.Editcodes.NOT_CHANGED,statusString,null);
					return;
				}
				anUndoInfo = new DoubleChangeUndo(trainModel,GaldeRaModelBL3.Parameters.AD_SB_MASTER
					,trainModel.adSbMaster[index],index);
				trainModel.adSbMaster[index] = oldValue;
				trainModel.fireStateChanged();
				trainModel.refresh();
				new EditReturn(EditReturn.Editcodes.CHANGED,"",anUndoInfo);
				break;
			case T_SB:
				// Restore the SB build up time
				if (oldValue < 0.0)
				{
					statusString = "Error: Build up time must be >= 0 s. Value not changed.";
					new EditReturn(EditReturn.Editcodes.OP_NOT_POSS,statusString,null);
					return;
				}
				if (oldValue == trainModel.tSb)
				{
					new EditReturn(EditReturn.Editcodes.NOT_CHANGED,"",null);
					return;
				}
				anUndoInfo = new DoubleChangeUndo(trainModel,GaldeRaModelBL3.Parameters.T_SB,trainModel.tSb);
				trainModel.tSb = oldValue;
				trainModel.fireStateChanged();
				trainModel.refresh();
				new EditReturn(EditReturn.Editcodes.CHANGED,"",anUndoInfo);
				break;
			default:
				break;
			}	
		}
	}
	static class PrefixChangeUndo implements IUndo
	{
		private GaldeRaModelBL3 trainModel;
		private int oldPrefix;
		
		PrefixChangeUndo(GaldeRaModelBL3 atrainModel)
		{
			trainModel = atrainModel;
			oldPrefix = trainModel.prefix;
		}
		@Override
		public final void undo()
		{
			trainModel.setPrefix(oldPrefix);
		}
	}

}

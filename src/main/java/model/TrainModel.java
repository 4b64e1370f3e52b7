/*
 * Holds the editable train parameters shared by concrete train models: brake position, masses,
 * length, top speed, traction cut-off time, antenna offset and four flags. It reads and writes
 * them under a TrainData child of the XML element and leaves the braking-curve queries to
 * subclasses. Each setter follows one path: return NOT_CHANGED for an equal value, return
 * OP_NOT_POSS for a value below a lower bound where one exists, snapshot the old value in an undo
 * object, assign, then call fireStateChanged and flushPendingChange. The undo objects restore a
 * value through the same public setter, so an undo is validated and notified again.
 */
package model;

import org.jdom.Element;

import presenter.ProgressMonitor;

public abstract class TrainModel extends PackageMember implements IValueChangeListener
{
	/**
	 * Also the value used when the loaded brakePos text is not recognised.
	 */
	protected TrainModel.BrakePositions brakePosition = TrainModel.BrakePositions.FG;
	protected double trainMass = 100000.0; //at least 1t, standard: 100t
	protected double rotMass = 10000.0; //at least 1t, standard: 10t
	protected double trainLength = 20.0; //at least 1m, standard: 20m
	/**
	 * Stored in m/s, while the XML holds km/h: 80 / 3.6 = 22.22 m/s.
	 */
	protected double vMaxTrain = 22.22222222222222; //in m/s, standard: 80kph
	protected double tractionCutOff = 2.0; //standard: 2s
	protected double antennaFront = 15.0; //standard: 15m
	/**
	 * While true, getEffectiveRotMass reports -1 instead of rotMass, although rotMass keeps its
	 * value.
	 */
	protected boolean useDefaultRotMass = true; //standard: true, true if not set
	protected boolean tractionCutOffImplemented = false; //standard: false
	protected boolean sbInterface = false; //standard: false
	protected boolean sbFeedback = false; //standard: false
	/**
	 * Null until init runs; valueChanged compares the notifying changer to this reference by
	 * identity.
	 */
	protected NationalValuesBL3 nationalValues;
	
	public TrainModel(Package pkgRef, String name)
	{
		super(pkgRef, name);
	}
	
	public TrainModel(Package pkgRef, String name, Element data)
	{
		super(pkgRef, name, data);
		// Null data keeps the field defaults. The result of loadFromElement is ignored, so a
		// missing TrainData child also leaves the defaults in place.
		if (data == null)
			return;
		loadFromElement(data);
	}
	
	/**
	 * Returns false only when the TrainData child is missing, and in that case no field is
	 * touched; each absent child element falls back to the value passed beside it.
	 */
	private boolean loadFromElement(Element data)
	{
		Element trainData = data.getChild("TrainData");
		if (trainData == null)
			return false;
		String bPosString;
		// A missing brakePos element keeps the current position, and unrecognised text such as
		// "XX" becomes FG.
		if ((bPosString = trainData.getChildText("brakePos")) != null)
		{
			switch (bPosString){
			case "FG":
				brakePosition = TrainModel.BrakePositions.FG;
				break;
			case "FP":
				brakePosition = TrainModel.BrakePositions.FP;
				break;
			case "PP":
				brakePosition = TrainModel.BrakePositions.PP;
				break;
			default:
				brakePosition = TrainModel.BrakePositions.FG;
				break;
			}
		}
		trainMass = Conversions.parseDoubleOrDefault(
				trainData.getChildText("TrainMass"), 100000.0);
		// The loader clamps to the bound and records a message instead of rejecting, unlike
		// setTrainMass; a stored TrainMass of 500 loads as 1000.
		if (trainMass < 1000.0)
		{
			LoaderInfoString.append("Train mass less than 1t. Changed to 1t.");
			trainMass = 1000.0;
		}
		rotMass = Conversions.parseDoubleOrDefault(
				trainData.getChildText("RotMass"), 10000.0);
		if (rotMass < 1000.0)
		{
			LoaderInfoString.append("Train rotating mass less than 1t. Changed "
					+ "to 1t.");
			rotMass = 1000.0;
		}
		// Falls back to 100 m when absent, not to the 20 m field default.
		trainLength = Conversions.parseDoubleOrDefault(
				trainData.getChildText("TrainLength"), 100.0);
		if (trainLength < 1.0)
		{
			LoaderInfoString.append("Train length less than 1m. Changed to 1m.");
			trainLength = 1.0;
		}
		// Converts km/h to m/s. A stored 100, or an absent element, gives 100 / 3.6 = 27.78 m/s.
		vMaxTrain = Conversions.parseDoubleOrDefault(
				trainData.getChildText("VMaxTrain"), 100.0)/3.6;
		// No lower bound is applied to the cut-off time, the antenna offset or the top speed.
		tractionCutOff = Conversions.parseDoubleOrDefault(
				trainData.getChildText("TTractionCutOff"), 5.0);
		antennaFront = Conversions.parseDoubleOrDefault(
				trainData.getChildText("DAntennaFront"), 15.0);
		useDefaultRotMass = Conversions.parseBooleanOrDefault(
				trainData.getChildText("UseDefaultRotMass"), true);
		tractionCutOffImplemented = Conversions.parseBooleanOrDefault(
				trainData.getChildText("TractionCutOffImplemented"), false);
		sbInterface = Conversions.parseBooleanOrDefault(
				trainData.getChildText("SBInterface"), false);
		sbFeedback = Conversions.parseBooleanOrDefault(
				trainData.getChildText("SBFeedback"), false);
		return true;
	}
	
	@Override
	public boolean load(Element data)
	{
		// A failed base load returns before any train field or pending change is touched.
		if (!super.load(data))
			return false;
		// flushPendingChange runs before the train fields are reread, so it still sees the old
		// values.
		flushPendingChange();
		// May return false even though the base data was loaded, when the element has no TrainData
		// child.
		return loadFromElement( data);
	}
	
	@Override
	public Element toElement()
	{
		// The child names written here match those read by loadFromElement, so a saved element
		// reloads to the same values.
		Element baseContent = super.toElement();
		Element trainData = new Element("TrainData");
		Element item = new Element("brakePos");
		switch (brakePosition)
		{
		case FG:
			item.setText("FG");
			break;
		case FP:
			item.setText("FP");
			break;
		case PP:
			item.setText("PP");
			break;
		default:
			break;
		}
		trainData.addContent(item);
		item = new Element("TrainMass");
		item.setText(Double.toString(trainMass));
		trainData.addContent(item);
		item = new Element("RotMass");
		item.setText(Double.toString(rotMass));
		trainData.addContent(item);
		item = new Element("TrainLength");
		item.setText(Double.toString(trainLength));
		trainData.addContent(item);
		item = new Element("VMaxTrain");
		// Converts back to km/h: 22.22 m/s is written as about 80.
		item.setText(Double.toString(vMaxTrain*3.6));
		trainData.addContent(item);
		item = new Element("TTractionCutOff");
		item.setText(Double.toString(tractionCutOff));
		trainData.addContent(item);
		item = new Element("DAntennaFront");
		item.setText(Double.toString(antennaFront));
		trainData.addContent(item);
		item = new Element("UseDefaultRotMass");
		item.setText(Boolean.toString(useDefaultRotMass));
		trainData.addContent(item);
		item = new Element("TractionCutOffImplemented");
		item.setText(Boolean.toString(tractionCutOffImplemented));
		trainData.addContent(item);
		item = new Element("SBInterface");
		item.setText(Boolean.toString(sbInterface));
		trainData.addContent(item);
		item = new Element("SBFeedback");
		item.setText(Boolean.toString(sbFeedback));
		trainData.addContent(item);
		baseContent.addContent(trainData);
		return baseContent;
	}
	
	/**
	 * Stores the national values and subscribes to them, so they must not be null because
	 * addListener is called on them. It always returns true.
	 */
	public boolean init(ProgressMonitor progressMonitor,
			NationalValuesBL3 nationalValues)
	{
		this.nationalValues = nationalValues;
		nationalValues.addListener(this);
		return true;
	}
	
	@Override
	public final void valueChanged(IValueChanger changer)
	{
		// Identity check: only the national values given to init trigger a flush. Any other
		// changer that notifies this model is unsubscribed from it.
		if (changer == nationalValues)
			flushPendingChange();
		else
			changer.removeListener(this);
	}
	
	public final TrainModel.BrakePositions getBrakePosition()
	{
		return brakePosition;
	}
	
	public final EditReturn setBrakePosition(TrainModel.BrakePositions position)
	{
		if (brakePosition == position)
			return new EditReturn(EditReturn.Editcodes.NOT_CHANGED, "", null);
		// Built before the assignment because the undo snapshots the current position in its
		// constructor.
		TrainModel.BrakePosChangeUndo undo = new TrainModel.BrakePosChangeUndo(this);
		brakePosition = position;
		fireStateChanged();
		flushPendingChange();
		return new EditReturn(EditReturn.Editcodes.CHANGED, "", undo);
	}
	
	public final double getTrainMass()
	{
		return trainMass;
	}
	
	/**
	 * Not final, so a subclass may override it, and DoubleChangeUndo then calls the override.
	 */
	public EditReturn setTrainMass(double trainMass)
	{
		if (this.trainMass == trainMass)
			return new EditReturn(EditReturn.Editcodes.NOT_CHANGED, "", null);
		// A rejected value leaves the model unchanged and returns no undo. The 1000 kg bound is
		// the same one the loader clamps to.
		if (trainMass < 1000.0)
		{
			return new EditReturn(EditReturn.Editcodes.OP_NOT_POSS,
					"Error: Train mass must be at least 1t.", null);
		}
		// Created before the assignment so that it captures the previous mass.
		TrainModel.DoubleChangeUndo undo = new TrainModel.DoubleChangeUndo(this,
				TrainModel.Doubles.TRAIN_MASS);
		this.trainMass = trainMass;
		fireStateChanged();
		flushPendingChange();
		return new EditReturn(EditReturn.Editcodes.CHANGED, "", undo);
	}
	
	public final boolean isUseDefaultRotMass()
	{
		return useDefaultRotMass;
	}

	public final EditReturn setUseDefaultRotMass(boolean useDefaultRotMass)
	{
		if (this.useDefaultRotMass == useDefaultRotMass)
			return new EditReturn(EditReturn.Editcodes.NOT_CHANGED, "", null);
		TrainModel.BooleanChangeUndo undo = new TrainModel.BooleanChangeUndo(this,
				TrainModel.Booleans.DEFAULT_ROT_MASS);
		this.useDefaultRotMass = useDefaultRotMass;
		fireStateChanged();
		flushPendingChange();
		return new EditReturn(EditReturn.Editcodes.CHANGED, "", undo);
	}
	
	//-1 when the default rotating mass is used
	public final double getEffectiveRotMass()
	{
		if (useDefaultRotMass)
			return -1.0;
		else
			return rotMass;
	}

	/**
	 * Same bound and undo order as setTrainMass, and also overridable.
	 */
	public EditReturn setRotMass(double rotMass)
	{
		if (this.rotMass == rotMass)
			return new EditReturn(EditReturn.Editcodes.NOT_CHANGED, "", null);
		if (rotMass < 1000.0)
		{
			return new EditReturn(EditReturn.Editcodes.OP_NOT_POSS,
					"Error: Train rotating mass must be at least 1t.", null);
		}
		TrainModel.DoubleChangeUndo undo = new TrainModel.DoubleChangeUndo(this, TrainModel.Doubles.ROT_MASS);
		this.rotMass = rotMass;
		fireStateChanged();
		flushPendingChange();
		return new EditReturn(EditReturn.Editcodes.CHANGED, "", undo);
	}
	
	public final double getTrainLength()
	{
		return trainLength;
	}
	
	public final EditReturn setTrainLength(double trainLength)
	{
		if (this.trainLength == trainLength)
			return new EditReturn(EditReturn.Editcodes.NOT_CHANGED, "", null);
		if (trainLength < 1.0)
		{
			return new EditReturn(EditReturn.Editcodes.OP_NOT_POSS,
					"Error: Train length must be at least 1m.", null);
		}
		TrainModel.DoubleChangeUndo undo = new TrainModel.DoubleChangeUndo(this,
				TrainModel.Doubles.TRAIN_LENGTH);
		this.trainLength = trainLength;
		fireStateChanged();
		flushPendingChange();
		return new EditReturn(EditReturn.Editcodes.CHANGED, "", undo);
	}
	
	public final double getVMaxTrain()
	{
		return vMaxTrain;
	}
	
	/**
	 * Takes m/s directly and has no range check, so zero or negative speeds are accepted.
	 */
	public final EditReturn setVMaxTrain(double vMaxTrain)
	{
		if (this.vMaxTrain == vMaxTrain)
			return new EditReturn(EditReturn.Editcodes.NOT_CHANGED, "", null);
		TrainModel.DoubleChangeUndo undo = new TrainModel.DoubleChangeUndo(this,
				TrainModel.Doubles.V_MAX_TRAIN);
		this.vMaxTrain = vMaxTrain;
		fireStateChanged();
		flushPendingChange();
		return new EditReturn(EditReturn.Editcodes.CHANGED, "", undo);
	}
	
	public final double getTractionCutOff()
	{
		return tractionCutOff;
	}
	
	public final EditReturn setTractionCutOff(double tractionCutOff)
	{
		if (this.tractionCutOff == tractionCutOff)
			return new EditReturn(EditReturn.Editcodes.NOT_CHANGED, "", null);
		TrainModel.DoubleChangeUndo undo = new TrainModel.DoubleChangeUndo(this,
				TrainModel.Doubles.T_TRACT_CUTOFF);
		this.tractionCutOff = tractionCutOff;
		fireStateChanged();
		flushPendingChange();
		return new EditReturn(EditReturn.Editcodes.CHANGED, "", undo);
	}
	
	public final double getAntennaFront()
	{
		return antennaFront;
	}
	
	public final EditReturn setAntennaFront(double antennaFront)
	{
		if (this.antennaFront == antennaFront)
			return new EditReturn(EditReturn.Editcodes.NOT_CHANGED, "", null);
		TrainModel.DoubleChangeUndo undo = new TrainModel.DoubleChangeUndo(this,
				TrainModel.Doubles.D_ANTENNAFRONT);
		this.antennaFront = antennaFront;
		fireStateChanged();
		flushPendingChange();
		return new EditReturn(EditReturn.Editcodes.CHANGED, "", undo);
	}
	
	public final boolean isTractionCutOffImplemented()
	{
		return tractionCutOffImplemented;
	}
	
	public final EditReturn setTractionCutOffImplemented(
			boolean tractionCutOffImplemented)
	{
		if (this.tractionCutOffImplemented == tractionCutOffImplemented)
			return new EditReturn(EditReturn.Editcodes.NOT_CHANGED, "", null);
		TrainModel.BooleanChangeUndo undo = new TrainModel.BooleanChangeUndo(this,
				TrainModel.Booleans.TCO_IMPLEMENTED);
		this.tractionCutOffImplemented = tractionCutOffImplemented;
		fireStateChanged();
		flushPendingChange();
		return new EditReturn(EditReturn.Editcodes.CHANGED, "", undo);
	}
	
	public final boolean isSbInterface()
	{
		return sbInterface;
	}
	
	public final EditReturn setSbInterface(boolean sbInterface)
	{
		if (this.sbInterface == sbInterface)
			return new EditReturn(EditReturn.Editcodes.NOT_CHANGED, "", null);
		TrainModel.BooleanChangeUndo undo = new TrainModel.BooleanChangeUndo(this,
				TrainModel.Booleans.SB_INTERFACE);
		this.sbInterface = sbInterface;
		fireStateChanged();
		flushPendingChange();
		return new EditReturn(EditReturn.Editcodes.CHANGED, "", undo);
	}
	
	public final boolean isSbFeedback()
	{
		return sbFeedback;
	}
	
	public final EditReturn setSbFeedback(boolean sbFeedback)
	{
		if (this.sbFeedback == sbFeedback)
			return new EditReturn(EditReturn.Editcodes.NOT_CHANGED, "", null);
		TrainModel.BooleanChangeUndo undo = new TrainModel.BooleanChangeUndo(this,
				TrainModel.Booleans.SB_FEEDBACK);
		this.sbFeedback = sbFeedback;
		fireStateChanged();
		flushPendingChange();
		return new EditReturn(EditReturn.Editcodes.CHANGED, "", undo);
	}
	
	/**
	 * Registers the scenario as a listener, so an edit of this model marks its results stale.
	 */
	public void prepare(Scenarios s)
	{
		// changePending is set right away, so the scenario counts as stale even before any edit of
		// this model.
		addListener(s);
		s.changePending = true;
	}
	
	// true when the braking curves are available
	public abstract boolean isValid();
	
	public abstract boolean isPpBrakeActive(int perbId);
	
	/**
	 * Uses the national values passed in, not the field set by init. With PP, isPpBrakeActive
	 * picks aNvMaxRedAdh1 (active) or aNvMaxRedAdh2; FG and FP both give aNvMaxRedAdh3.
	 */
	public final double getDeceleration(NationalValuesBL3 nationalValues,
			int perbId)
	{
		double result;
		if (brakePosition == TrainModel.BrakePositions.PP)
		{
			if (isPpBrakeActive(perbId))
				result = nationalValues.aNvMaxRedAdh1;
			else
				result =  nationalValues.aNvMaxRedAdh2;
		}
		else
		{
			result = nationalValues.aNvMaxRedAdh3;
		}
		return result;
	}
	
	public abstract double getBoolDeceleration(
			boolean perbPassedEocsOrTsrStart, int perbId);
	
	public abstract double getSpeedDeceleration(double velocity, int perbId);
	
	/**
	 * The boxed Double return type lets implementations return null in place of a limit.
	 */
	public abstract Double getSpeedLimitA(double velocity);

	public abstract Double getSpeedLimitB(double velocity);
	
	public abstract double getBoolDecelerationB(
			boolean permittedDistanceReached, int perbId);
	
	public abstract double getSpeedDecelerationB(double velocity, int perbId);
	
	public abstract Double getSpeedLimitC(double velocity);

	/**
	 * Records, at construction, the current value of one flag so that undo can write it back. It
	 * must be created before the setter assigns the new value.
	 */
	static class BooleanChangeUndo implements IUndo
	{
		private TrainModel model;
		private boolean oldValue;
		private TrainModel.Booleans changedField;

		BooleanChangeUndo(TrainModel model,
				TrainModel.Booleans changedField)
		{
			this.model = model;
			// Chooses which of the four flags to snapshot. Each current constant has its own case.
			switch (changedField)
			{
			case DEFAULT_ROT_MASS:
				oldValue = model.useDefaultRotMass;
				break;
			case TCO_IMPLEMENTED:
				oldValue = model.tractionCutOffImplemented;
				break;
			case SB_INTERFACE:
				oldValue = model.sbInterface;
				break;
			case SB_FEEDBACK:
				oldValue = model.sbFeedback;
				break;
			default:
				break;
			}
			this.changedField = changedField;
		}

		@Override
		public final void undo()
		{
			// Restores through the public setter, which fires the change and flush again and
			// builds a fresh undo that is discarded here. If the flag already equals oldValue, the
			// setter does nothing.
			switch (changedField)
			{
			case DEFAULT_ROT_MASS:
				model.setUseDefaultRotMass(oldValue);
				break;
			case TCO_IMPLEMENTED:
				model.setTractionCutOffImplemented(oldValue);
				break;
			case SB_INTERFACE:
				model.setSbInterface(oldValue);
				break;
			case SB_FEEDBACK:
				model.setSbFeedback(oldValue);
			default:
				break;
			}
		}
	}

	enum Booleans
	{
		DEFAULT_ROT_MASS, TCO_IMPLEMENTED, SB_INTERFACE, SB_FEEDBACK;

		/**
		 * values() returns all constants in declaration order, and the clone gives the caller its
		 * own array.
		 */
		public static TrainModel.Booleans[] copyValues()
		{
			return TrainModel.Booleans.values().clone();
		}
	}

	/**
	 * Snapshots the brake position when created; undo sets it back through setBrakePosition, with
	 * the usual notifications.
	 */
	static class BrakePosChangeUndo implements IUndo
	{
		private TrainModel model;
		private TrainModel.BrakePositions oldPosition;

		BrakePosChangeUndo(TrainModel model)
		{
			this.model = model;
			oldPosition = model.brakePosition;
		}

		@Override
		public final void undo()
		{
			model.setBrakePosition(oldPosition);
		}
	}

	/**
	 * The three positions, written to and read from XML by their constant names.
	 */
	public enum BrakePositions
	{
		FG, FP, PP;
		public static TrainModel.BrakePositions[] copyValues()
		{
			return TrainModel.BrakePositions.values().clone();
		}
	}

	/**
	 * Records the current value of one numeric parameter, chosen by changedField, before a setter
	 * changes it.
	 */
	static class DoubleChangeUndo implements IUndo
	{
		private TrainModel model;
		private double oldValue;
		private TrainModel.Doubles changedField;

		DoubleChangeUndo(TrainModel model, TrainModel.Doubles changedField)
		{
			this.model = model;
			switch (changedField)
			{
			case TRAIN_MASS:
				oldValue = model.trainMass;
				break;
			case ROT_MASS:
				oldValue = model.rotMass;
				break;
			case TRAIN_LENGTH:
				oldValue = model.trainLength;
				break;
			case V_MAX_TRAIN:
				oldValue = model.vMaxTrain;
				break;
			case T_TRACT_CUTOFF:
				oldValue = model.tractionCutOff;
				break;
			case D_ANTENNAFRONT:
				oldValue = model.antennaFront;
				break;
			default:
				break;
			}
			this.changedField = changedField;
		}

		@Override
		public final void undo()
		{
			// Restores through the setters, so the lower bounds are checked again. For TRAIN_MASS,
			// ROT_MASS and TRAIN_LENGTH, an old value below the bound would come back as
			// OP_NOT_POSS and be ignored here.
			switch (changedField)
			{
			case TRAIN_MASS:
				model.setTrainMass(oldValue);
				break;
			case ROT_MASS:
				model.setRotMass(oldValue);
				break;
			case TRAIN_LENGTH:
				model.setTrainLength(oldValue);
				break;
			case V_MAX_TRAIN:
				model.setVMaxTrain(oldValue);
				break;
			case T_TRACT_CUTOFF:
				model.setTractionCutOff(oldValue);
				break;
			case D_ANTENNAFRONT:
				model.setAntennaFront(oldValue);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * One constant for each numeric parameter that DoubleChangeUndo can snapshot and restore.
	 */
	enum Doubles
	{
		TRAIN_MASS, ROT_MASS, TRAIN_LENGTH, V_MAX_TRAIN, T_TRACT_CUTOFF, D_ANTENNAFRONT;

		public static TrainModel.Doubles[] copyValues()
		{
			return TrainModel.Doubles.values().clone();
		}
	}
}

package model;

/**
 * Restores one boolean field of a TrainModel through its public setter, so listeners are notified
 * again. The old value is read at construction, so it must be built before the field changes.
 */
class TrainModel$BooleanChangeUndo implements IUndo
{
	private TrainModel model;
	private boolean oldValue;
	private TrainModel$Booleans changedField;
	
	TrainModel$BooleanChangeUndo(TrainModel model,
			TrainModel$Booleans changedField)
	{
		this.model = model;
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
		// The setter's own EditReturn, including a new undo, is discarded here.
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

package model;

/**
 * Restores one double field of a TrainModel through its setter, so the setter's checks and
 * notifications run again. The old value is read at construction, so it must be built before the
 * field changes.
 */
class TrainModel$DoubleChangeUndo implements IUndo
{
	private TrainModel model;
	private double oldValue;
	private TrainModel$Doubles changedField;
	
	TrainModel$DoubleChangeUndo(TrainModel model, TrainModel$Doubles changedField)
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
			// vMaxTrain holds m/s, so the restored value needs no kph conversion.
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

package model;

/**
 * Captures the brake position at construction and restores it through setBrakePosition.
 */
class TrainModel$BrakePosChangeUndo implements IUndo
{
	private TrainModel model;
	private TrainModel$BrakePositions oldPosition;
	
	TrainModel$BrakePosChangeUndo(TrainModel model)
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

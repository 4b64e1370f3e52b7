package model;

public enum TrainModel$BrakePositions
{
	/**
	 * Written to and read from XML under these exact names.
	 */
	FG, FP, PP;
	/**
	 * Each caller gets its own array, so changing it affects no one else.
	 */
	public static TrainModel$BrakePositions[] copyValues()
	{
		return TrainModel$BrakePositions.values().clone();
	}
}

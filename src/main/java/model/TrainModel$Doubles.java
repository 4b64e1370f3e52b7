package model;

/**
 * Selects which double field a DoubleChangeUndo restores.
 */
enum TrainModel$Doubles
{
	TRAIN_MASS, ROT_MASS, TRAIN_LENGTH, V_MAX_TRAIN, T_TRACT_CUTOFF, D_ANTENNAFRONT;
	
	/**
	 * Each caller gets its own array, so changing it affects no one else.
	 */
	public static TrainModel$Doubles[] copyValues()
	{
		return TrainModel$Doubles.values().clone();
	}
}

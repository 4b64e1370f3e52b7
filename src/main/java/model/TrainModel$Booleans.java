package model;

/**
 * Selects which boolean field a BooleanChangeUndo restores.
 */
enum TrainModel$Booleans
{
	DEFAULT_ROT_MASS, TCO_IMPLEMENTED, SB_INTERFACE, SB_FEEDBACK;
	
	/**
	 * Each caller gets its own array, so changing it affects no one else.
	 */
	public static TrainModel$Booleans[] copyValues()
	{
		return TrainModel$Booleans.values().clone();
	}
}

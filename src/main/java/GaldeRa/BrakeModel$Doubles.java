package GaldeRa;

/**
 * One constant per BrakeModel value that DoubleChangeUndo can restore.
 */
enum BrakeModel$Doubles {
	AD_DRY,
	T_EB,
	K_WET,
	A_SB,
	T_SB;
}

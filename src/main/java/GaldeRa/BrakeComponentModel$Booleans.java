package GaldeRa;

/**
 * Selects which boolean field a BooleanChangeUndo saves and restores.
 */
enum Booleans {
	IS_ADH_IND,
	HAS_INFL_SB;
	
	public static Booleans[] copyValues() {
		return(Booleans[]) values().clone();
	}
}

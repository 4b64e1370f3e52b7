package presenter;

/**
 * Enumeration of the data fields of brakeForce types.
 */
public enum GaldeRaModelPresenter$bfmvalues {
    NAME, Q, DAD0, DAD1, DAD2, DAD3, DAD4, DAD5, DAD6, DT_EB, N_EL_TRAIN, STATES, INCLUDES,
    ADH, DECDECELLOWADH, SB;

    /**
     * Callers get their own array, so changing it leaves other callers' copies untouched.
     */
    public static GaldeRaModelPresenter$bfmvalues[] copyValues() {
        return (GaldeRaModelPresenter$bfmvalues[]) values().clone();
    }
}

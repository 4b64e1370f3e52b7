package presenter;

/**
 * Boolean train model fields handled by editCheckbox.
 */
public enum TrainModelPresenter$TrainModelCheckboxes {
    DEF_ROT_MASS,
    HAS_SB_INTERFACE,
    HAS_SB_FEEDBACK_INTERFACE,
    TCUTOFF_AT_WARNING;
    /**
     * Returns a fresh array, so changing it does not affect the enum.
     */
    public static TrainModelPresenter$TrainModelCheckboxes[] cloneValues() {return values().clone();}
}

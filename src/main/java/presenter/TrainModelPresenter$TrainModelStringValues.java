package presenter;

/**
 * Text fields handled by editStringValue, each parsed as a double.
 */
public enum TrainModelPresenter$TrainModelStringValues {
    TRAIN_MASS,
    TRAIN_ROT_MASS,
    T_TCUTOFF,
    TRAIN_LENGTH,
    V_MAX,
    D_ANTENNA;
    public static TrainModelPresenter$TrainModelStringValues[] cloneValues() {return values().clone();}
}

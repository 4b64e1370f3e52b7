package presenter;

/**
 * Brake positions handled by editRadioButton, one per TrainModel position.
 */
public enum TrainModelPresenter$TrainModelRadioButtons {
    FG,
    FP,
    PP;
    public static TrainModelPresenter$TrainModelRadioButtons[] cloneValues() {return values().clone();}
}

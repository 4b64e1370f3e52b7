package presenter;

/**
 * Identifies which train-model field ChangeTrainModelCommand edits.
 */
public enum GaldeRaModelPresenter$GaldeRaModelStringValues {
    // Train model parameters
    TRAIN_MODEL_PREFIX, // num elements
    AD, T_EB_buildup, ADS, T_EB_buildup_S, VL; // brake deceleration entries

    public static GaldeRaModelPresenter$GaldeRaModelStringValues[] getValues() {
        return GaldeRaModelPresenter$GaldeRaModelStringValues.values().clone();
    }
}

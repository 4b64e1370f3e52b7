package presenter;

/**
 * Sort modes
 */
public enum GaldeRaModelPresenter$sortModes {
    NONE(0);

    GaldeRaModelPresenter$sortModes(int value) {
    }
}

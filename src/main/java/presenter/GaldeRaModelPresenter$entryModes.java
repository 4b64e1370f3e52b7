package presenter;

/**
 * Enumeration of the entry modes: In decelerations or in brake forces.
 */
public enum GaldeRaModelPresenter$entryModes {
    DECELERATIONS, BRAKE_FORCES;
}

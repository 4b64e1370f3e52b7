package presenter;

/** The types of edit tabs. */
public enum GaldeRaModelPresenter$tabTypes {
    MasterTab,
    BrakeModelsTab,
    BrakeModelIndexSectionsTab;

    /**
     * Get a copy of {@link #values}.
     */
    public static GaldeRaModelPresenter$tabTypes[] copyValues() {
        return (GaldeRaModelPresenter$tabTypes[]) values().clone();
    }
}

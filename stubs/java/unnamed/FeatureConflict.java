package unnamed;

/** Stands in for CameraX's feature/use-case conflict: the use cases the feature needs. */
public final class FeatureConflict {
    public final String requiredUseCases;
    public final GroupableFeature feature;

    public FeatureConflict(String requiredUseCases, GroupableFeature feature) {
        this.requiredUseCases = requiredUseCases;
        this.feature = feature;
    }
}

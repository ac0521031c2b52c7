package unnamed;

/** Stands in for CameraX's Supported resolution result: the resolved group. */
public final class SupportedResolution extends FeatureGroupResolution {
    public final FeatureSet features;

    public SupportedResolution(FeatureSet features) {
        this.features = features;
    }
}

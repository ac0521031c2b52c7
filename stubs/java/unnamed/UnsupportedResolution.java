package unnamed;

/** Stands in for CameraX's Unsupported resolution result. */
public final class UnsupportedResolution extends FeatureGroupResolution {
    public static final UnsupportedResolution INSTANCE = new UnsupportedResolution();

    private UnsupportedResolution() {
    }
}

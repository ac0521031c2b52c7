package unnamed;

/** Stands in for CameraX's feature-group resolution result. */
public abstract class FeatureGroupResolution {
}

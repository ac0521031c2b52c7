package unnamed;

/** Stands in for CameraX GroupableFeature's feature types, in their declared order. */
public enum FeatureKind {
    DYNAMIC_RANGE, FPS_RANGE, VIDEO_STABILIZATION, IMAGE_FORMAT, RECORDING_QUALITY
}

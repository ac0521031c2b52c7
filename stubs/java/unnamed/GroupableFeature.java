package unnamed;

/** Stand-in for CameraX GroupableFeature. */
public interface GroupableFeature {
    FeatureKind kind();

    boolean isSupported(CameraInfoHandle cameraInfo, SessionRequest request);
}

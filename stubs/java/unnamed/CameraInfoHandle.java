package unnamed;

/** Stand-in for CameraX CameraInfoInternal: the camera checks a resolved feature group. */
public interface CameraInfoHandle {
    void validateFeatureGroup(SessionRequest request, FeatureSet features);
}

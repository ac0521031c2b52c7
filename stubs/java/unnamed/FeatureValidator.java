package unnamed;

/** Stands in for CameraX's feature-group validator: the camera checks the group. */
public final class FeatureValidator {
    private FeatureValidator() {
    }

    public static void validate(CameraInfoHandle cameraInfo, SessionRequest request, FeatureSet features) {
        cameraInfo.validateFeatureGroup(request, features);
    }
}

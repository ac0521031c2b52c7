package unnamed;

/** Whether the camera can be used now; BridgeHandler switches on the order of these constants. */
public enum CameraAvailability {
    AVAILABLE,
    REQUEST_PERMISSION,
    UNAVAILABLE
}

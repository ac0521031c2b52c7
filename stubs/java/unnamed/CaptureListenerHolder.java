package unnamed;

import android.hardware.camera2.CameraCaptureSession;

/** CameraX role of the merged classes: a minimal compiling type with only the called members. */
public class CaptureListenerHolder {
    public CameraCaptureSession.CaptureCallback listener;
}

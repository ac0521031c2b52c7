/*
 * Holds the arguments of a lost-buffer camera capture event so that the holder's capture callback
 * can be invoked later, on whatever thread or executor runs this task.
 */
package unnamed;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.view.Surface;

public final class BufferLostCallbackTask implements Runnable {
    public final CaptureCallbackHolder callbackHolder;
    public final CameraCaptureSession session;
    public final CaptureRequest request;
    public final Surface surface;
    public final long timestamp;

    public BufferLostCallbackTask(CaptureCallbackHolder callbackHolder, CameraCaptureSession cameraCaptureSession, CaptureRequest captureRequest, Surface surface, long timestamp) {
        this.callbackHolder = callbackHolder;
        this.session = cameraCaptureSession;
        this.request = captureRequest;
        this.surface = surface;
        this.timestamp = timestamp;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // The callback is read from the holder when run executes, so if the holder's callback
        // changes before then, the new one receives the event.
        this.callbackHolder.callback.onCaptureBufferLost(this.session, this.request, this.surface, this.timestamp);
    }
}

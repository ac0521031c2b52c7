/*
 * Lazily creates one persistent MediaCodec input surface and returns the same surface on each
 * later call. Creation runs under a lock, so concurrent first callers share one instance.
 */
package unnamed;

import android.media.MediaCodec;
import android.view.Surface;

public final class PersistentSurfaceProvider implements SurfaceSource {
    public final Object lock = new Object();
    public final SurfaceHost owner;
    public Surface surface;

    public PersistentSurfaceProvider(SurfaceHost owner) {
        this.owner = owner;
    }

    public final Surface getSurface() {
        Surface result;
        synchronized (this.lock) {
            if (this.surface == null) {
                this.surface = MediaCodec.createPersistentInputSurface();
            }
            result = this.surface;
        }
        return result;
    }
}

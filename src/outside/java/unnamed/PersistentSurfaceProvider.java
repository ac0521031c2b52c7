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
        Surface createPersistentInputSurface;
        synchronized (this.lock) {
            if (this.surface == null) {
                this.surface = MediaCodec.createPersistentInputSurface();
            }
            createPersistentInputSurface = this.surface;
        }
        return createPersistentInputSurface;
    }
}

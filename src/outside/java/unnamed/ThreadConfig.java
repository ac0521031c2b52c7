/*
 * Wraps one executor, the only field that equals, hashCode and toString read apart from constants.
 */
package unnamed;

import java.util.concurrent.Executor;

public final class ThreadConfig {

    public final Executor cameraExecutor;

    public ThreadConfig(js2 executor, int mask) {
        // Bit 8 of mask discards the passed executor, so a mask such as 8 or 12 leaves
        // cameraExecutor null.
        if ((mask & 8) != 0) {
            executor = null;
        }
        cameraExecutor = executor;
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof ThreadConfig)) {
            return false;
        }
        ThreadConfig threadConfig = (ThreadConfig)object;
        // Equality goes through rg1.a on the executors alone.
        if (!rg1.a(cameraExecutor, threadConfig.cameraExecutor)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        Executor executor = cameraExecutor;
        int n = executor == null ? 0 : executor.hashCode();
        // Example: a null executor hashes to 0; any other executor gives its own hash times 29791.
        return n * 29791;
    }

    @Override
    public final String toString() {
        // Every field other than the camera executor prints as null.
        return "ThreadConfig(defaultLightweightExecutor=" + null + ", defaultBackgroundExecutor=" + null + ", defaultBlockingExecutor=" + null + ", defaultCameraExecutor=" + cameraExecutor + ", defaultCameraHandler=" + null + ", defaultCameraHandlerFn=" + null + ", testOnlyScope=" + null + ')';
    }
}

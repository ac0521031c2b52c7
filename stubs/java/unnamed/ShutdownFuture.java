package unnamed;

import java.util.concurrent.Executor;

/** CameraX role of the merged classes: a minimal compiling type with only the called members. */
public interface ShutdownFuture {
    void addListener(Runnable listener, Executor executor);
}

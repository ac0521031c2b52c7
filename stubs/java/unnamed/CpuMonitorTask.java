package unnamed;

import java.util.concurrent.Executor;

import kotlin.Lazy;

/** CameraX role of the merged classes: a minimal compiling type with only the called members. */
public class CpuMonitorTask {
    public interface Controller {
        void close();
    }

    public Controller controller;
    public Lazy lazyState;
    public CameraRepository repository;
    public Executor executor;
}

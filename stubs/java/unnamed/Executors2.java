package unnamed;

import java.util.concurrent.Executor;

/** CameraX role of the merged classes: a minimal compiling type with only the called members. */
public final class Executors2 {
    public static Executor direct() {
        return Runnable::run;
    }
}

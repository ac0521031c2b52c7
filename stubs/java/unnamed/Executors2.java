package unnamed;

import java.util.concurrent.Executor;

/**
 * Direct executor of the merged classes' CameraX and future-listener roles (PluginDispatcher,
 * TelmerexChannelDispatcher): runs each task at once on the calling thread.
 */
public final class Executors2 {
    public static Executor direct() {
        return Runnable::run;
    }
}

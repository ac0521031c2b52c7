package unnamed;

import android.os.Handler;
import android.os.Looper;

/** Stand-in for Play services' TaskExecutors: DEFAULT runs listeners on the main thread. */
public final class TaskExecutors {
    public static final TaskExecutor DEFAULT = new Handler(Looper.getMainLooper())::post;

    private TaskExecutors() {
    }
}

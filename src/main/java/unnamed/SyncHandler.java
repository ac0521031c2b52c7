package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Target of `sync` (app.telmerex/sync): the Dart side hands over the home-screen widgets' data,
 * which UpdateTask kind 4 stores on this executor, off the main thread.
 */
public final class SyncHandler {
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final Context context;

    public SyncHandler(Context context) {
        this.context = context.getApplicationContext();
    }
}

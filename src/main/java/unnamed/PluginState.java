package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.concurrent.Executors;

/**
 * The dubbed-video channel's state (PluginDispatcher kind 15): the executor that shares and saves,
 * the running exports by "ownerId|requestId" (jobs, which the compose task calls sessions) and the
 * main-thread handler that composes start on.
 */
public class PluginState extends ActivityHolder {
    public final Object executor = Executors.newSingleThreadExecutor();
    public final Object jobs = new HashMap<String, Job>();
    public final Object handler = new Handler(Looper.getMainLooper());

    public PluginState(Activity activity) {
        this.activity = activity;
        this.sessions = jobs;
    }
}

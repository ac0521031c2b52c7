package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

/**
 * Stands in for androidx.core's context helpers (registerReceiver with flags, checkSelfPermission,
 * the application context); hands on to the platform. resolve is DispatchLambda's CameraX role
 * (a compiling member only).
 */
public final class ContextHelper {
    private ContextHelper() {
    }

    public static void registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter, String permission, int flags) {
        context.registerReceiver(receiver, filter, permission, null, flags);
    }

    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }

    public static Context getApplicationContext(Context context) {
        return context.getApplicationContext();
    }

    public static Context resolve(Context context) {
        return context;
    }
}

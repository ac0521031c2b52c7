package unnamed;

import android.content.Context;

/**
 * Stands in for androidx.core's application-context helper; hands on to the platform. resolve is
 * DispatchLambda's CameraX role (a compiling member only).
 */
public final class ContextHelper {
    private ContextHelper() {
    }

    public static Context getApplicationContext(Context context) {
        return context.getApplicationContext();
    }

    public static Context resolve(Context context) {
        return context;
    }
}

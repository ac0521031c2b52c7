package unnamed;

import android.util.Log;

/** Stands in for CameraX's Logger. */
public final class CameraLog {
    private CameraLog() {
    }

    public static void debug(String tag, String message) {
        // Tags are not shortened here, unlike CameraX's Logger.
        if (isEnabled(Log.DEBUG, tag)) {
            Log.d(tag, message);
        }
    }

    public static boolean isEnabled(int level, String tag) {
        return Log.isLoggable(tag, level);
    }
}

package unnamed;

import android.util.Log;

/** CameraX role of the merged classes: a minimal compiling type with only the called members. */
public final class DebugLog {
    public static void log(String tag, String message) {
        Log.d(tag, message);
    }
}

package unnamed;

import android.util.Log;

/** Stands in for protobuf's and OkHttp's log calls in the library copies. */
public final class Diagnostics {
    private static final String TAG = "Telmerex";

    private Diagnostics() {
    }

    public static void error(String message, Exception e) {
        Log.e(TAG, message, e);
    }

    public static void warning(Class<?> cls, String message) {
        Log.w(TAG, message + cls.getName());
    }
}

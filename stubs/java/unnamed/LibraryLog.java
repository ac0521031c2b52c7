package unnamed;

import android.util.Log;

/** Stands in for the libraries' log calls that the library copies make. */
public final class LibraryLog {
    private static final String TAG = "Telmerex";

    private LibraryLog() {
    }

    public static void error(String message) {
        Log.e(TAG, message);
    }

    public static void warning(String message) {
        Log.w(TAG, message);
    }

    public static void reportNull(String message) {
        Log.e(TAG, message);
    }

    public static void reportState(String message) {
        Log.w(TAG, message);
    }

    public static void fail(String message) {
        throw new IllegalStateException(message);
    }
}

package unnamed;

import android.util.Log;

/** Google datatransport HTTP role (PluginDispatcher.postRequest): a minimal compiling type. */
public final class ErrorLog {
    public static void error(String tag, String message, Throwable e) {
        Log.e(tag, message, e);
    }

    public static void debug(String tag, String format, Object arg) {
        Log.d(tag, String.format(format, arg));
    }
}

package unnamed;

import android.content.Context;

/** Stands in for androidx.core's context helper: the application context. */
public final class ContextHelper {
    private ContextHelper() {
    }

    public static Context getApplicationContext(Context context) {
        return context.getApplicationContext();
    }
}

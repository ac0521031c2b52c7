package unnamed;

import android.content.Context;

/** CameraX role of the merged classes: a minimal compiling type with only the called members. */
public final class ContextHelper {
    public static Object resolve(Context context) {
        return context;
    }
}

package unnamed;

import android.content.Context;

/** Stands in for ContextCompat.checkSelfPermission; hands on to the platform. */
public final class PermissionUtil {
    private PermissionUtil() {
    }

    public static int check(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}

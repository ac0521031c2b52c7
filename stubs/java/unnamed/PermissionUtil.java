package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;

import androidx.core.content.ContextCompat;

/**
 * A library copy's permission helper (a permission check as ContextCompat.checkSelfPermission, the
 * protection flags of a permission); hands on to the platform.
 */
public final class PermissionUtil {
    private PermissionUtil() {
    }

    public static int checkPermission(Context context, String permission, boolean z) {
        return ContextCompat.checkSelfPermission(context, permission);
    }

    public static int getPermissionFlags(Context context, String permission) {
        try {
            PermissionInfo info = context.getPackageManager().getPermissionInfo(permission, 0);
            return info.getProtectionFlags();
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}

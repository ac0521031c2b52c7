package unnamed;

import android.content.Context;
import android.os.Process;

/** Stand-in for androidx ContextCompat.checkSelfPermission: 0 when granted, -1 when denied. */
public final class PermissionHelper {
    private PermissionHelper() {
    }

    public static int checkSelfPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}

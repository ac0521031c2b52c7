package unnamed;

import android.content.Context;

/** Android helper under the name the files use; hands on to the platform. */
public final class Permissions {
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}

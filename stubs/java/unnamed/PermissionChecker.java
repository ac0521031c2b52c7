package unnamed;

import android.content.Context;

/** A library copy's permission checker (PodcastUpdateHelper implements it). */
public interface PermissionChecker {
    int checkPermission(Context context, String permission, boolean z);

    int getPermissionFlags(Context context, String permission);
}

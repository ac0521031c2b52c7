package unnamed;

import android.app.NotificationManager;
import android.content.Context;

/** Android helper under the name the files use; hands on to the platform. */
public final class NotificationAccess {
    public final NotificationManager manager;

    public NotificationAccess(Context context) {
        manager = context.getSystemService(NotificationManager.class);
    }
}

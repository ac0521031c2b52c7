package unnamed;

import androidx.core.app.NotificationManagerCompat;

/** Stands in for androidx.core's NotificationManagerCompat under the name the code uses; hands on to it. */
public final class NotificationChecker {
    public final NotificationManagerCompat manager;

    public NotificationChecker(android.content.Context context) {
        this.manager = NotificationManagerCompat.from(context);
    }
}

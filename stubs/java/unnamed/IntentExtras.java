package unnamed;

import android.app.Notification;
import android.content.Intent;
import android.media.session.MediaSession;

/** Stand-in for the API 33 typed Intent.getParcelableExtra calls under the names the code uses. */
public final class IntentExtras {
    private IntentExtras() {
    }

    public static Object getNotification(Intent intent) {
        return intent.getParcelableExtra("notification", Notification.class);
    }

    public static Object getSessionToken(Intent intent) {
        return intent.getParcelableExtra("session", MediaSession.Token.class);
    }
}

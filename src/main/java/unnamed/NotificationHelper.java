/*
 * Reports notification readiness as a three-entry map built by MapBuilders, after first
 * registering the evening-review channel so it can be looked up. It combines three sources: the
 * runtime notification permission, the app-wide enabled switch read through NotificationAccess,
 * and a saved "asked" flag. The channel's importance is also checked. The shared single-thread
 * executor and main-looper handler are exposed for other code to use.
 */
package unnamed;

import android.Manifest;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class NotificationHelper {
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private static final String CHANNEL_EVENING = "telmerex-evening-review";

    public static final Map getNotificationStatus(Context context) {
        Object systemService = context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationManager notificationManager = (NotificationManager) systemService;
        // Channel creation runs on every call; Android treats re-creating an existing channel id
        // as an update, not a duplicate.
        notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_EVENING, "睡前再看一次", NotificationManager.IMPORTANCE_DEFAULT));
        boolean enabled = true;
        // Only API 33 and later have a runtime notification permission, so older versions count it
        // as granted (1).
        int granted = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED ? 1 : 0 : 1;
        boolean areNotificationsEnabled = new NotificationAccess(context).manager.areNotificationsEnabled();
        boolean asked = context.getSharedPreferences("telmerex-evening-permission", Context.MODE_PRIVATE).getBoolean("asked", false);
        // Example: on API 33 with permission not granted and "asked" saved as true, this gives
        // "denied"; with "asked" false it gives "notDetermined".
        String authorization = granted != 0 ? "granted" : asked ? "denied" : "notDetermined";
        NotificationChannel notificationChannel = notificationManager.getNotificationChannel(CHANNEL_EVENING);
        // A missing channel counts as disabled, as does a channel the user set to no importance.
        boolean channelEnabled = notificationChannel != null && notificationChannel.getImportance() != NotificationManager.IMPORTANCE_NONE;
        KeyValue[] pairs = new KeyValue[]{
            new KeyValue("authorization", authorization),
            new KeyValue("notificationsEnabled", granted == 0 || !areNotificationsEnabled ? false : enabled),
            new KeyValue("channelEnabled", channelEnabled)
        };
        return MapBuilders.mapOf(pairs);
    }
}

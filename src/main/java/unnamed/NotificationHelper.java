package unnamed;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class NotificationHelper {
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private static final String CHANNEL_EVENING = "telmerex-evening-review";

    public static final Map getNotificationStatus(Context context) {
        Object systemService = context.getSystemService("notification");
        NotificationManager notificationManager = (NotificationManager) systemService;
        notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_EVENING, "睡前再看一次", 3));
        boolean enabled = true;
        int granted = Build.VERSION.SDK_INT >= 33 ? ContextHelper.checkSelfPermission(context, "android.permission.POST_NOTIFICATIONS") == 0 ? 1 : 0 : 1;
        boolean areNotificationsEnabled = new NotificationAccess(context).manager.areNotificationsEnabled();
        boolean asked = context.getSharedPreferences("telmerex-evening-permission", 0).getBoolean("asked", false);
        String authorization = granted != 0 ? "granted" : asked ? "denied" : "notDetermined";
        NotificationChannel notificationChannel = notificationManager.getNotificationChannel("telmerex-evening-review");
        boolean channelEnabled = notificationChannel != null && notificationChannel.getImportance() != 0;
        KeyValue[] pairs = new KeyValue[]{
            new KeyValue("authorization", authorization),
            new KeyValue("notificationsEnabled", granted == 0 || !areNotificationsEnabled ? false : enabled),
            new KeyValue("channelEnabled", channelEnabled)
        };
        return MapBuilders.mapOf(pairs);
    }
}

/*
 * Posts a review reminder with the count of due words, creating its notification channel on each
 * broadcast before posting.
 */
package app.telmerex.telmerex;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class ReviewNotificationReceiver extends BroadcastReceiver {
    /**
     * Shows a review reminder with the number of due words from the intent.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationChannel channel = new NotificationChannel(
                "telmerex-review",
                "复习提醒",
                NotificationManager.IMPORTANCE_DEFAULT
        );
        // Creating a channel whose id already exists does not add a second one, so repeating this
        // call is harmless.
        manager.createNotificationChannel(channel);
        // A missing count extra shows as 0.
        int count = intent.getIntExtra("count", 0);
        Notification notification = new Notification.Builder(context, channel.getId())
                .setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle("Telmerex 复习提醒")
                .setContentText("今天有 " + count + " 个词可以复习")
                .setAutoCancel(true)
                .build();
        // The fixed id 7014 makes each reminder replace the previous one instead of stacking.
        manager.notify(7014, notification);
    }
}

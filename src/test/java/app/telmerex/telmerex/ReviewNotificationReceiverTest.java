/*
 * Checks that the review reminder receiver, given a broadcast with a "count" extra of 12, posts
 * notification 7014 on the "telmerex-review" channel with the count in its Chinese body text.
 */
package app.telmerex.telmerex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReviewNotificationReceiverTest {
    @Test
    public void broadcastPostsReminderWithCount() {
        Context context = RuntimeEnvironment.getApplication();
        context.sendBroadcast(new Intent(context, ReviewNotificationReceiver.class).putExtra("count", 12));
        // The broadcast is queued on the main looper, and the receiver only runs once the looper
        // is idled, so the notification would not exist yet without this step.
        shadowOf(Looper.getMainLooper()).idle();

        NotificationManager manager = context.getSystemService(NotificationManager.class);
        Notification notification = shadowOf(manager).getNotification(7014);
        assertEquals("今天有 12 个词可以复习", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("telmerex-review", notification.getChannelId());
    }
}

/*
 * Robolectric tests of MainActivity's smaller app.telmerex channels, called through ChannelCalls
 * the way the Dart side calls them. They cover pending deep links and shares, system-bar
 * visibility, notification settings, the notification permission, due-word reminders, free
 * storage, network state, the app details page and haptics. Each test builds the activity and sets
 * up the shadow state that a call depends on. It then checks both the answer and the side effect
 * left in the shadows: started intents, alarms, posted notifications and haptic feedback.
 */
package app.telmerex.telmerex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static app.telmerex.telmerex.ChannelCalls.args;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Looper;
import android.view.HapticFeedbackConstants;
import android.view.InsetsController;
import android.view.WindowInsets;

import java.time.Duration;
import java.time.Instant;
import java.time.ZoneOffset;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowStatFs;


@RunWith(RobolectricTestRunner.class)
public class BridgeHandlerTest {
    private MainActivity activity;

    /**
     * Builds and resumes the activity with intent as its launch intent; null launches it without
     * one.
     */
    private MainActivity start(Intent intent) {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        activity = controller.get();
        return activity;
    }

    /** Calls a method as the Dart side does; answers "success", "error <code>" or "notImplemented" and the value. */
    private Object[] call(String channel, String method, Map<String, Object> args) {
        // Each channel name gets the app.telmerex/ prefix, so links becomes app.telmerex/links.
        return ChannelCalls.call(activity, "app.telmerex/" + channel, method, args);
    }

    private Object answer(String channel, String method, Map<String, Object> args) {
        return ChannelCalls.value(call(channel, method, args));
    }

    @Test
    public void deepLinksFromStartAndNewIntentsAreTakenOnce() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("telmerex://widget/today"))).setup();
        activity = controller.get();
        // Links from the start intent and from later new intents are queued in arrival order; the
        // https link is left out.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("telmerex://word/42")));
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.org/")));

        assertEquals(Arrays.asList("telmerex://widget/today", "telmerex://word/42"),
                answer("links", "takePendingLinks", null));
        // Taking the links empties the queue, so a second take answers an empty list.
        assertEquals(Collections.emptyList(), answer("links", "takePendingLinks", null));
    }

    @Test
    public void incomingShareIsTakenOnce() {
        start(new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "serendipity").putExtra(Intent.EXTRA_SUBJECT, "word"));

        // The share's text, subject and MIME type come back together as one map.
        Map<?, ?> share = (Map<?, ?>) answer("incoming_share", "takePending", null);
        assertEquals("serendipity", share.get("text"));
        assertEquals("word", share.get("subject"));
        assertEquals("text/plain", share.get("type"));
        // Nothing remains after the first take, so the second one answers null.
        assertNull(answer("incoming_share", "takePending", null));
    }

    @Test
    public void chromeHidesAndShowsSystemBars() {
        start(null);
        InsetsController controller = (InsetsController) activity.getWindow().getInsetsController();

        assertEquals(true, answer("chrome", "setChromeVisible", args("visible", false)));
        // With the bars hidden, the requested visible types have no system-bar bits left.
        assertEquals(0, controller.getRequestedVisibleTypes() & WindowInsets.Type.systemBars());
        // With no visible argument, the bars are shown again.
        assertEquals(true, answer("chrome", "setChromeVisible", Collections.emptyMap()));
        assertEquals(WindowInsets.Type.systemBars(), controller.getRequestedVisibleTypes() & WindowInsets.Type.systemBars());
    }

    @Test
    public void notificationSettingsAndPermissionRequest() {
        start(null);
        assertEquals(true, answer("notifications", "openSettings", null));
        Intent settings = shadowOf(activity).getNextStartedActivity();
        // openSettings starts the system's notification settings page for this package.
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", settings.getAction());
        assertEquals(activity.getPackageName(), settings.getStringExtra("android.provider.extra.APP_PACKAGE"));

        // Not granted yet: the answer waits for the permission request's result.
        Object[] answer = call("notifications", "requestAfterFirstReview", null);
        // A null status means the call has not been answered yet; ChannelCalls fills in the same
        // array once the permission result arrives.
        assertNull(answer[0]);
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // -1 is PERMISSION_DENIED, so the waiting call is answered denied.
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode,
                new String[] {Manifest.permission.POST_NOTIFICATIONS}, new int[] {-1});
        assertEquals("denied", answer[1]);
        NotificationManager manager = activity.getSystemService(NotificationManager.class);
        // The telmerex-review channel exists by this point.
        assertEquals("telmerex-review", shadowOf(manager).getNotificationChannels().get(0).getId());

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // Once the permission is granted, the call answers at once, without a request.
        assertEquals("granted", answer("notifications", "requestAfterFirstReview", null));
    }

    @Test
    public void scheduledDueWordsPostTheReminderAtTheAlarm() {
        start(null);
        AlarmManager alarms = activity.getSystemService(AlarmManager.class);
        // Due three hours ahead and written as ISO-8601 with a +08:00 offset; the alarm below must
        // fire at exactly the same instant, so the offset has to be honoured.
        long due = System.currentTimeMillis() + Duration.ofHours(3).toMillis();
        String at = Instant.ofEpochMilli(due).atOffset(ZoneOffset.ofHours(8)).toString();
        // Without the notification permission nothing is scheduled.
        assertEquals(false, answer("notifications", "scheduleDueWords", args("count", 5, "at", at)));

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // A count of 0, a time that cannot be parsed and a missing time each answer false and
        // schedule nothing.
        assertEquals(false, answer("notifications", "scheduleDueWords", args("count", 0, "at", at)));
        assertEquals(false, answer("notifications", "scheduleDueWords", args("count", 5, "at", "tomorrow")));
        assertEquals(false, answer("notifications", "scheduleDueWords", args("count", 5)));
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());

        assertEquals(true, answer("notifications", "scheduleDueWords", args("count", 5, "at", at)));
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
        // An RTC_WAKEUP alarm set to the due instant in epoch milliseconds.
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertEquals(due, alarm.getTriggerAtMs());
        NotificationManager manager = activity.getSystemService(NotificationManager.class);
        // Notification 7014 is posted only when the alarm fires, not when it is scheduled.
        assertNull(shadowOf(manager).getNotification(7014));
        shadowOf(alarms).fireAlarm(alarm);
        // The main looper is drained so that the work queued by the alarm runs.
        shadowOf(Looper.getMainLooper()).idle();

        Notification notification = shadowOf(manager).getNotification(7014);
        // The reminder text carries the count 5.
        assertEquals("今天有 5 个词可以复习", notification.extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void freeBytesOfTheFilesDirectory() {
        start(null);
        // registerStats sets 100 total, 20 free and 10 available blocks. The answer of 10 × 4096
        // shows that available blocks are counted, not free ones, at the shadow's 4096-byte block
        // size.
        ShadowStatFs.registerStats(activity.getFilesDir(), 100, 20, 10);
        assertEquals(10L * 4096L, answer("storage", "freeBytes", null));
    }

    @Test
    public void networkState() {
        start(null);
        ConnectivityManager connectivity = activity.getSystemService(ConnectivityManager.class);
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(wifi).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        // The active network becomes Wi-Fi with internet access, but still metered.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), wifi);

        assertEquals(true, answer("network", "hasDefaultNetwork", null));
        // Wi-Fi alone is not enough; hasUnmeteredWifi also needs NOT_METERED.
        assertEquals(false, answer("network", "hasUnmeteredWifi", null));
        shadowOf(wifi).addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED);
        assertEquals(true, answer("network", "hasUnmeteredWifi", null));
        // With no proxy set, systemProxy answers null.
        assertNull(answer("network", "systemProxy", null));

        // With no active network info, both checks now answer false.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertEquals(false, answer("network", "hasDefaultNetwork", null));
        assertEquals(false, answer("network", "hasUnmeteredWifi", null));
    }

    @Test
    public void appSettingsOpensTheDetailsPage() {
        start(null);
        assertEquals(true, answer("app_settings", "open", null));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", intent.getAction());
        assertEquals("package:" + activity.getPackageName(), intent.getDataString());
        // Methods the channel does not know answer notImplemented.
        assertEquals("notImplemented", call("app_settings", "close", null)[0]);
    }

    @Test
    public void hapticsConfirmOrRejectWithWindowFocus() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // An unknown kind is refused with bad_arguments even before the window has focus.
        assertEquals("error bad_arguments", call("haptics", "notify", args("kind", "warning"))[0]);

        controller.windowFocusChanged(true);
        // With focus, error plays REJECT feedback and answers true.
        assertEquals(true, answer("haptics", "notify", args("kind", "error")));
        assertEquals(HapticFeedbackConstants.REJECT, shadowOf(activity.getWindow().getDecorView()).lastHapticFeedbackPerformed());
        controller.windowFocusChanged(false);
        // Without focus, the call answers false.
        assertEquals(false, answer("haptics", "notify", args("kind", "success")));
    }
}

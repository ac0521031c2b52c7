/*
 * Robolectric tests of the evening-reminder channel, plus one of the clipboard probe. start()
 * grants the notification permission, builds the activity, installs a listener that collects
 * events sent to the Dart side, and drains pending work. call() sends a call through ChannelCalls
 * and keeps draining the NotificationHelper executor and the main looper until an answer arrives.
 * Tests bind an owner token and upsert reminders with wall-clock fire and expiry times. They then
 * fire alarms through ShadowAlarmManager, open notifications through the activity controller, send
 * a boot broadcast, deny the permission or block the executor. Finally they check alarms, posted
 * notifications, pending reminders, events and answers.
 */
package app.telmerex.telmerex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static app.telmerex.telmerex.ChannelCalls.args;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

import unnamed.NotificationHelper;

@RunWith(RobolectricTestRunner.class)
public class EveningRemindersTest {
    private static final String CHANNEL = "app.telmerex/evening_notification";
    private final Application context = RuntimeEnvironment.getApplication();
    /**
     * The shadow of the application's AlarmManager, so tests can inspect, fire or cancel what the
     * code scheduled.
     */
    private final ShadowAlarmManager alarms = shadowOf(context.getSystemService(AlarmManager.class));
    /**
     * Every event the code sends to the Dart side, in arrival order.
     */
    private final List<Object> events = new ArrayList<>();
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void start() {
        // Granted up front, so upserts are not blocked; single tests deny it to reach the
        // permission paths.
        shadowOf(context).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Only events are recorded; method calls sent toward the Dart side are ignored.
        activity.messenger.setListener(new unnamed.EngineMessenger.Listener() {
            @Override
            public void onEvent(String channel, Object event) {
                events.add(event);
            }

            @Override
            public void onMethodCall(String channel, String method, Object arguments) {
            }
        });
        // Work started by activity setup finishes before any test begins.
        drain();
    }

    /** Waits for the reminders executor and the main looper, twice for work they hand each other. */
    private static void drain() {
        // Each round waits on the executor and then idles the looper; extra rounds catch work
        // either one queues for the other.
        for (int i = 0; i < 3; i++) {
            try {
                // get() blocks until the empty task has run on the executor.
                NotificationHelper.executor.submit(() -> { }).get();
            } catch (Exception e) {
                // An interrupted or failed wait fails the test instead of being swallowed.
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private Object call(String channel, String method, Map<String, Object> args) {
        Object[] answer = ChannelCalls.send(activity, channel, method, args);
        // At most 500 drains; if still unanswered, the result is null.
        for (int i = 0; i < 500 && answer[0] == null; i++) {
            drain();
        }
        // Flattens the answer: success gives the value, and an error gives "error <code>
        // <message>", for example "error evening_notification Missing title".
        return "success".equals(answer[0]) ? answer[1] : answer[0] == null ? null : answer[0] + " " + answer[1];
    }

    private Map<String, Object> reminder(String id, long revision, long fireAt, long expiresAt) {
        // The attemptId is derived from the revision, for example "a-1" for revision 1.
        return args("id", id, "ownerToken", "owner-1", "revision", revision, "attemptId", "a-" + revision,
                "fireAtUtcEpochMillis", fireAt, "expiresAtUtcEpochMillis", expiresAt,
                "title", "Evening review", "body", "12 words are waiting");
    }

    private Object upsert(String id, long revision, long fireInMs) {
        long now = System.currentTimeMillis();
        // Each reminder expires one hour after it is due to fire.
        return call(CHANNEL, "upsert", reminder(id, revision, now + fireInMs, now + fireInMs + 3_600_000L));
    }

    private List<Notification> notifications() {
        return shadowOf(context.getSystemService(NotificationManager.class)).getAllNotifications();
    }

    @Test
    public void upsertSetsAnAlarmThatPostsTheReminder() {
        call(CHANNEL, "bindOwner", args("ownerToken", "owner-1"));
        Map<?, ?> answer = (Map<?, ?>) upsert("r1", 1, 60_000L);
        assertEquals("accepted", answer.get("status"));
        assertNull(answer.get("reason"));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // RTC_WAKEUP matches the wall-clock times the reminder was given.
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        // A one-second tolerance, because the time is read again after the call returned.
        assertEquals(System.currentTimeMillis() + 60_000L, alarm.getTriggerAtMs(), 1_000L);
        // Firing runs the app's alarm receiver; the drain lets the executor post the notification.
        alarms.fireAlarm(alarm);
        drain();
        Notification posted = notifications().get(0);
        assertEquals("telmerex-evening-review", posted.getChannelId());
        assertEquals("Evening review", shadowOf(posted).getContentTitle());
        assertEquals("12 words are waiting", shadowOf(posted).getContentText());
    }

    private Notification open(int index) {
        Notification posted = notifications().get(index);
        // Delivers the notification's saved content intent to the running activity, as a tap
        // would.
        controller.newIntent(shadowOf(posted.contentIntent).getSavedIntent());
        drain();
        return posted;
    }

    @Test
    public void openingTheNotificationReachesTheDartSide() {
        call(CHANNEL, "bindOwner", args("ownerToken", "owner-1"));
        upsert("r1", 1, 60_000L);
        upsert("r2", 1, 60_000L);
        // Two ids give two separate pending reminders and two alarms.
        Map<?, ?> pending = (Map<?, ?>) call(CHANNEL, "pending", args());
        assertEquals(2, ((List<?>) pending.get("reminders")).size());
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            alarms.fireAlarm(alarm);
        }
        drain();
        // Fired reminders are no longer pending.
        assertEquals(0, ((List<?>) ((Map<?, ?>) call(CHANNEL, "pending", args())).get("reminders")).size());
        // Opened while no one listens: kept for consumeInitialOpen, once.
        open(0);
        Map<?, ?> first = (Map<?, ?>) call(CHANNEL, "consumeInitialOpen", args());
        assertEquals("owner-1", first.get("ownerToken"));
        assertNull(call(CHANNEL, "consumeInitialOpen", args()));
        // Opened while the Dart side listens: sent as an event and not kept.
        activity.messenger.listen(CHANNEL + "_events");
        drain();
        open(1);
        assertEquals(1, events.size());
        // The event is for the second notification, so its id differs from the one consumed
        // earlier.
        assertTrue(!((Map<?, ?>) events.get(0)).get("id").equals(first.get("id")));
        assertNull(call(CHANNEL, "consumeInitialOpen", args()));
    }

    @Test
    public void bootRearmsTheStoredReminders() {
        call(CHANNEL, "bindOwner", args("ownerToken", "owner-1"));
        upsert("r1", 1, 60_000L);
        // The trigger time is saved, then the alarm is cancelled directly, leaving only the stored
        // reminder to rebuild from.
        long fireAt = alarms.peekNextScheduledAlarm().getTriggerAtMs();
        context.getSystemService(AlarmManager.class).cancel(alarms.peekNextScheduledAlarm().operation);
        assertNull(alarms.peekNextScheduledAlarm());
        // setPackage directs the boot broadcast to this app's receivers.
        context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(context.getPackageName()));
        drain();
        // The boot receiver rearms the reminder at its original fire time.
        assertEquals(fireAt, alarms.peekNextScheduledAlarm().getTriggerAtMs());
    }

    @Test
    public void anExpiredReminderIsDroppedNotPostedOrRearmed() throws InterruptedException {
        call(CHANNEL, "bindOwner", args("ownerToken", "owner-1"));
        long now = System.currentTimeMillis();
        // The registry keeps wall-clock times: this reminder is due in 2 s and expires 1 s later.
        call(CHANNEL, "upsert", reminder("r1", 1, now + 2_000L, now + 3_000L));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // Real sleeping past expiry (3 s plus 100 ms) is needed because expiry is checked against
        // wall-clock time, not the looper clock.
        Thread.sleep(3_100L);
        alarms.fireAlarm(alarm);
        drain();
        assertTrue(notifications().isEmpty());
        assertEquals(0, ((List<?>) ((Map<?, ?>) call(CHANNEL, "pending", args())).get("reminders")).size());
        context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(context.getPackageName()));
        drain();
        // Once the expired reminder has been dropped, boot has nothing to rearm.
        assertNull(alarms.peekNextScheduledAlarm());
    }

    @Test
    public void upsertValidatesAndAnswersBlockedReasons() {
        long now = System.currentTimeMillis();
        // Before bindOwner the write is blocked with ownerOrExpired.
        assertEquals("ownerOrExpired", ((Map<?, ?>) upsert("r1", 1, 60_000L)).get("reason"));
        call(CHANNEL, "bindOwner", args("ownerToken", "owner-1"));
        Map<String, Object> request = reminder("r1", 1, now + 60_000L, now + 120_000L);
        request.remove("title");
        assertEquals("error evening_notification Missing title", call(CHANNEL, "upsert", request));
        request.remove("id");
        // With both id and title missing, the id is reported, so it is checked first.
        assertEquals("error evening_notification Missing id", call(CHANNEL, "upsert", request));
        // new char[161] holds 161 NUL characters, which become a 161-character id of 'x'; it is
        // refused and the handler's exception message is passed through.
        request.put("id", new String(new char[161]).replace('\0', 'x'));
        assertEquals("error evening_notification Failed requirement.", call(CHANNEL, "upsert", request));
        // A fire time one second in the past is also answered with ownerOrExpired.
        assertEquals("ownerOrExpired", ((Map<?, ?>) upsert("r1", 1, -1_000L)).get("reason"));
        assertEquals("accepted", ((Map<?, ?>) upsert("r1", 2, 60_000L)).get("status"));
        // Revision 1 after the accepted revision 2 is blocked as stale.
        Map<?, ?> stale = (Map<?, ?>) upsert("r1", 1, 60_000L);
        assertEquals("blocked", stale.get("status"));
        assertEquals("staleRevision", stale.get("reason"));
        shadowOf(context).denyPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // Even a newer revision 3 is blocked once the permission is denied.
        assertEquals("permission", ((Map<?, ?>) upsert("r1", 3, 60_000L)).get("reason"));
        // The blocked writes left the accepted revision and its one alarm in place.
        assertEquals(1, alarms.getScheduledAlarms().size());
    }

    @Test
    public void requestAfterOnboardingAsksAndAnswersFromTheResult() {
        // Denied first, so the call has to ask for the permission instead of answering at once.
        shadowOf(context).denyPermissions(Manifest.permission.POST_NOTIFICATIONS);
        Object[] answer = ChannelCalls.send(activity, CHANNEL, "requestAfterOnboarding", args());
        drain();
        assertEquals(7814, shadowOf(activity).getLastRequestedPermission().requestCode);
        shadowOf(context).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // A grant result of 0 is PERMISSION_GRANTED; the pending call is answered only from this
        // callback.
        activity.onRequestPermissionsResult(7814, new String[]{Manifest.permission.POST_NOTIFICATIONS}, new int[]{0});
        // ChannelCalls.value fails the test unless the answer is a success.
        assertEquals("granted", ((Map<?, ?>) ChannelCalls.value(answer)).get("authorization"));
    }

    @Test
    public void theReceiverGuardEndsAStuckDeliveryAfterEightSeconds() throws Exception {
        call(CHANNEL, "bindOwner", args("ownerToken", "owner-1"));
        upsert("r1", 1, 60_000L);
        CountDownLatch stuck = new CountDownLatch(1);
        // A task that waits on the latch occupies the executor, so the fired delivery cannot run.
        NotificationHelper.executor.execute(() -> {
            try {
                stuck.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        try {
            alarms.fireAlarm(alarms.peekNextScheduledAlarm());
            // Moving the main clock on eight seconds lets the receiver's guard end the delivery.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        } finally {
            // Released in a finally, so the executor is freed even if firing throws.
            stuck.countDown();
        }
        drain();
        assertTrue(notifications().isEmpty());
        // The delivery cut short posted nothing, so the reminder is still pending.
        assertEquals(1, ((List<?>) ((Map<?, ?>) call(CHANNEL, "pending", args())).get("reminders")).size());
    }

    @Test
    public void clipboardProbeReadsOnlyTheDescription() {
        String channel = "app.telmerex/clipboard";
        ClipboardManager clipboard = context.getSystemService(ClipboardManager.class);
        // An empty clipboard gives false and no change token.
        Map<?, ?> none = (Map<?, ?>) call(channel, "probeWebUrl", null);
        assertEquals(false, none.get("probableWebUrl"));
        assertNull(none.get("changeToken"));
        clipboard.setPrimaryClip(new ClipData("page", new String[]{"text/uri-list"},
                new ClipData.Item(android.net.Uri.parse("https://example.org/a"))));
        Map<?, ?> link = (Map<?, ?>) call(channel, "probeWebUrl", null);
        assertEquals(true, link.get("probableWebUrl"));
        assertTrue(link.get("changeToken") instanceof String);
        clipboard.setPrimaryClip(ClipData.newPlainText("note", "https://example.org/b"));
        // Plain text holding a URL gives false, and plain text "x" labelled "Shared LINK" gives
        // true: the outcome follows the clip's description, never its text.
        assertEquals(false, ((Map<?, ?>) call(channel, "probeWebUrl", null)).get("probableWebUrl"));
        clipboard.setPrimaryClip(ClipData.newPlainText("Shared LINK", "x"));
        assertEquals(true, ((Map<?, ?>) call(channel, "probeWebUrl", null)).get("probableWebUrl"));
    }
}

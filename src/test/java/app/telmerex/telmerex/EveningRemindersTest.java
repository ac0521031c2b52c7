package app.telmerex.telmerex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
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
import java.util.LinkedHashMap;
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

import unnamed.MethodResult;
import unnamed.NotificationHelper;

@RunWith(RobolectricTestRunner.class)
public class EveningRemindersTest {
    private static final String CHANNEL = "app.telmerex/evening_notification";
    private final Application context = RuntimeEnvironment.getApplication();
    private final ShadowAlarmManager alarms = shadowOf(context.getSystemService(AlarmManager.class));
    private final List<Object> events = new ArrayList<>();
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void start() {
        shadowOf(context).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        activity.messenger.setListener(new unnamed.EngineMessenger.Listener() {
            @Override
            public void onEvent(String channel, Object event) {
                events.add(event);
            }

            @Override
            public void onMethodCall(String channel, String method, Object arguments) {
            }
        });
        drain();
    }

    /** Waits for the reminders executor and the main looper, twice for work they hand each other. */
    private static void drain() {
        for (int i = 0; i < 3; i++) {
            try {
                NotificationHelper.executor.submit(() -> { }).get();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private Object call(String channel, String method, Map<String, Object> args) {
        Object[] answer = new Object[1];
        activity.messenger.call(channel, method, args, new MethodResult() {
            @Override
            public void success(Object result) {
                answer[0] = result == null ? "null" : result;
            }

            @Override
            public void error(String code, String message, Object details) {
                answer[0] = "error " + code + " " + message;
            }

            @Override
            public void notImplemented() {
                answer[0] = "notImplemented";
            }
        });
        for (int i = 0; i < 500 && answer[0] == null; i++) {
            drain();
        }
        return "null".equals(answer[0]) ? null : answer[0];
    }

    private static Map<String, Object> args(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    private Map<String, Object> reminder(String id, long revision, long fireAt, long expiresAt) {
        return args("id", id, "ownerToken", "owner-1", "revision", revision, "attemptId", "a-" + revision,
                "fireAtUtcEpochMillis", fireAt, "expiresAtUtcEpochMillis", expiresAt,
                "title", "Evening review", "body", "12 words are waiting");
    }

    private Object upsert(String id, long revision, long fireInMs) {
        long now = System.currentTimeMillis();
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
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertEquals(System.currentTimeMillis() + 60_000L, alarm.getTriggerAtMs(), 1_000L);
        alarms.fireAlarm(alarm);
        drain();
        Notification posted = notifications().get(0);
        assertEquals("telmerex-evening-review", posted.getChannelId());
        assertEquals("Evening review", shadowOf(posted).getContentTitle());
        assertEquals("12 words are waiting", shadowOf(posted).getContentText());
    }
}

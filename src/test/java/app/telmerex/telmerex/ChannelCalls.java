package app.telmerex.telmerex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;

import unnamed.MethodResult;

/** Test helper: sends channel calls as the Dart side does and records their answers. */
final class ChannelCalls {
    private ChannelCalls() {
    }

    /** Sends a call; the array fills with "success", "error <code>" or "notImplemented", then the value or message, then the details. */
    static Object[] send(MainActivity activity, String channel, String method, Map<String, Object> args) {
        Object[] answer = new Object[3];
        activity.messenger.call(channel, method, args, new MethodResult() {
            @Override
            public void success(Object value) {
                answer[1] = value;
                answer[0] = "success";
            }

            @Override
            public void error(String code, String message, Object details) {
                answer[1] = message;
                answer[2] = details;
                answer[0] = "error " + code;
            }

            @Override
            public void notImplemented() {
                answer[0] = "notImplemented";
            }
        });
        return answer;
    }

    /** Sends a call and idles the main looper once. */
    static Object[] call(MainActivity activity, String channel, String method, Map<String, Object> args) {
        Object[] answer = send(activity, channel, method, args);
        shadowOf(Looper.getMainLooper()).idle();
        return answer;
    }

    /** Until answered, at most steps times: idles the main looper (moving its clock on by clockMs) and sleeps 10 ms for background work. */
    static Object[] await(Object[] answer, int steps, long clockMs) throws InterruptedException {
        for (int i = 0; i < steps && answer[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(clockMs));
            Thread.sleep(10);
        }
        return answer;
    }

    /** The value of a successful answer. */
    static Object value(Object[] answer) {
        assertEquals(String.valueOf(answer[1]), "success", answer[0]);
        return answer[1];
    }

    static Map<String, Object> args(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }
}

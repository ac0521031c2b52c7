package app.telmerex.telmerex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.os.Looper;
import android.speech.RecognitionService;
import android.speech.SpeechRecognizer;
import android.util.Base64;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowSpeechRecognizer;

import unnamed.EngineMessenger;
import unnamed.LocalVideoBridge;
import unnamed.MethodCall;
import unnamed.MethodResult;

/**
 * The start command: starts MainActivity under Robolectric and plays the Dart side from a JSON file
 * of calls, [{"channel": "...", "method": "...", "args": {...}}, ...], given as -Dcalls=FILE. A
 * value {"$base64": "..."} in the args is sent as byte[]; byte[] answers print the same way. It
 * prints one line per reply, per event and per call that the Android side makes to the Dart side.
 * Run: mvn -q test -Dtest=Start -Dcalls=FILE (-Dwait=MILLIS bounds the wait for each reply).
 * A value {"$now": MILLIS} is the wall clock plus MILLIS; a step {"fireAlarms": true} fires the
 * alarms set so far, as when their time comes. A permission prompt is answered as the user
 * allowing it, and each notification posted is printed.
 * It also plays the system for started services (each start reaches the service) and the user
 * for an entry {"press": "TITLE"}: the newest notification button of that title is pressed.
 * It plays the system's document and media picker: a call that opens one is answered once a step
 * {"pick": "/path/file"} (or {"pick": null}, cancelled) answers the newest picker. A value
 * {"$files": "dir/name"} is that path in the app's files dir (where a push step puts a file, as the
 * Dart side saves one), and {"$sha256": "/path/file"} the file's SHA-256 in hex.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void run() throws Exception {
        String file = System.getProperty("calls");
        if (file == null) {
            throw new IllegalArgumentException("give the call file as -Dcalls=FILE");
        }
        long waitMs = Long.getLong("wait", 10000L);
        JSONArray calls = new JSONArray(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
        // Podcast transcription: the device's raw-audio decoder for WAV windows
        RawAudioDecoder.install();
        SystemDocuments.install();
        SystemVoiceShadow.install();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        EngineMessenger messenger = activity.messenger;
        messenger.setListener(new EngineMessenger.Listener() {
            @Override
            public void onEvent(String channel, Object event) {
                if (event instanceof MethodCall) {
                    MethodCall end = (MethodCall) event;
                    print("event " + channel + " " + end.method + " " + json(end.arguments));
                } else {
                    print("event " + channel + " " + json(event));
                }
            }

            @Override
            public void onMethodCall(String channel, String method, Object arguments) {
                print("call " + channel + " " + method + " " + json(arguments));
            }
        });
        for (String channel : messenger.eventChannels()) {
            messenger.listen(channel);
        }
        for (int i = 0; i < calls.length(); i++) {
            JSONObject call = calls.getJSONObject(i);
            if (call.optBoolean("fireAlarms")) {
                ShadowAlarmManager alarms = shadowOf(activity.getSystemService(AlarmManager.class));
                for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
                    alarms.fireAlarm(alarm);
                }
                for (int n = 0; n < 100; n++) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
                    Thread.sleep(10);
                }
                device(activity);
                continue;
            }
            if (call.has("device")) {
                device(activity, call);
                continue;
            }
            if (call.has("press")) {
                press(activity, call.getString("press"));
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                continue;
            }
            if (call.has("pick")) {
                pick(activity, call.isNull("pick") ? null : new File(call.getString("pick")), waitMs);
                continue;
            }
            String channel = call.getString("channel");
            String method = call.getString("method");
            Object args = value(call.opt("args"));
            String[] answer = new String[1];
            MethodResult result = new MethodResult() {
                @Override
                public void success(Object value) {
                    answer("success " + json(value));
                }

                @Override
                public void error(String code, String message, Object details) {
                    answer("error " + code + " " + message + " " + json(details));
                }

                @Override
                public void notImplemented() {
                    answer("notImplemented");
                }

                private void answer(String line) {
                    synchronized (answer) {
                        if (answer[0] == null) {
                            answer[0] = line;
                        }
                    }
                }
            };
            if (!messenger.call(channel, method, args, result)) {
                print(channel + " " + method + ": nothing answered (no handler on the channel)");
                continue;
            }
            await(activity, channel + " " + method, answer, waitMs);
            startServices(activity);
        }
        printHeldPick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private ShadowActivity.IntentForResult picker;
    private String pickCall;
    private String[] pickAnswer;

    /**
     * Runs the main looper and the device until the call is answered or the wait ends, then prints
     * the answer; a call that opens a document picker is printed when a pick step answers it.
     */
    private void await(MainActivity activity, String call, String[] answer, long waitMs) throws Exception {
        long deadline = System.currentTimeMillis() + waitMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            device(activity);
            synchronized (answer) {
                if (answer[0] != null) {
                    break;
                }
            }
            // Only a document or media picker holds the call's answer; a chooser or a prompt does not.
            ShadowActivity.IntentForResult opened = shadowOf(activity).getNextStartedActivityForResult();
            if (opened != null && Intent.ACTION_OPEN_DOCUMENT.equals(opened.intent.getAction())) {
                // A superseded pick has been answered by now.
                printHeldPick();
                picker = opened;
                pickCall = call;
                pickAnswer = answer;
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                break;
            }
            Thread.sleep(10);
        }
        synchronized (answer) {
            print(answer[0] != null ? answer[0] : call + ": nothing answered within " + waitMs + " ms");
        }
    }

    /** Prints the call that a picker still holds: its answer if one came, else that none did. */
    private void printHeldPick() {
        if (pickAnswer != null) {
            synchronized (pickAnswer) {
                print(pickAnswer[0] != null ? pickAnswer[0] : pickCall + ": nothing answered (its picker was left open)");
            }
        }
    }

    /**
     * The system's document and media picker: the newest picker that MainActivity started gets the
     * file as the system's document provider hands it out (null: cancelled), through the
     * activity's onActivityResult; then the call that opened it is awaited.
     */
    private void pick(MainActivity activity, File file, long waitMs) throws Exception {
        if (picker == null) {
            print("pick: no picker open");
            return;
        }
        shadowOf(activity).receiveResult(picker.intent, file == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK,
                file == null ? null : new Intent().setData(SystemDocuments.uri(file)));
        String[] answer = pickAnswer;
        picker = null;
        pickAnswer = null;
        await(activity, pickCall, answer, waitMs);
    }

    private static ShadowActivity.PermissionsRequest answeredPrompt;
    private static int notificationsPrinted;

    /** Plays the user and the screen: allows a new permission prompt, prints new notifications. */
    private static void device(MainActivity activity) {
        ShadowActivity.PermissionsRequest prompt = shadowOf(activity).getLastRequestedPermission();
        if (prompt != null && prompt != answeredPrompt) {
            answeredPrompt = prompt;
            shadowOf(activity.getApplication()).grantPermissions(prompt.requestedPermissions);
            print("permission " + prompt.requestCode + " " + json(List.of(prompt.requestedPermissions)) + " allowed");
            activity.onRequestPermissionsResult(prompt.requestCode, prompt.requestedPermissions,
                    new int[prompt.requestedPermissions.length]);
        }
        List<Notification> posted = shadowOf(activity.getSystemService(NotificationManager.class)).getAllNotifications();
        for (; notificationsPrinted < posted.size(); notificationsPrinted++) {
            Notification notification = posted.get(notificationsPrinted);
            print("notification " + notification.getChannelId() + " " + json(shadowOf(notification).getContentTitle())
                    + " " + json(shadowOf(notification).getContentText()));
        }
    }

    /**
     * Plays a device: {"device": "grant", "permission": P} grants a permission;
     * {"device": "recognizer", "text": T, "final": true|false} installs a recognition service if
     * needed and, when a recogniser runs, gives it a (partial) result; {"device": "push", "from":
     * PATH, "to": NAME} copies a file or folder into the app's files directory, as adb push does.
     */
    private static void device(MainActivity activity, JSONObject step) throws Exception {
        if (step.getString("device").equals("grant")) {
            shadowOf(activity.getApplication()).grantPermissions(step.getString("permission"));
        } else if (step.getString("device").equals("push")) {
            Path from = Paths.get(step.getString("from"));
            Path to = activity.getFilesDir().toPath().resolve(step.getString("to"));
            try (Stream<Path> files = Files.walk(from)) {
                for (Path file : (Iterable<Path>) files::iterator) {
                    Path target = to.resolve(from.relativize(file).toString());
                    if (Files.isDirectory(file)) {
                        Files.createDirectories(target);
                    } else {
                        Files.createDirectories(target.getParent());
                        Files.copy(file, target, StandardCopyOption.REPLACE_EXISTING);
                    }
                }
            }
        } else {
            ResolveInfo info = new ResolveInfo();
            info.serviceInfo = new ServiceInfo();
            info.serviceInfo.packageName = "org.example.asr";
            info.serviceInfo.name = "org.example.asr.Service";
            shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(RecognitionService.SERVICE_INTERFACE), info);
            SpeechRecognizer recognizer = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
            if (recognizer != null && step.has("text")) {
                Bundle results = new Bundle();
                results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(List.of(step.getString("text"))));
                if (step.optBoolean("final")) {
                    shadowOf(recognizer).triggerOnResults(results);
                } else {
                    shadowOf(recognizer).triggerOnPartialResults(results);
                }
            }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
    }

    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private int startId;

    /** The system's part for started services: each start reaches its service's onStartCommand. */
    private void startServices(MainActivity activity) throws Exception {
        for (Intent intent; (intent = shadowOf(activity.getApplication()).getNextStartedService()) != null; ) {
            String name = intent.getComponent().getClassName();
            ServiceController<? extends Service> service = services.get(name);
            if (service == null) {
                service = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create();
                services.put(name, service);
            }
            service.withIntent(intent).startCommand(0, ++startId);
        }
    }

    /** The user presses the newest notification button titled title. */
    private static void press(MainActivity activity, String title) throws Exception {
        List<Notification> shown = shadowOf(activity.getSystemService(NotificationManager.class)).getAllNotifications();
        for (int n = shown.size() - 1; n >= 0; n--) {
            Notification.Action[] actions = shown.get(n).actions;
            for (int a = 0; actions != null && a < actions.length; a++) {
                if (title.equals(String.valueOf(actions[a].title))) {
                    print("press " + title);
                    actions[a].actionIntent.send();
                    return;
                }
            }
        }
        print("press " + title + ": no such notification button");
    }

    private static synchronized void print(String line) {
        System.out.println(line);
        System.out.flush();
    }

    /** JSON as the standard codec delivers it: Integer, or Long when it does not fit. */
    private static Object value(Object json) throws Exception {
        if (json instanceof JSONObject) {
            JSONObject object = (JSONObject) json;
            if (object.length() == 1 && object.has("$files")) {
                return new File(RuntimeEnvironment.getApplication().getFilesDir(), object.getString("$files")).getPath();
            }
            if (object.length() == 1 && object.has("$sha256")) {
                return LocalVideoBridge.sha256Hex(new File(object.getString("$sha256")));
            }
            if (object.length() == 1 && object.has("$now")) {
                return System.currentTimeMillis() + object.optLong("$now");
            }
            if (object.length() == 1 && object.has("$base64")) {
                return Base64.decode(object.optString("$base64"), Base64.DEFAULT);
            }
            Map<String, Object> map = new LinkedHashMap<>();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, value(object.opt(key)));
            }
            return map;
        }
        if (json instanceof JSONArray) {
            JSONArray array = (JSONArray) json;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(value(array.opt(i)));
            }
            return list;
        }
        if (json == JSONObject.NULL) {
            return null;
        }
        if (json instanceof Long && (Long) json == ((Long) json).intValue()) {
            return ((Long) json).intValue();
        }
        return json;
    }

    private static String json(Object value) {
        if (value == null) {
            return "null";
        }
        if (value instanceof byte[]) {
            return "{\"$base64\":\"" + Base64.encodeToString((byte[]) value, Base64.NO_WRAP) + "\"}";
        }
        if (value instanceof float[]) {
            return java.util.Arrays.toString((float[]) value);
        }
        if (value instanceof Map) {
            StringBuilder out = new StringBuilder("{");
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                if (out.length() > 1) {
                    out.append(',');
                }
                out.append(JSONObject.quote(String.valueOf(entry.getKey()))).append(':').append(json(entry.getValue()));
            }
            return out.append('}').toString();
        }
        if (value instanceof Iterable) {
            StringBuilder out = new StringBuilder("[");
            for (Object item : (Iterable<?>) value) {
                if (out.length() > 1) {
                    out.append(',');
                }
                out.append(json(item));
            }
            return out.append(']').toString();
        }
        if (value instanceof String) {
            return JSONObject.quote((String) value);
        }
        if (value instanceof Number || value instanceof Boolean) {
            return String.valueOf(value);
        }
        return JSONObject.quote(String.valueOf(value));
    }
}

package unnamed;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import app.telmerex.telmerex.EveningReminderReceiver;
import app.telmerex.telmerex.MainActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CancellationException;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The evening reminders' registry: the bound owner, the reminder records (JSON, by id) and the
 * reminders opened from a notification that the Dart side has not taken yet, all kept in the
 * app's preferences; it sets and cancels their alarms, posts a due reminder on the
 * "telmerex-evening-review" channel and re-arms the alarms after a reboot. Its jobs run on
 * NotificationHelper's executor.
 */
public final class ScheduleCoordinator {
    public static final Registry instance = new Registry();

    private static final String PREFS = "telmerex-evening-reminders";
    private static final String EXTRA_ID = "telmerex.evening.id";
    private static final String EXTRA_NONCE = "telmerex.evening.nonce";

    /** The one coordinator of the application. */
    public static final class Registry {
        private ScheduleCoordinator coordinator;

        public synchronized ScheduleCoordinator get(Context context) {
            Context app = context.getApplicationContext();
            if (coordinator == null || coordinator.context != app) {
                coordinator = new ScheduleCoordinator(app);
            }
            return coordinator;
        }
    }

    public final Context context;
    public volatile ScheduleRequest currentOwner;
    /** id to record; replaced, never changed in place. */
    public volatile Map records;
    /** Records opened from their notification, oldest first, not yet consumed. */
    public volatile List pending;

    private ScheduleCoordinator(Context context) {
        this.context = context;
        SharedPreferences prefs = prefs();
        currentOwner = new ScheduleRequest(prefs.getString("owner", null), prefs.getLong("generation", 0L));
        LinkedHashMap stored = new LinkedHashMap();
        for (Object record : read(prefs.getString("records", "[]"))) {
            stored.put(((JSONObject) record).optString("id"), record);
        }
        records = stored;
        pending = read(prefs.getString("pending", "[]"));
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static List read(String json) {
        ArrayList list = new ArrayList();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getJSONObject(i));
            }
        } catch (JSONException e) {
            // Unreadable storage counts as empty.
        }
        return list;
    }

    /** Binds the owner; the same token keeps the current owner and its generation. */
    public synchronized ScheduleRequest bind(String ownerToken) {
        ScheduleRequest owner = currentOwner;
        if (!Objects2.equal(owner.ownerToken, ownerToken)) {
            owner = new ScheduleRequest(ownerToken, owner.generation + 1L);
            currentOwner = owner;
        }
        return owner;
    }

    /** Throws once the deadline has passed or another owner was bound since the request began. */
    public void ensureActive(ScheduleRequest request, AtomicBoolean deadline) {
        if (deadline.get()) {
            throw new IllegalStateException("Notification I/O deadline elapsed");
        }
        if (request != currentOwner) {
            throw new CancellationException("Reminder owner changed");
        }
    }

    /** A whole record of the current owner and generation. */
    public boolean isValid(JSONObject record) {
        ScheduleRequest owner = currentOwner;
        return owner.ownerToken != null && owner.ownerToken.equals(record.optString("ownerToken", null))
                && record.optLong("generation", -1L) == owner.generation
                && record.optString("id").length() > 0 && record.has("nonce")
                && record.has("fireAtUtcEpochMillis") && record.has("expiresAtUtcEpochMillis");
    }

    public synchronized void persist() {
        ScheduleRequest owner = currentOwner;
        boolean written = prefs().edit()
                .putString("owner", owner.ownerToken)
                .putLong("generation", owner.generation)
                .putString("records", new JSONArray(records.values()).toString())
                .putString("pending", new JSONArray(pending).toString())
                .commit();
        if (!written) {
            throw new IllegalStateException("Reminder storage failed");
        }
    }

    public AlarmManager alarmManager() {
        return context.getSystemService(AlarmManager.class);
    }

    private static Uri uriFor(String id) {
        return Uri.fromParts("telmerex-evening", id, null);
    }

    /** The alarm's broadcast to EveningReminderReceiver; one per reminder id. */
    public PendingIntent pendingIntentFor(JSONObject record) {
        String id = record.optString("id");
        Intent intent = new Intent(context, EveningReminderReceiver.class).setData(uriFor(id))
                .putExtra(EXTRA_ID, id).putExtra(EXTRA_NONCE, record.optString("nonce"));
        return PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    public void cancelAlarm(JSONObject record) {
        alarmManager().cancel(pendingIntentFor(record));
    }

    private void replace(String id, JSONObject record) {
        LinkedHashMap copy = new LinkedHashMap(records);
        if (record == null) {
            copy.remove(id);
        } else {
            copy.put(id, record);
        }
        records = copy;
    }

    private static JSONObject withState(JSONObject record, String state) throws JSONException {
        return new JSONObject(record.toString()).put("state", state);
    }

    /** The answer to an upsert. */
    public static Map buildResult(String id, String ownerToken, long revision, String attemptId, String status,
            String reason) {
        LinkedHashMap result = new LinkedHashMap();
        result.put("id", id);
        result.put("ownerToken", ownerToken);
        result.put("revision", revision);
        result.put("attemptId", attemptId);
        result.put("status", status);
        result.put("reason", reason);
        return result;
    }

    /**
     * Undoes a failed write: drops the record with that id if it is still this write (its nonce),
     * with its alarm. The sixth argument is a defaulted parameter (mask 16) and is not used.
     */
    public static void discardRecord(ScheduleCoordinator coordinator, String id, String ownerToken, long revision, String nonce,
            Object defaulted, int mask) {
        JSONObject record = (JSONObject) coordinator.records.get(id);
        if (record != null && nonce.equals(record.optString("nonce"))) {
            coordinator.cancelAlarm(record);
            coordinator.replace(id, null);
            coordinator.persist();
        }
    }

    /** What the Dart side hears of a reminder. */
    public static Map toMap(JSONObject record) {
        LinkedHashMap map = new LinkedHashMap();
        map.put("id", record.optString("id"));
        map.put("ownerToken", record.optString("ownerToken"));
        map.put("revision", record.optLong("revision"));
        map.put("attemptId", record.optString("attemptId"));
        return map;
    }

    /** Drops expired records and stores the registry. */
    public void prune() {
        long now = System.currentTimeMillis();
        for (Object item : new ArrayList(records.values())) {
            JSONObject record = (JSONObject) item;
            if (record.optLong("expiresAtUtcEpochMillis") <= now) {
                replace(record.optString("id"), null);
            }
        }
        persist();
    }

    /** The alarm of a reminder fired: posts it if it is still this scheduled, valid, unexpired record. */
    public void dispatch(Intent intent, AtomicBoolean deadline) throws JSONException {
        String id = intent.getStringExtra(EXTRA_ID);
        JSONObject record = id == null ? null : (JSONObject) records.get(id);
        if (record == null || !record.optString("nonce").equals(intent.getStringExtra(EXTRA_NONCE))
                || !"scheduled".equals(record.optString("state"))) {
            return;
        }
        if (!isValid(record) || record.getLong("expiresAtUtcEpochMillis") <= System.currentTimeMillis()) {
            replace(id, null);
            persist();
            return;
        }
        if (deadline.get()) {
            throw new IllegalStateException("Notification I/O deadline elapsed");
        }
        // Creates the channel when it is missing.
        NotificationHelper.getNotificationStatus(context);
        Intent open = new Intent(context, MainActivity.class).setData(uriFor(id))
                .putExtra(EXTRA_ID, id).putExtra(EXTRA_NONCE, record.getString("nonce"))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        Notification notification = new Notification.Builder(context, "telmerex-evening-review")
                .setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(record.getString("title"))
                .setContentText(record.getString("body"))
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, 0, open,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
                .build();
        context.getSystemService(NotificationManager.class).notify(id.hashCode(), notification);
        replace(id, withState(record, "delivered"));
        persist();
    }

    /**
     * An intent that opened the activity: for a delivered reminder's notification, marks it opened,
     * keeps it among the pending opens and returns its map; otherwise null.
     */
    public Map parseIntent(Intent intent) throws JSONException {
        String id = intent == null ? null : intent.getStringExtra(EXTRA_ID);
        JSONObject record = id == null ? null : (JSONObject) records.get(id);
        if (record == null || !record.optString("nonce").equals(intent.getStringExtra(EXTRA_NONCE))
                || !"delivered".equals(record.optString("state")) || !isValid(record)
                || record.getLong("expiresAtUtcEpochMillis") <= System.currentTimeMillis()) {
            return null;
        }
        JSONObject opened = withState(record, "opened");
        replace(id, opened);
        ArrayList list = new ArrayList(pending);
        list.add(opened);
        pending = list;
        persist();
        return toMap(opened);
    }

    /** The Dart side got this open as an event: it is no longer pending. */
    public void acknowledge(Map event) {
        ArrayList list = new ArrayList();
        for (Object item : pending) {
            if (!Objects2.equal(((JSONObject) item).optString("id"), event.get("id"))) {
                list.add(item);
            }
        }
        pending = list;
        persist();
    }

    /** Cancels the reminder with this id, or every reminder when id is null. */
    public void cancel(String id) {
        for (Object item : new ArrayList(records.values())) {
            JSONObject record = (JSONObject) item;
            if (id == null || id.equals(record.optString("id"))) {
                cancelAlarm(record);
                replace(record.optString("id"), null);
            }
        }
        persist();
    }

    /** After a reboot: drops expired records and sets the alarms of the scheduled ones again. */
    public void rearm(AtomicBoolean deadline) throws JSONException {
        prune();
        for (Object item : records.values()) {
            JSONObject record = (JSONObject) item;
            if (deadline.get()) {
                return;
            }
            if ("scheduled".equals(record.optString("state")) && isValid(record)) {
                alarmManager().setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP,
                        record.getLong("fireAtUtcEpochMillis"), pendingIntentFor(record));
            }
        }
    }
}

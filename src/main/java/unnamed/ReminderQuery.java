/*
 * Runs one of two queries against a ScheduleCoordinator, chosen by the mode fixed when the
 * callback is built. Mode 0 lists every record that passes isValid, has state scheduled and has
 * not yet expired, and returns the list tagged with its source. Any other mode takes entries from
 * the front of the pending list, pruning after each removal, until one is valid and unexpired.
 * JSON read errors from getLong escape unwrapped through sneakyThrow.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public final class ReminderQuery
        implements Callback {
    public final int mode;

    public final ScheduleCoordinator store;

    public ReminderQuery(
            ScheduleCoordinator store,
            int mode
    ) {
        super();
        this.mode = mode;
        this.store = store;
    }

    @Override
    public final Object invoke(
            Object o
    ) {
        try {
            int mode = this.mode;
            ScheduleCoordinator store = this.store;
            // The argument is cast to AtomicBoolean and, in both modes, only null-checked through
            // getClass; its value is never read.
            AtomicBoolean deadline = (AtomicBoolean) o;

            switch (mode) {
                case 0: {
                    deadline.getClass();

                    // Read once, so every record in this pass is judged against the same instant,
                    // and a record whose expiry equals now counts as expired.
                    long now = System.currentTimeMillis();

                    KeyValue sourceEntry = new KeyValue("source", "nativeRegistry");

                    Iterable currentReminders =
                            store.records.values();

                    ArrayList activeList = new ArrayList<>();

                    for (Object item : currentReminders) {
                        JSONObject reminder = (JSONObject) item;

                        if (store.isValid(reminder)
                                && Objects2.equal(reminder.optString("state"), "scheduled")
                                && reminder.getLong("expiresAtUtcEpochMillis") > now) {
                            activeList.add(reminder);
                        }
                    }

                    ArrayList mappedList =
                            new ArrayList<>(
                                    CollectionsKt.collectionSizeOrDefault(activeList, 10));

                    for (Object item : activeList) {
                        JSONObject next = (JSONObject) item;

                        Map reminderMap =
                                ScheduleCoordinator.toMap(next);

                        KeyValue[] entries = new KeyValue[2];
                        // The two timestamps are added back as longs and merged after toMap's
                        // output, so they replace any values toMap produced under the same keys.
                        entries[0] = new KeyValue(
                                "fireAtUtcEpochMillis",
                                next.getLong("fireAtUtcEpochMillis"));
                        entries[1] = new KeyValue(
                                "expiresAtUtcEpochMillis",
                                next.getLong("expiresAtUtcEpochMillis"));

                        mappedList.add(MapBuilders.mergeMaps(reminderMap, MapBuilders.mapOf(entries)));
                    }

                    return MapBuilders.mapOf(sourceEntry, new KeyValue("reminders", mappedList));
                }
                default: {
                    deadline.getClass();

                    // Each pass removes the head before testing it, so invalid or expired entries
                    // are dropped for good and the returned entry is consumed as well; null means
                    // the list ran empty.
                    while (!store.pending.isEmpty()) {
                        JSONObject candidate = (JSONObject) CollectionsKt.first(store.pending);

                        store.pending = CollectionsKt.withoutFirst(store.pending);

                        store.prune();

                        if (store.isValid(candidate)
                                && candidate.getLong("expiresAtUtcEpochMillis") > System.currentTimeMillis()) {
                            return ScheduleCoordinator.toMap(candidate);
                        }
                    }

                    return null;
                }
            }
        } catch (Throwable thrown) {
            // Any throwable, including the checked JSONException that getLong may raise, is
            // rethrown as it is, without wrapping.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

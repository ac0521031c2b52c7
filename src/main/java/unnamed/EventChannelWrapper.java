package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Flutter's EventChannel: a named stream of events on the messenger. The files also use
 * the name as a holder: postRequest's (url, request, api key) triple, and the evening reminders'
 * holder (first = the activity, third = the parked permission result, sink = the open-event sink).
 */
public class EventChannelWrapper {
    public final BinaryMessenger messenger;
    public final String name;
    public Object first;
    public Object second;
    public Object third;
    public volatile EventSink sink;

    public EventChannelWrapper(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public EventChannelWrapper(Object first, Object second, Object third) {
        this(null, null);
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /**
     * Runs a reminders job (called with its deadline flag) on NotificationHelper's executor and
     * answers the result once on the main thread; after 8 s the deadline is set and answered.
     */
    public static void complete(MethodResult result, Callback job) {
        AtomicBoolean deadline = new AtomicBoolean(false);
        AtomicBoolean answered = new AtomicBoolean(false);
        NotificationHelper.mainHandler.postDelayed(() -> {
            deadline.set(true);
            new DispatchTask(answered, result, new IllegalStateException("Notification I/O deadline elapsed"), 21).run();
        }, 8_000L);
        NotificationHelper.executor.execute(new DispatchRunnable(deadline, job, answered, result, 4));
    }

    public void setStreamHandler(CancellableCallback handler) {
        messenger.setStreamHandler(name, handler);
    }
}

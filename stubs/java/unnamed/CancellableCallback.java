package unnamed;

/** Stand-in for Flutter's EventChannel.StreamHandler: onResult is onListen, onCancel ends it. */
public interface CancellableCallback {
    void onResult(EventSink events);

    void onCancel();
}

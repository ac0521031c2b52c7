package unnamed;

/**
 * Stands in for Flutter's MethodChannel with codec and task queue; the codec is the messenger's own
 * here. DispatchRunnable's channel-registry role only passes it on.
 */
public final class ChannelHandle extends ChannelWrapper {
    public ChannelHandle(BinaryMessenger messenger, String name, MessageCodecs codec, TaskQueue taskQueue, int kind) {
        super(messenger, name);
    }

    public void setHandler(EventStreamHandler handler) {
        setMethodCallHandler(handler);
    }
}

package unnamed;

/** Stand-in for Flutter's EventChannel: a named stream of events on the messenger. */
public class EventChannelWrapper {
    public final BinaryMessenger messenger;
    public final String name;

    public EventChannelWrapper(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setStreamHandler(CancellableCallback handler) {
        messenger.setStreamHandler(name, handler);
    }
}

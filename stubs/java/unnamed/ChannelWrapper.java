package unnamed;

/** Stand-in for Flutter's MethodChannel: a named channel on the messenger. */
public class ChannelWrapper {
    public final BinaryMessenger messenger;
    public final String name;

    public ChannelWrapper(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setMethodCallHandler(EventStreamHandler handler) {
        messenger.setMethodCallHandler(name, handler);
    }

    /** Calls a method on the Dart side without waiting for its answer (invokeMethod). */
    public void send(Object arguments, String method) {
        messenger.invokeMethod(name, method, arguments, null);
    }

    public void invokeMethod(String method, Object arguments, MethodResult reply) {
        messenger.invokeMethod(name, method, arguments, reply);
    }
}

package unnamed;

/** Stand-in for Flutter's MethodChannel.MethodCallHandler: answers the calls of one channel. */
public interface EventStreamHandler {
    void onMethodCall(MethodCall call, MethodResult result);
}

package unnamed;

/**
 * Stand-in for the Flutter engine's binary messenger (no Dart VM here): the Android side's end of
 * the platform channels. Values cross it as Flutter's standard codec delivers them (null, Boolean,
 * Integer or Long, Double, String, byte[], List, Map); see EngineMessenger for the Dart side.
 */
public interface BinaryMessenger {
    /** Registers, or with null removes, the handler that answers method calls on the channel. */
    void setMethodCallHandler(String channel, EventStreamHandler handler);

    /** Registers, or with null removes, the stream handler of an event channel. */
    void setStreamHandler(String channel, CancellableCallback handler);

    /** A method call from the Android side to the Dart side; the reply may be null. */
    void invokeMethod(String channel, String method, Object arguments, MethodResult reply);
}

package unnamed;

/** Stand-in for Flutter's EventChannel.EventSink: sends events to the Dart side's listener. */
public interface EventSink {
    void success(Object event);

    void error(String errorCode, String errorMessage, Object errorDetails);

    void endOfStream();
}

package unnamed;

/** Stand-in for Flutter's MethodChannel.Result: the one answer to a method call. */
public interface MethodResult {
    void success(Object result);

    void error(String errorCode, String errorMessage, Object errorDetails);

    void notImplemented();
}

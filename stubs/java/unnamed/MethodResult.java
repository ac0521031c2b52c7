package unnamed;

/** Stand-in for Flutter's MethodChannel.Result: the one answer to a method call. */
public interface MethodResult {
    /** DispatchRunnable 6 reads a wrapped result's target under this name; a plain result wraps none. */
    Object target = null;

    void success(Object result);

    void error(String errorCode, String errorMessage, Object errorDetails);

    void notImplemented();
}

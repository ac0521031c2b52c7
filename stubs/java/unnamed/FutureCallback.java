package unnamed;

/** Stand-in for CameraX FutureCallback: the result or the failure of a future. */
public interface FutureCallback {
    void onResult(Object result);

    void onError(Throwable t);
}

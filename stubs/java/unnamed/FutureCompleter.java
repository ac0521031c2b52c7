package unnamed;

/** CameraX role of the merged classes: a minimal compiling type with only the called members. */
public class FutureCompleter {
    public Object listeners;
    public Object future;
    public Object tag;

    public void addListener(Runnable listener, java.util.concurrent.Executor executor) {
    }

    public boolean set(Object value) {
        return false;
    }

    public boolean setException(Throwable error) {
        return false;
    }
}

package unnamed;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/** CameraX role of the merged classes: a minimal compiling type with only the called members. */
public class CameraRepository {
    public final Object lock = new Object();
    public FutureCompleter pendingDeinit;
    public final Map cameras = new LinkedHashMap();
    public ShutdownFuture shutdownFuture;
    public final Set released = new HashSet();
}

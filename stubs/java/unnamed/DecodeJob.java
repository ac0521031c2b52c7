package unnamed;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/** Placeholder for the local-media job (its own class is in src/outside): only the members the merged classes call. */
public class DecodeJob {
    public OwnerRequest request;
    public MethodResult result;
    public final ArrayList waiters = new ArrayList();
    public final AtomicBoolean cancelled = new AtomicBoolean();
}

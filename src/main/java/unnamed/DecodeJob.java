package unnamed;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * One local-media call in LocalVideoBridge (a pick and its import, or an exportClip decode): its
 * owner and request, the call waiting for its answer, and the "cancel" calls waiting for it to end.
 */
public final class DecodeJob {
    public final OwnerRequest request;
    public final MethodResult result;
    public final ArrayList waiters = new ArrayList();
    public final AtomicBoolean cancelled = new AtomicBoolean();
    public boolean finished;
    // Set once the picked file's copy is queued; a cancel then waits for the copy to stop.
    public boolean importStarted;

    public DecodeJob(OwnerRequest request, MethodResult result) {
        this.request = request;
        this.result = result;
    }
}

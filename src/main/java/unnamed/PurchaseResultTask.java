package unnamed;

import java.util.Collections;

/** Answers status/restore on the main thread: kind 1 {status: failed} (query failed), 2 {status: none}. */
public final class PurchaseResultTask implements Runnable {
    public final MethodResult result;
    public final int kind;

    public PurchaseResultTask(MethodResult result, int kind) {
        this.result = result;
        this.kind = kind;
    }

    @Override
    public void run() {
        result.success(Collections.singletonMap("status", kind == 1 ? "failed" : "none"));
    }
}

package unnamed;

/** Answers the products call on the main thread when the query fails (kind 2): billing_unavailable. */
public final class ProductResultTask implements Runnable {
    public final MethodResult result;
    public final int kind;

    public ProductResultTask(MethodResult result, int kind) {
        this.result = result;
        this.kind = kind;
    }

    @Override
    public void run() {
        result.error("billing_unavailable", "Google Play is unavailable.", null);
    }
}

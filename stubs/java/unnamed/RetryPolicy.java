package unnamed;

/** Stands in for OkHttp's connection-pool route policy: DEFAULT is the shared one. */
public final class RetryPolicy {
    public static final RetryPolicy DEFAULT = new RetryPolicy();
}

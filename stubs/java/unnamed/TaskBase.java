package unnamed;

/** Stand-in for Play services' TaskCompletionSource. */
public interface TaskBase {
    void setResult(Object result);
}

package unnamed;

/** Stands in for OkHttp's TaskRunner: DEFAULT is the shared one. */
public final class Scheduler {
    public static final Scheduler DEFAULT = new Scheduler();

    public void dispatch() {
    }
}

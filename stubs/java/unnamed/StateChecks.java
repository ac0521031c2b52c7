package unnamed;

/** Stands in for kotlin's check() failure. */
public final class StateChecks {
    private StateChecks() {
    }

    public static void illegalState() {
        throw new IllegalStateException();
    }
}

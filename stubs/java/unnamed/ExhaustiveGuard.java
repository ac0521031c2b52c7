package unnamed;

/** Stands in for kotlin's failure of a `when` that matched no branch. */
public final class ExhaustiveGuard {
    private ExhaustiveGuard() {
    }

    public static void fail() {
        throw new kotlin.NoWhenBranchMatchedException();
    }
}

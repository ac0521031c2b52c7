package unnamed;

import java.util.Objects;

/** Stands in for kotlin's Intrinsics.areEqual: null-safe equality. */
public final class Objects2 {
    private Objects2() {
    }

    public static boolean equal(Object a, Object b) {
        return Objects.equals(a, b);
    }
}

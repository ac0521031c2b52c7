package unnamed;

import kotlin.jvm.internal.Intrinsics;

/** Stand-in for Kotlin's Intrinsics.areEqual: null-safe equality. */
public final class Objects2 {
    private Objects2() {
    }

    public static boolean equals(Object a, Object b) {
        return Intrinsics.areEqual(a, b);
    }
}

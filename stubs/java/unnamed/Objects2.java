package unnamed;

import kotlin.jvm.internal.Intrinsics;

/** Stands in for Kotlin's Intrinsics.areEqual under the names the files use; hands on to it. */
public final class Objects2 {
    private Objects2() {
    }

    public static boolean equal(Object a, Object b) {
        return Intrinsics.areEqual(a, b);
    }

    public static boolean equals(Object a, Object b) {
        return Intrinsics.areEqual(a, b);
    }

    public static boolean areEqual(Object a, Object b) {
        return Intrinsics.areEqual(a, b);
    }
}

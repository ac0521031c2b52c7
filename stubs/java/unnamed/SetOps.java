package unnamed;

import java.util.Set;

import kotlin.collections.SetsKt;

/** Stands in for Kotlin's setOf(element) and Set plus Set; hands on to kotlin-stdlib. */
public final class SetOps {
    private SetOps() {
    }

    public static Set singleton(Object element) {
        return SetsKt.setOf(element);
    }

    public static Set union(Set first, Set second) {
        return SetsKt.plus(first, (Iterable) second);
    }
}

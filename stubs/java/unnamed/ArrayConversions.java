package unnamed;

import java.util.Set;

import kotlin.collections.ArraysKt;

/** Stands in for Kotlin's Array.toSet; hands on to kotlin-stdlib. */
public final class ArrayConversions {
    private ArrayConversions() {
    }

    public static Set toSet(Object[] items) {
        return ArraysKt.toSet(items);
    }
}

package unnamed;

import java.util.List;
import java.util.Set;

import kotlin.collections.ArraysKt;

/** Stand-in for kotlin.collections.ArraysKt (toList, toSet), handing on to kotlin-stdlib. */
public final class ArrayHelpers {
    private ArrayHelpers() {
    }

    public static List toList(Object[] array) {
        return ArraysKt.toList(array);
    }

    public static Set toSet(Object[] items) {
        return ArraysKt.toSet(items);
    }
}

package unnamed;

import java.util.List;

/** Kotlin's listOf(vararg) (kotlin.collections.CollectionsKt) under the name the code uses. */
public final class ArrayHelpers {
    private ArrayHelpers() {
    }

    public static List listOf(Object[] items) {
        return kotlin.collections.CollectionsKt.listOf(items);
    }
}

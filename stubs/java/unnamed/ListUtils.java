package unnamed;

import java.util.List;

/** Kotlin's collection helpers (kotlin.collections.CollectionsKt) under the name the code uses. */
public final class ListUtils {
    private ListUtils() {
    }

    public static List toList(Iterable items) {
        return kotlin.collections.CollectionsKt.toList(items);
    }

    public static boolean contains(Iterable items, Object element) {
        return kotlin.collections.CollectionsKt.contains(items, element);
    }
}

package unnamed;

import java.util.List;

import kotlin.collections.CollectionsKt;

/** Stand-in for kotlin.collections.CollectionsKt, handing on to kotlin-stdlib. */
public final class CollectionHelpers {
    private CollectionHelpers() {
    }

    public static boolean contains(Iterable items, Object element) {
        return CollectionsKt.contains(items, element);
    }

    public static List toList(Iterable items) {
        return CollectionsKt.toList(items);
    }
}

package unnamed;

import java.util.Collection;

/** Stand-in for Kotlin's collectionSizeOrDefault: the size of a collection, else the default. */
public final class SizeHelpers {
    private SizeHelpers() {
    }

    public static int collectionSizeOrDefault(Iterable items, int defaultSize) {
        return items instanceof Collection ? ((Collection) items).size() : defaultSize;
    }
}

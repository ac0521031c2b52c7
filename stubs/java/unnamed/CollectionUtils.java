package unnamed;

import kotlin.collections.CollectionsKt;

/** Kotlin standard-library helper under the name the files use; hands on to kotlin-stdlib. */
public final class CollectionUtils {
    public static int collectionSizeOrDefault(Iterable items, int size) {
        return CollectionsKt.collectionSizeOrDefault(items, size);
    }
}

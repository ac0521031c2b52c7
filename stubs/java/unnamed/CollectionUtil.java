package unnamed;

import java.util.List;

import kotlin.collections.CollectionsKt;

/** Stands in for Kotlin's firstOrNull; hands on to kotlin-stdlib. */
public final class CollectionUtil {
    private CollectionUtil() {
    }

    public static Object firstOrNull(List items) {
        return CollectionsKt.firstOrNull(items);
    }
}

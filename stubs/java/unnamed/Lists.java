package unnamed;

import java.util.List;

import kotlin.collections.CollectionsKt;

/** Kotlin standard-library helper under the name the files use; hands on to kotlin-stdlib. */
public final class Lists {
    public static List of(Object element) {
        return CollectionsKt.listOf(element);
    }

    public static List ofAll(Object[] elements) {
        return CollectionsKt.listOf(elements);
    }
}

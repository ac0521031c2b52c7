package unnamed;

import java.util.List;

import kotlin.collections.CollectionsKt;

/** Stands in for Kotlin's listOf (one item, vararg); hands on to kotlin-stdlib. */
public final class Lists {
    private Lists() {
    }

    public static List of(Object element) {
        return CollectionsKt.listOf(element);
    }

    public static List listOf(Object[] items) {
        return CollectionsKt.listOf(items);
    }
}

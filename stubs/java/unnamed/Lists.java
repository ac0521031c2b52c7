package unnamed;

import java.util.List;

import kotlin.collections.CollectionsKt;

/** Stands in for Kotlin's listOf(vararg); hands on to kotlin-stdlib. */
public final class Lists {
    private Lists() {
    }

    public static List listOf(Object[] items) {
        return CollectionsKt.listOf(items);
    }
}

package unnamed;

import java.util.List;

import kotlin.collections.CollectionsKt;

/** Kotlin standard-library helper under the name the files use; hands on to kotlin-stdlib. */
public final class ListOps {
    public static Object first(List list) {
        return CollectionsKt.first(list);
    }

    public static List withoutFirst(List list) {
        return CollectionsKt.drop(list, 1);
    }
}

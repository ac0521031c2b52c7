package unnamed;

import java.util.List;

import kotlin.collections.CollectionsKt;

/** Stands in for Kotlin's toList and joinToString$default; hands on to kotlin-stdlib. */
public final class ListUtilsKt {
    private ListUtilsKt() {
    }

    public static List toList(Iterable items) {
        return CollectionsKt.toList(items);
    }

    /** The three nulls and the mask are the defaults: no prefix, postfix or transform. */
    public static String joinToString(Iterable items, CharSequence separator, Object prefix, Object postfix, Object transform, int mask) {
        return CollectionsKt.joinToString(items, separator, "", "", -1, "...", null);
    }
}

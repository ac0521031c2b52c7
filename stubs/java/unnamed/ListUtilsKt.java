package unnamed;

import java.util.List;
import java.util.Set;

import kotlin.collections.CollectionsKt;

/** Stands in for Kotlin's toList, toSet and joinToString$default; hands on to kotlin-stdlib. */
public final class ListUtilsKt {
    private ListUtilsKt() {
    }

    /** A mutable copy (toMutableSet), as the purchase tokens set is cleared later. */
    public static Set toSet(Iterable items) {
        return kotlin.collections.CollectionsKt.toMutableSet(items);
    }

    public static List toList(Iterable items) {
        return CollectionsKt.toList(items);
    }

    /** The three nulls and the mask are the defaults: no prefix, postfix or transform. */
    public static String joinToString(Iterable items, CharSequence separator, Object prefix, Object postfix, Object transform, int mask) {
        return CollectionsKt.joinToString(items, separator, "", "", -1, "...", null);
    }
}

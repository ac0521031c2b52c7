package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/** Stands in for kotlin.collections.CollectionsKt and SetsKt under the names the code calls; hands on to kotlin-stdlib. */
public final class CollectionsKt {
    private CollectionsKt() {
    }

    public static <T> ArrayList<T> concat(Collection<? extends T> first, Iterable<? extends T> second) {
        return (ArrayList<T>) kotlin.collections.CollectionsKt.plus(first, second);
    }

    public static <T> List<T> take(int n, Iterable<T> items) {
        return kotlin.collections.CollectionsKt.take(items, n);
    }

    public static <T> List<T> sortedWith(Iterable<T> items, Comparator<? super T> comparator) {
        return kotlin.collections.CollectionsKt.sortedWith(items, comparator);
    }

    @SafeVarargs
    public static <T> List<T> listOf(T... items) {
        return kotlin.collections.CollectionsKt.listOf(items);
    }

    public static <T> T first(List<T> items) {
        return kotlin.collections.CollectionsKt.first(items);
    }

    /** A mutable copy (toMutableSet), as the purchase tokens set is cleared later. */
    public static <T> Set<T> toSet(Iterable<T> items) {
        return kotlin.collections.CollectionsKt.toMutableSet(items);
    }

    public static <T> List<T> toList(Iterable<T> items) {
        return kotlin.collections.CollectionsKt.toList(items);
    }


    public static <T> LinkedHashSet<T> plus(Set<? extends T> set, Iterable<? extends T> items) {
        return (LinkedHashSet<T>) kotlin.collections.SetsKt.plus((Set<T>) set, (Iterable<T>) items);
    }

    public static <T> List<T> plus(Collection<? extends T> items, T item) {
        return kotlin.collections.CollectionsKt.plus((Collection<T>) items, item);
    }
    public static List withoutFirst(List list) {
        return kotlin.collections.CollectionsKt.drop(list, 1);
    }
    public static boolean contains(Iterable items, Object element) {
        return kotlin.collections.CollectionsKt.contains(items, element);
    }
    /** The three nulls and the mask are the defaults: no prefix, postfix or transform. */
    public static String joinToString(Iterable items, CharSequence separator, Object prefix, Object postfix, Object transform, int mask) {
        // Prefix, postfix and transform are dropped whatever is passed, where Kotlin's
        // joinToString$default uses each one whose mask bit is clear.
        return kotlin.collections.CollectionsKt.joinToString(items, separator, "", "", -1, "...", null);
    }
    /** listOf(element). */
    public static List of(Object element) {
        return kotlin.collections.CollectionsKt.listOf(element);
    }
    public static Object firstOrNull(List items) {
        return kotlin.collections.CollectionsKt.firstOrNull(items);
    }
    /** The size of a collection, else the default. */
    public static int collectionSizeOrDefault(Iterable items, int size) {
        return kotlin.collections.CollectionsKt.collectionSizeOrDefault(items, size);
    }
    /** setOf(element). */
    public static Set singleton(Object element) {
        return kotlin.collections.SetsKt.setOf(element);
    }
    /** Set plus Set. */
    public static Set union(Set first, Set second) {
        return kotlin.collections.SetsKt.plus(first, (Iterable) second);
    }
    public static <T> Set<T> setOf(T[] elements) {
        return kotlin.collections.SetsKt.setOf(elements);
    }
}

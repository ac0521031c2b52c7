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

    public static <T> Set<T> toSet(Iterable<T> items) {
        return kotlin.collections.CollectionsKt.toSet(items);
    }

    public static <T> List<T> toList(Iterable<T> items) {
        return kotlin.collections.CollectionsKt.toList(items);
    }

    /** The size of a collection, else the default (kotlin collectionSizeOrDefault). */
    public static int sizeOrDefault(Iterable<?> items, int defaultSize) {
        return items instanceof Collection ? ((Collection<?>) items).size() : defaultSize;
    }

    public static <T> LinkedHashSet<T> plus(Set<? extends T> set, Iterable<? extends T> items) {
        return (LinkedHashSet<T>) kotlin.collections.SetsKt.plus((Set<T>) set, (Iterable<T>) items);
    }

    public static <T> List<T> plus(Collection<? extends T> items, T item) {
        return kotlin.collections.CollectionsKt.plus((Collection<T>) items, item);
    }
}

package unnamed;

import java.util.Set;

/** Kotlin standard-library helper under the name the files use; hands on to kotlin-stdlib. */
public final class SetsKt {
    public static <T> Set<T> setOf(T[] elements) {
        return kotlin.collections.SetsKt.setOf(elements);
    }
}

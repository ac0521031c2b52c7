package unnamed;

import java.util.Set;

import kotlin.collections.SetsKt;

/** Stands in for Kotlin's EmptySet singleton; hands on to kotlin-stdlib. */
public final class EmptyCollections {
    public static final Set EMPTY_SET = SetsKt.emptySet();

    private EmptyCollections() {
    }
}

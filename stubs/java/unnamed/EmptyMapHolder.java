package unnamed;

import java.util.Map;

import kotlin.collections.MapsKt;

/** Stands in for Kotlin's EmptyMap singleton; hands on to kotlin-stdlib. */
public final class EmptyMapHolder {
    public static final Map INSTANCE = MapsKt.emptyMap();

    private EmptyMapHolder() {
    }
}

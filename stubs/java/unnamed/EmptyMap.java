package unnamed;

import java.util.Map;

/** Stands in for kotlin.collections.EmptyMap; hands on to kotlin-stdlib's emptyMap(). */
public final class EmptyMap {
    public static final Map INSTANCE = kotlin.collections.MapsKt.emptyMap();

    private EmptyMap() {
    }
}

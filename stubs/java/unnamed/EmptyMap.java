package unnamed;

import java.util.Map;

/** Kotlin's empty read-only map (kotlin.collections.MapsKt.emptyMap). */
public final class EmptyMap {
    public static final Map INSTANCE = kotlin.collections.MapsKt.emptyMap();

    private EmptyMap() {
    }
}

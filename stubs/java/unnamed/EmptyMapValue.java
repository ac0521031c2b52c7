package unnamed;

import java.util.Map;

import kotlin.collections.MapsKt;

/** Stand-in for kotlin.collections.EmptyMap. */
public final class EmptyMapValue {
    public static final Map INSTANCE = MapsKt.emptyMap();

    private EmptyMapValue() {
    }
}

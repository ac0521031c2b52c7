package unnamed;

import java.util.Map;

import kotlin.collections.MapsKt;

/** Kotlin standard-library helper under the name the files use; hands on to kotlin-stdlib. */
public final class EmptyMap {
    public static final Map INSTANCE = MapsKt.emptyMap();
}

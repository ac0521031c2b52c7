package unnamed;

import com.google.common.collect.ImmutableMap;

/** Guava's ImmutableMap as the code names it; map is the real map. */
public final class ReadOnlyMap {
    public final ImmutableMap map;

    public ReadOnlyMap(ImmutableMap map) {
        this.map = map;
    }
}

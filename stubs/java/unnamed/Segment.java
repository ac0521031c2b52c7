package unnamed;

import com.google.common.collect.ImmutableMap;

/** Guava's immutable collections' shared empties: EMPTY is ImmutableMap.of(). */
public final class Segment {
    public static final ReadOnlyMap EMPTY = new ReadOnlyMap(ImmutableMap.of());

    private Segment() {
    }
}

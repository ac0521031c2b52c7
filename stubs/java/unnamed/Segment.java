package unnamed;

import java.util.Collection;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

/**
 * Guava's immutable collections' shared empties and copies: EMPTY is ImmutableMap.of(), defaultValue
 * ImmutableList.of() and copyOf ImmutableList.copyOf (the dubbed-video compose).
 */
public final class Segment {
    public static final ReadOnlyMap EMPTY = new ReadOnlyMap(ImmutableMap.of());
    public static final SegmentList defaultValue = new SegmentList(ImmutableList.of());

    private Segment() {
    }

    public static SegmentList copyOf(Collection items) {
        return new SegmentList(ImmutableList.copyOf(items));
    }
}

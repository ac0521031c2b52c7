package unnamed;

import java.util.Collection;

import com.google.common.collect.ImmutableMap;

/**
 * Guava's immutable collections' shared empties: EMPTY is ImmutableMap.of(). defaultValue and
 * copyOf are the dubbed-video job's (issue 12) placeholder list members, only what compiling needs.
 */
public final class Segment {
    public static final ReadOnlyMap EMPTY = new ReadOnlyMap(ImmutableMap.of());
    public static final SegmentList defaultValue = new SegmentList();

    private Segment() {
    }

    public static SegmentList copyOf(Collection items) {
        return new SegmentList();
    }
}

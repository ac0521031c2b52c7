package unnamed;

import java.util.Collection;

/** Placeholder for the dubbed-video job (issue 12): only what compiling needs, to be pointed at Media3. */
public final class Segment {
    public static final SegmentList defaultValue = new SegmentList();

    public static SegmentList copyOf(Collection items) {
        return new SegmentList();
    }
}

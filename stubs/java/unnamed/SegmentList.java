package unnamed;

import com.google.common.collect.ImmutableList;

/** Stands in for Guava's ImmutableList (the composition's sequences); holds one. */
public class SegmentList {
    public final ImmutableList items;

    public SegmentList(ImmutableList items) {
        this.items = items;
    }
}

package unnamed;

import com.google.common.collect.ImmutableList;

/** Guava's ImmutableList as the code names it; list is the real list. */
public final class ReadOnlyList {
    public static final ReadOnlyList EMPTY = new ReadOnlyList(ImmutableList.of());

    public final ImmutableList list;

    public ReadOnlyList(ImmutableList list) {
        this.list = list;
    }
}

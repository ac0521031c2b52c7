package unnamed;

/** Stands in for kotlin.ranges.IntRange as `until` gives it: start inclusive, end exclusive. */
public final class IntSpan implements Iterable<Integer> {
    public final int start;
    public final int end;

    public IntSpan(int start, int end) {
        this.start = start;
        this.end = end;
    }

    @Override
    public IntIterator iterator() {
        return new IntIterator(start, end);
    }
}

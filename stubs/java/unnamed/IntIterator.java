package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

/** Stands in for kotlin's IntProgressionIterator: nextInt() and the hasMore flag. */
public final class IntIterator implements Iterator<Integer> {
    public boolean hasMore;
    private int next;
    private final int end;

    /**
     * This takes an exclusive end and a step of 1, whereas Kotlin's iterator takes an inclusive
     * last and a step.
     */
    public IntIterator(int start, int end) {
        this.next = start;
        this.end = end;
        this.hasMore = start < end;
    }

    @Override
    public boolean hasNext() {
        return hasMore;
    }

    @Override
    public Integer next() {
        return nextInt();
    }

    public int nextInt() {
        if (!hasMore) {
            throw new NoSuchElementException();
        }
        int value = next++;
        hasMore = next < end;
        return value;
    }
}

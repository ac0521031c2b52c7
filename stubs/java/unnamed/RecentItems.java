package unnamed;

import java.util.ArrayDeque;

/** Stand-in for kotlin.collections.ArrayDeque: a deque whose size reads as getSize(). */
public class RecentItems<E> extends ArrayDeque<E> {
    public int getSize() {
        return size();
    }
}

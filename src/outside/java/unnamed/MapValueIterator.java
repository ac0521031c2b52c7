/*
 * Walks map entries from the wrapped iterator and yields each entry's value; an element that is
 * not a Map.Entry fails with ClassCastException.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;

public final class MapValueIterator extends TransformingIterator {
    public MapValueIterator(Iterator iterator, int i) {
        super(iterator, i);
    }

    @Override // unnamed.TransformingIterator
    public final Object extractValue(Object obj) {
        return ((Map.Entry) obj).getValue();
    }
}

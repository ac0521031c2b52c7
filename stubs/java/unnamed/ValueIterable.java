package unnamed;

import java.util.Iterator;

/** Stands in for kotlin.sequences.Sequence: something that gives an iterator. */
public interface ValueIterable {
    Iterator iterator();
}

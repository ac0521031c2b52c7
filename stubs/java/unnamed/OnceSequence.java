package unnamed;

import java.util.Iterator;
import java.util.concurrent.atomic.AtomicReference;

/** Stands in for kotlin's constrained-once sequence: its iterator can be taken only once. */
public final class OnceSequence implements ValueIterable {
    private final AtomicReference<ValueIterable> source;

    public OnceSequence(ValueIterable source) {
        this.source = new AtomicReference<>(source);
    }

    @Override
    public Iterator iterator() {
        ValueIterable sequence = source.getAndSet(null);
        if (sequence == null) {
            throw new IllegalStateException("This sequence can be consumed only once.");
        }
        return sequence.iterator();
    }
}

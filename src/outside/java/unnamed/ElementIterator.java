/*
 * Iterates over the bytes of one of four byte containers, picked by the constructor and recorded
 * in variant. The index runs from 0 up to a size read once at construction, and next returns the
 * byte at the index and then advances it. Past the end next calls ExhaustiveGuard.noSuchElement,
 * and remove always throws UnsupportedOperationException. Every branch of hasNext makes the same
 * comparison, so variant only matters for which container type next casts to.
 */
package unnamed;

import java.util.Iterator;

/**
 * Iterates over the bytes of a byte sequence.
 */
public final class ElementIterator
        implements Iterator
{

    public final Object source;
    public int index;
    public final int size;
    /**
     * 0 for ByteSequence, 1 for ByteBlock, 2 for ByteRow and 3 for ByteChunk; next uses the
     * ByteChunk cast for 3 and any other value.
     */
    public final int variant;

    public ElementIterator(ByteRow row) {
        source = row;
        index = 0;
        // Size is captured here, so later changes to the container's length are not seen by
        // hasNext or next.
        size = row.length();
        variant = 2;
    }

    public ElementIterator(ByteSequence list) {
        source = list;
        index = 0;
        size = list.size();
        variant = 0;
    }

    public ElementIterator(ByteBlock list) {
        source = list;
        index = 0;
        size = list.size();
        variant = 1;
    }

    public ElementIterator(ByteChunk list) {
        source = list;
        index = 0;
        size = list.length();
        variant = 3;
    }

    @Override
    public boolean hasNext() {
        switch (variant) {
            case 0:
                return index < size;
            case 1:
                return index < size;
            case 2:
                return index < size;
            case 3:
                return index < size;
            default:
                return index < size;
        }
    }

    @Override
    public Object next() {
        switch (variant) {
            case 0:
                if (index < size) {
                    return ((ByteSequence)source).byteAt(index++);
                } else {
                    // The null return below is reached only if this call returns normally.
                    ExhaustiveGuard.noSuchElement();
                }
                return null;
            case 1:
                if (index < size) {
                    return ((ByteBlock)source).byteAt(index++);
                } else {
                    ExhaustiveGuard.noSuchElement();
                }
                return null;
            case 2:
                if (index < size) {
                    return ((ByteRow)source).byteAt(index++);
                } else {
                    ExhaustiveGuard.noSuchElement();
                }
                return null;
            default:
                if (index < size) {
                    return ((ByteChunk)source).byteAt(index++);
                } else {
                    ExhaustiveGuard.noSuchElement();
                }
                return null;
        }
    }

    @Override
    public void remove() {
        switch (variant) {
            case 0:
                throw new UnsupportedOperationException();
            case 1:
                throw new UnsupportedOperationException();
            case 2:
                throw new UnsupportedOperationException();
            default:
                throw new UnsupportedOperationException();
        }
    }
}

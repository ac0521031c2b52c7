/*
 * Turns a stored source into an Iterator, choosing how by an integer kind fixed at construction.
 */
package unnamed;

import java.util.Iterator;

public final class IterableSource implements ValueIterable {

    public final int kind;
    public final Object source;

    public IterableSource(int kind, Object source) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public Iterator iterator() {
        Iterator result;
        int kind = this.kind;
        Object source = this.source;
        // Kind 0 casts the source to Iterable and asks it for a new iterator. Kind 1 returns the
        // stored Iterator itself, so every call gets the same object. Any other kind casts the
        // source to String and walks it with a CharSequenceIterator; a source of the wrong type
        // throws ClassCastException.
        switch (kind) {
            case 0:
                result = ((Iterable) source).iterator();
                break;
            case 1:
                result = (Iterator) source;
                break;
            default:
                String input = (String) source;
                result = new CharSequenceIterator(input);
                break;
        }
        return result;
    }


}

package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

/** Stands in for kotlin's CharSequence iterator: the chars of a string in order. */
public final class CharSequenceIterator implements Iterator<Character> {
    private final String text;
    private int index;

    public CharSequenceIterator(String text) {
        this.text = text;
    }

    @Override
    public boolean hasNext() {
        return index < text.length();
    }

    @Override
    public Character next() {
        if (index >= text.length()) {
            throw new NoSuchElementException();
        }
        return text.charAt(index++);
    }
}

package unnamed;

import java.util.Comparator;

/** Orders a chunk's word marks by their start frame. The kind is the caller's tag (4 word marks). */
public final class MarkComparator implements Comparator<PhononReaderPlugin.WordMark> {
    public final int kind;

    public MarkComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(PhononReaderPlugin.WordMark a, PhononReaderPlugin.WordMark b) {
        return Long.compare(a.getStartFrame(), b.getStartFrame());
    }
}

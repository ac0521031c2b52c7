package unnamed;

import java.util.Comparator;

/**
 * Orders pending episodes newest first. The kind is the caller's tag (5 merge, 6 notification,
 * 7 new items); every kind orders the same way.
 */
public final class FieldComparator implements Comparator<PendingEpisode> {
    public final int kind;

    public FieldComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(PendingEpisode a, PendingEpisode b) {
        return Long.compare(b.publishedMs, a.publishedMs);
    }
}

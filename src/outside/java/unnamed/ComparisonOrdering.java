package unnamed;

import java.util.Comparator;

/**
 * This is the chain state before any difference is found. A nonzero comparison yields LESS or
 * GREATER, and zero stays ACTIVE so the next comparison decides.
 */
public final class ComparisonOrdering extends OrderingChain {
    public static OrderingChain fromSign(int i) {
        if (i < 0) {
            return OrderingChain.LESS;
        }
        if (i > 0) {
            return OrderingChain.GREATER;
        }
        return OrderingChain.ACTIVE;
    }

    @Override
    public final OrderingChain compareInts(int i, int i2) {
        return fromSign(Integer.compare(i, i2));
    }

    @Override
    public final OrderingChain compareLongs(long j, long j2) {
        return fromSign(Long.compare(j, j2));
    }

    @Override
    public final OrderingChain compareWithComparator(Object obj, Object obj2, Comparator comparator) {
        return fromSign(comparator.compare(obj, obj2));
    }

    @Override
    public final OrderingChain compareBooleansAscending(boolean z, boolean z2) {
        return fromSign(Boolean.compare(z, z2));
    }

    /**
     * The arguments are swapped so that true orders before false.
     */
    @Override
    public final OrderingChain compareBooleansDescending(boolean z, boolean z2) {
        return fromSign(Boolean.compare(z2, z));
    }

    /**
     * Zero means no difference has been found so far.
     */
    @Override
    public final int getSign() {
        return 0;
    }
}

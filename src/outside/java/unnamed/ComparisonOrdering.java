/*
 * Maps comparison results onto OrderingChain constants: fromSign turns a negative, positive or
 * zero int into LESS, GREATER or ACTIVE. Each compare method feeds it the matching library
 * compare. compareBooleansDescending swaps its arguments, so true orders before false. getSign
 * reports 0 for this undecided state.
 */
package unnamed;

import java.util.Comparator;

public final class ComparisonOrdering extends OrderingChain {
    public static OrderingChain fromSign(int comparison) {
        if (comparison < 0) {
            return OrderingChain.LESS;
        }
        if (comparison > 0) {
            return OrderingChain.GREATER;
        }
        return OrderingChain.ACTIVE;
    }

    @Override
    public final OrderingChain compareInts(int left, int right) {
        return fromSign(Integer.compare(left, right));
    }

    @Override
    public final OrderingChain compareLongs(long left, long right) {
        return fromSign(Long.compare(left, right));
    }

    @Override
    public final OrderingChain compareWithComparator(Object left, Object right, Comparator comparator) {
        return fromSign(comparator.compare(left, right));
    }

    @Override
    public final OrderingChain compareBooleansAscending(boolean left, boolean right) {
        return fromSign(Boolean.compare(left, right));
    }

    @Override
    public final OrderingChain compareBooleansDescending(boolean left, boolean right) {
        return fromSign(Boolean.compare(right, left));
    }

    @Override
    public final int getSign() {
        return 0;
    }
}

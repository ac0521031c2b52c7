/*
 * Pairs a RangeProvider with a start and end offset that are fixed at construction.
 */
package unnamed;

public abstract class RangeBinding {
    public final RangeProvider provider;
    public final long startOffset;
    public final long endOffset;

    public RangeBinding(final RangeProvider provider, final long startOffset, final long endOffset) {
        this.provider = provider;
        this.startOffset = startOffset;
        this.endOffset = endOffset;
    }

    /**
     * The base version ignores the context and returns the stored provider; subclasses may
     * override it.
     */
    public RangeProvider resolve(final RangeContext context) {
        return this.provider;
    }
}

/*
 * Wraps an int index, with equality and hashing by the index alone; toString combines the index
 * with "Output-" through CommonUtils.concat.
 */
package unnamed;

public final class OutputIndex {
    public final int index;

    public OutputIndex(int index) {
        super();
        this.index = index;
    }

    @Override
    public boolean equals(Object object) {
        if (object instanceof OutputIndex && this.index == ((OutputIndex) object).index) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return Integer.hashCode(index);
    }

    @Override
    public String toString() {
        return CommonUtils.concat(this.index, "Output-");
    }
}

/*
 * Holds a start and end pair tagged with a kind; the no-argument constructor uses kind 3.
 */
package unnamed;

public final class TimeRange {
    public final int kind;
    public long start;
    public long end;

    public TimeRange() {
        this.kind = 3;
        this.start = -9223372036854775807L;
        this.end = -9223372036854775807L;
    }

    public TimeRange(int kind, long start, long end) {
        this.kind = kind;
        this.start = start;
        this.end = end;
    }

    @Override
    public String toString() {
        // Only kind 2 prints the range; for example, start 5 and end 9 print as "5/9". Other kinds
        // use Object's default text.
        switch (this.kind) {
            case 2:
                return this.start + "/" + this.end;
            default:
                return super.toString();
        }
    }
}

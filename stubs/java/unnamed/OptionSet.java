package unnamed;

/** A library copy's option set (emoji2 / CameraX): values kept as given. */
public final class OptionSet {
    public final int first;
    public final boolean firstFlag;
    public final boolean secondFlag;
    public final int second;
    public final int third;

    public OptionSet(int first, boolean firstFlag, boolean secondFlag, int second, int third) {
        this.first = first;
        this.firstFlag = firstFlag;
        this.secondFlag = secondFlag;
        this.second = second;
        this.third = third;
    }
}

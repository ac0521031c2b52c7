package unnamed;

/** Stands in for an empty list that Media3's LocalConfiguration takes (its subtitles): ZERO. */
public class TimeSpec {
    public static final TimeSpec ZERO = new TimeSpec();
}

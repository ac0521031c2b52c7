package unnamed;

/** A library copy's schema sources by mode. */
public final class InfoSourceModes {
    public static final LiteInfoSource MODE_5 = new JobKey(5);

    private InfoSourceModes() {
    }
}

package unnamed;

/** Kotlin standard-library helper under the name the files use; hands on to kotlin-stdlib. */
public final class i52 {
    public final Object g;
    public final Object s;

    public i52(Object g, Object s) {
        this.g = g;
        this.s = s;
    }
}

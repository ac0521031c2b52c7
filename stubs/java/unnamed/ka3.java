package unnamed;

/** Kotlin standard-library helper under the name the files use; hands on to kotlin-stdlib. */
public final class ka3 {
    public static final Object a = kotlin.Unit.INSTANCE;
}

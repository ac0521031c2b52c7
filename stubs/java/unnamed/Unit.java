package unnamed;

/** Kotlin standard-library helper under the name the files use; hands on to kotlin-stdlib. */
public final class Unit {
    public static final Object INSTANCE = kotlin.Unit.INSTANCE;
}

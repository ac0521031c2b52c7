package unnamed;

/** Stands in for Kotlin's Unit under the name the files use (also called VoidResult, UnitValue). */
public final class Unit {
    public static final Unit INSTANCE = new Unit();

    private Unit() {
    }
}

package unnamed;

/** Stands in for Kotlin's Function0 (a supplier) under the name the code uses: get. */
public interface StateCheck {
    Object get();
}

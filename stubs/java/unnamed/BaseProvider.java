package unnamed;

/** Stand-in for javax.inject.Provider. */
public interface BaseProvider {
    Object get();
}

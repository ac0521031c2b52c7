package unnamed;

/** Stands in for Tink's KeysetManager: its keyset builder. */
public final class KeysetManagerHolder {
    public final Object builder;

    public KeysetManagerHolder(Object builder) {
        this.builder = builder;
    }
}

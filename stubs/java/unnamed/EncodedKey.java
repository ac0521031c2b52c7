package unnamed;

/** A library copy's encoded cache key. */
public final class EncodedKey {
    public final Object provider;
    public final Object key;
    public final Object format;
    public final String suffix;

    public EncodedKey(Object provider, Object key, Object format, String suffix) {
        this.provider = provider;
        this.key = key;
        this.format = format;
        this.suffix = suffix;
    }
}

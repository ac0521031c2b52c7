package unnamed;

/** A library copy's resolved cache key (fields only). */
public final class ResolvedCacheKey {
    public Object encoded_provider;
    public Object encoded_key;
    public Object format;
}

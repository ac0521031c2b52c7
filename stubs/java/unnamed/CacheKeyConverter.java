package unnamed;

/** A library copy's cache-key converter (PodcastUpdateHelper implements it). */
public interface CacheKeyConverter {
    Object convertKey(Object key);
}

package unnamed;

/** A library copy's cache-key converter (PodcastUpdateHelper implements it). */
public interface i30 {
    Object convertKey(Object key);
}

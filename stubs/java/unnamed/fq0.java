package unnamed;

/** A library copy's clock (PodcastUpdateHelper implements it). */
public interface fq0 {
    long getElapsedRealtime();
}

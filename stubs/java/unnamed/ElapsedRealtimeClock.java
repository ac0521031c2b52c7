package unnamed;

/** A library copy's clock (PodcastUpdateHelper implements it). */
public interface ElapsedRealtimeClock {
    long getElapsedRealtime();
}

package unnamed;

/** A library copy's release listener (PodcastUpdateHelper implements it). */
public interface t75 {
    void onRelease();
}

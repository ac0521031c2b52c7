package unnamed;

/** A library copy's release listener (PodcastUpdateHelper implements it). */
public interface ReleaseListener {
    void onRelease();
}

package unnamed;

/** A library copy's change listener (PodcastUpdateHelper implements it). */
public interface d52 {
    void onChanged(int i, Object obj);

    void onReset();
}

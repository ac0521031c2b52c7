package unnamed;

/** A library copy's change listener (PodcastUpdateHelper implements it). */
public interface ChangeListener {
    void onChanged(int i, Object obj);

    void onReset();
}

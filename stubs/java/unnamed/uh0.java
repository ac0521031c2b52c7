package unnamed;

/** A library copy's registration listener (PodcastUpdateHelper implements it). */
public interface uh0 {
    void onRegister(Registration registration);

    void onEvent(int i, Registration decoder, EventArgs encoder);
}

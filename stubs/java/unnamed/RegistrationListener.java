package unnamed;

/** A library copy's registration listener (PodcastUpdateHelper implements it). */
public interface RegistrationListener {
    void onRegister(Registration registration);

    void onEvent(int i, Registration registration, EventArgs args);
}

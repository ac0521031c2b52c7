package unnamed;

/** Stand-in for CameraX config providers (PodcastUpdateHelper implements it). */
public interface nm0 {
    MutableOptions createDefault();

    UseCaseConfig createInstance();
}

package unnamed;

/** Stand-in for CameraX config providers (PodcastUpdateHelper implements it). */
public interface CameraConfigProvider {
    MutableOptions createDefault();

    UseCaseConfig createInstance();
}

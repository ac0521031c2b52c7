package unnamed;

/** The owner of the media session, shared with the playback service. Finished by the speech and media session job. */
public final class ReadingMediaConstants {
    public static volatile String ownerId;
    public static volatile String requestId;

    private ReadingMediaConstants() {
    }
}

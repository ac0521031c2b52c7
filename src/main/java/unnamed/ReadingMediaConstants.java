package unnamed;

/**
 * The owner of the media session (claimMediaSession), shared with the playback service, which
 * accepts starts only for these ids.
 */
public final class ReadingMediaConstants {
    public static volatile String ownerId;
    public static volatile String requestId;

    private ReadingMediaConstants() {
    }
}

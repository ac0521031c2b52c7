package unnamed;

/**
 * A watched podcast feed of the program-updates config: its id, title, RSS url and the time of the
 * newest episode the app already knows (epoch ms).
 */
public final class WatchedFeed {
    public final long newestMs;
    public final String id;
    public final String title;
    public final String url;

    public WatchedFeed(long newestMs, String id, String title, String url) {
        this.newestMs = newestMs;
        this.id = id;
        this.title = title;
        this.url = url;
    }
}

package unnamed;

/** A new episode found by the periodic check and not yet shown in a notification. */
public final class PendingEpisode {
    public final long publishedMs;
    public final String feedId;
    public final String feedTitle;
    public final String episodeTitle;

    public PendingEpisode(long publishedMs, String feedId, String feedTitle, String episodeTitle) {
        this.publishedMs = publishedMs;
        this.feedId = feedId;
        this.feedTitle = feedTitle;
        this.episodeTitle = episodeTitle;
    }
}

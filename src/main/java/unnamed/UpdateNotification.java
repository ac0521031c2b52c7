package unnamed;

/** The text of the new-episode notification and the podcast that a tap opens. */
public final class UpdateNotification {
    public final String title;
    public final String body;
    public final String podcastId;

    public UpdateNotification(String title, String body, String podcastId) {
        this.title = title;
        this.body = body;
        this.podcastId = podcastId;
    }
}

package unnamed;

import java.util.ArrayList;

/** The program-updates watch config: the feeds and the quiet hours (minutes of the day). */
public final class WatchConfig {
    public final ArrayList<WatchedFeed> feeds;
    public final int quietStart;
    public final int quietEnd;

    public WatchConfig(ArrayList<WatchedFeed> feeds, int quietStart, int quietEnd) {
        this.feeds = feeds;
        this.quietStart = quietStart;
        this.quietEnd = quietEnd;
    }
}

package unnamed;

/** Media3's MediaItem.ClippingConfiguration, as built from its builder. */
public class ClipSettings {
    public final long startPositionUs;
    public final long endPositionUs;

    public ClipSettings(ClipSettingsBuilder builder) {
        this.startPositionUs = builder.startPositionUs;
        this.endPositionUs = builder.endPositionUs;
    }

    /**
     * Copies just the bounds; Media3's also keeps the flags.
     */
    public ClipSettingsBuilder buildUpon() {
        ClipSettingsBuilder builder = new ClipSettingsBuilder();
        builder.startPositionUs = startPositionUs;
        builder.endPositionUs = endPositionUs;
        return builder;
    }
}

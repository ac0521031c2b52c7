package unnamed;

/** Media3's MediaItem.ClippingConfiguration.Builder: the clip bounds in microseconds. */
public final class ClipSettingsBuilder {
    public long startPositionUs;
    /** C.TIME_END_OF_SOURCE (Long.MIN_VALUE) plays to the end. */
    public long endPositionUs = Long.MIN_VALUE;
}

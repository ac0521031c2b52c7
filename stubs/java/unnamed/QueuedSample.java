package unnamed;

/** One sample read by {@link AudioExtractor}'s stand-in: its track, time, flags and bytes. */
public final class QueuedSample {
    public final int track;
    public final long timeUs;
    public final int flags;
    public final byte[] data;

    public QueuedSample(int track, long timeUs, int flags, byte[] data) {
        this.track = track;
        this.timeUs = timeUs;
        this.flags = flags;
        this.data = data;
    }
}

/*
 * Callbacks that receive a track format, sample buffers, a seek position and a start and end
 * range.
 */
package unnamed;

public interface PacketSink {

    void onFormat(FormatInfo format, int track);

    void onSample(SampleBuffer buffer, long trackId, int trackType, boolean replaces);

    void onSeek(long position);

    void onRange(long startPosition, long endPosition);
}

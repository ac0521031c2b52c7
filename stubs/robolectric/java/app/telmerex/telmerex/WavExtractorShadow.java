/*
 * Loads the file, taking channels, rate and data size at fixed header offsets; one byte offset
 * into the PCM drives seek, read, sample time and advance.
 */
package app.telmerex.telmerex;

import android.media.MediaExtractor;
import android.media.MediaFormat;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * MediaExtractor for Robolectric, which has no media parsers: reads a PCM WAV (16-bit, 44-byte
 * header) as one "audio/raw" track whose duration follows the header's data size, handed out in
 * samples of 1024 frames with their times.
 */
@Implements(MediaExtractor.class)
public class WavExtractorShadow {
    private static final int FRAMES = 1024;
    private MediaFormat format;
    private byte[] data;
    private int frameBytes;
    private int rate;
    private int position;

    @Implementation
    protected void setDataSource(String path) throws IOException {
        try (RandomAccessFile file = new RandomAccessFile(path, "r")) {
            byte[] bytes = new byte[(int) file.length()];
            file.readFully(bytes);
            ByteBuffer header = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
            int channels = header.getShort(22);
            rate = header.getInt(24);
            frameBytes = channels * 2;
            data = java.util.Arrays.copyOfRange(bytes, 44, bytes.length);
            format = MediaFormat.createAudioFormat("audio/raw", rate, channels);
            format.setLong(MediaFormat.KEY_DURATION, (header.getInt(40) & 0xffffffffL) / frameBytes * 1_000_000L / rate);
        }
    }

    @Implementation
    protected int getTrackCount() {
        return 1;
    }

    @Implementation
    protected MediaFormat getTrackFormat(int index) {
        return format;
    }

    @Implementation
    protected void selectTrack(int index) {
    }

    @Implementation
    protected void seekTo(long timeUs, int mode) {
        // Ignores the mode, unlike MediaExtractor: 50,000 µs at 44.1 kHz is frame 2205, floored to
        // 2048.
        position = (int) (timeUs * rate / 1_000_000L / FRAMES) * FRAMES * frameBytes;
    }

    @Implementation
    protected int readSampleData(ByteBuffer buffer, int offset) {
        if (position >= data.length) {
            return -1;
        }
        int size = Math.min(FRAMES * frameBytes, data.length - position);
        buffer.position(offset);
        buffer.put(data, position, size);
        return size;
    }

    @Implementation
    protected long getSampleTime() {
        return position >= data.length ? -1 : (long) position / frameBytes * 1_000_000L / rate;
    }

    @Implementation
    protected boolean advance() {
        position += FRAMES * frameBytes;
        return position < data.length;
    }

    @Implementation
    protected void release() {
    }
}

package unnamed;

import android.media.MediaFormat;
import java.io.IOException;
import java.nio.ByteBuffer;

import androidx.media3.datasource.DataSource;
import androidx.media3.extractor.ExtractorsFactory;

/**
 * Stands in for Media3's MediaExtractorCompat, which Maven Central does not serve (it lives in
 * media3-inspector): a small working replacement over media3-extractor's extractors. The code
 * reaches into its parts, kept in {@link TrackSource}: prepare, the selected tracks, the queue.
 */
public final class AudioExtractor {
    public final TrackSource source;

    public AudioExtractor(DataSource.Factory dataFactory, ExtractorsFactory extractors) {
        this.source = new TrackSource(dataFactory, extractors);
    }

    public MediaFormat trackFormat(int index) {
        return source.format(index);
    }

    /** Seeks to the sync point at or before timeUs (all modes alike). */
    public void seekTo(long timeUs, int mode) throws IOException {
        source.seek(timeUs);
    }

    /** Copies the current sample into buffer at its position; -1 once no sample is left. */
    public int readSampleData(ByteBuffer buffer) throws IOException {
        if (!source.hasSample()) {
            return -1;
        }
        byte[] data = source.queue.samples.peekFirst().data;
        buffer.put(data);
        return data.length;
    }

    public void release() {
        source.close();
    }
}

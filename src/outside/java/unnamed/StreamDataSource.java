/*
 * Adapts a SeekableStream to MediaDataSource by tracking the read position. Reads that continue
 * where the last one ended skip the seek. The size is reported as unknown.
 */
package unnamed;

import android.media.MediaDataSource;

import java.io.IOException;
import java.io.InputStream;

public final class StreamDataSource extends MediaDataSource {
    public final SeekableStream source;
    public long position;
    public StreamDataSource(final SeekableStream source) {
        this.source = source;
    }

    @Override
    public void close() {
    }

    @Override
    public long getSize() {
        // -1 tells MediaDataSource callers that the total length is unknown.
        return -1L;
    }

    @Override
    public int readAt(long pos, final byte[] buffer, int offset, int size) {
        final SeekableStream source = this.source;
        final InputStream inputStream = source.input;
        if (size == 0) {
            return 0;
        }
        try {
            if (pos < 0L) {
                return -1;
            }
            if (this.position != pos) {
                final long position = this.position;
                // A target at or past the current position plus the bytes available is treated as
                // end of data. With position 100 and 50 available, pos 200 returns -1. A position
                // of -1 skips this check and always seeks.
                if (position >= 0L && pos >= position + inputStream.available()) {
                    return -1;
                }
                source.seek(pos);
                this.position = pos;
            }
            // Reads are capped at the bytes the stream reports as available.
            if (size > inputStream.available()) {
                size = inputStream.available();
            }
            pos = source.read(buffer, offset, size);
            if (pos >= 0) {
                this.position += pos;
                return (int) pos;
            }
        }
        catch (final IOException ex) {}
        // After an IOException or a negative read, the position becomes -1, so the next call seeks
        // before reading.
        this.position = -1L;
        return -1;
    }
}

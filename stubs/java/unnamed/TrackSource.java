package unnamed;

import android.media.MediaFormat;
import android.net.Uri;
import androidx.media3.common.C;
import androidx.media3.common.DataReader;
import androidx.media3.common.Format;
import androidx.media3.common.util.MediaFormatUtil;
import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DataSourceUtil;
import androidx.media3.datasource.DataSpec;
import androidx.media3.extractor.DefaultExtractorInput;
import androidx.media3.extractor.Extractor;
import androidx.media3.extractor.ExtractorInput;
import androidx.media3.extractor.ExtractorOutput;
import androidx.media3.extractor.ExtractorsFactory;
import androidx.media3.extractor.PositionHolder;
import androidx.media3.extractor.SeekMap;
import androidx.media3.extractor.TrackOutput;
import java.io.EOFException;
import java.io.IOException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The inside of {@link AudioExtractor}'s stand-in for MediaExtractorCompat: it opens a data
 * source, finds the extractor that reads it, collects each track's format and queues the samples
 * as the extractor emits them; samples of tracks not selected are dropped when reached.
 */
public final class TrackSource implements ExtractorOutput {
    public final DataSource.Factory dataFactory;
    private final ExtractorsFactory extractors;
    public final List<Track> tracks = new ArrayList<>();
    public final Set<Integer> selectedTracks = new HashSet<>();
    public final Queue queue = new Queue();
    private final PositionHolder positionHolder = new PositionHolder();
    private DataSpec spec;
    private DataSource dataSource;
    private ExtractorInput input;
    private Extractor extractor;
    private SeekMap seekMap;
    private boolean tracksEnded;
    private boolean ended;

    public TrackSource(DataSource.Factory dataFactory, ExtractorsFactory extractors) {
        this.dataFactory = dataFactory;
        this.extractors = extractors;
    }

    public DataSpec buildRequest(Uri uri, long position) {
        return new DataSpec.Builder().setUri(uri).setPosition(position).build();
    }

    /** Opens spec on dataSource and reads until the tracks and the seek map are known. */
    public void prepare(DataSource dataSource, DataSpec spec) throws IOException {
        this.spec = spec;
        open(dataSource, spec.position);
        for (Extractor candidate : extractors.createExtractors(spec.uri, dataSource.getResponseHeaders())) {
            try {
                if (candidate.sniff(input)) {
                    extractor = candidate;
                    break;
                }
            } catch (EOFException e) {
                // Too short for this format: try the next one.
            } finally {
                input.resetPeekPosition();
            }
        }
        if (extractor == null) {
            throw new IOException("No extractor reads " + spec.uri);
        }
        extractor.init(this);
        while (!(tracksEnded && seekMap != null) && !ended) {
            readOnce();
        }
    }

    public MediaFormat format(int index) {
        MediaFormat format = MediaFormatUtil.createMediaFormatFromFormat(tracks.get(index).format);
        if (seekMap != null && seekMap.getDurationUs() != C.TIME_UNSET) {
            format.setLong(MediaFormat.KEY_DURATION, seekMap.getDurationUs());
        }
        return format;
    }

    /** Whether a sample of a selected track is at the head of the queue, reading on as needed. */
    public boolean hasSample() throws IOException {
        while (true) {
            QueuedSample head = queue.samples.peekFirst();
            if (head != null && selectedTracks.contains(head.track)) {
                return true;
            } else if (head != null) {
                queue.samples.pollFirst();
            } else if (ended) {
                return false;
            } else {
                readOnce();
            }
        }
    }

    public void advance() {
        queue.samples.pollFirst();
    }

    void seek(long timeUs) throws IOException {
        queue.samples.clear();
        for (Track track : tracks) {
            track.size = 0;
        }
        long position = spec.position;
        long pointUs = 0;
        if (seekMap != null && seekMap.isSeekable()) {
            // There is no seek mode as MediaExtractorCompat's seekTo takes: this always lands on
            // the first seek point, the one at or before timeUs. A source whose seek map is
            // missing or not seekable restarts from the request's start position at time zero
            // instead.
            SeekMap.SeekPoints points = seekMap.getSeekPoints(timeUs);
            position = points.first.position;
            pointUs = points.first.timeUs;
        }
        extractor.seek(position, pointUs);
        open(dataFactory.createDataSource(), position);
        ended = false;
    }

    void close() {
        DataSourceUtil.closeQuietly(dataSource);
        if (extractor != null) {
            extractor.release();
        }
    }

    private void open(DataSource source, long position) throws IOException {
        DataSourceUtil.closeQuietly(dataSource);
        dataSource = source;
        long length = source.open(spec.buildUpon().setPosition(position).build());
        input = new DefaultExtractorInput(source, position, length == C.LENGTH_UNSET ? C.LENGTH_UNSET : position + length);
    }

    private void readOnce() throws IOException {
        int result = extractor.read(input, positionHolder);
        if (result == Extractor.RESULT_SEEK) {
            open(dataFactory.createDataSource(), positionHolder.position);
        } else if (result == Extractor.RESULT_END_OF_INPUT) {
            ended = true;
        }
    }

    @Override
    public TrackOutput track(int id, int type) {
        Track track = new Track(tracks.size());
        tracks.add(track);
        return track;
    }

    @Override
    public void endTracks() {
        tracksEnded = true;
    }

    @Override
    public void seekMap(SeekMap seekMap) {
        this.seekMap = seekMap;
    }

    /** The samples read and not yet consumed, oldest first. */
    public static final class Queue {
        public final ArrayDeque<QueuedSample> samples = new ArrayDeque<>();
    }

    /** One track: its format and the bytes of the sample being written. */
    public final class Track implements TrackOutput {
        final int index;
        Format format;
        byte[] pending = new byte[8192];
        int size;

        Track(int index) {
            this.index = index;
        }

        private void ensure(int length) {
            if (size + length > pending.length) {
                pending = Arrays.copyOf(pending, Math.max(pending.length * 2, size + length));
            }
        }

        @Override
        public void format(Format format) {
            this.format = format;
        }

        @Override
        public int sampleData(DataReader reader, int length, boolean allowEndOfInput, int sampleDataPart) throws IOException {
            ensure(length);
            int read = reader.read(pending, size, length);
            if (read == C.RESULT_END_OF_INPUT) {
                if (allowEndOfInput) {
                    return read;
                }
                throw new EOFException();
            }
            size += read;
            return read;
        }

        @Override
        public void sampleData(ParsableByteArray data, int length, int sampleDataPart) {
            ensure(length);
            data.readBytes(pending, size, length);
            size += length;
        }

        @Override
        public void sampleMetadata(long timeUs, int flags, int sampleSize, int offset, CryptoData cryptoData) {
            // The sample ends offset bytes before the newest byte written.
            int start = size - offset - sampleSize;
            queue.samples.add(new QueuedSample(index, timeUs, flags, Arrays.copyOfRange(pending, start, start + sampleSize)));
            System.arraycopy(pending, start + sampleSize, pending, 0, offset);
            size = offset;
        }
    }
}

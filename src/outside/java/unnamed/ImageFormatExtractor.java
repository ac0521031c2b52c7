/*
 * Wraps one image Extractor chosen at construction and forwards init, read, seek and sniff to it
 * unchanged. The kind field matters only for release, which reaches the wrapped extractor only
 * when kind is neither 0 nor 1.
 */
package unnamed;

import java.io.EOFException;
import java.net.MalformedURLException;

public final class ImageFormatExtractor implements Extractor {
    public final Extractor delegate;
    public final int kind;

    public ImageFormatExtractor(int value) {
        kind = 2;
        // Only the lowest bit of value counts: 3 has it set and selects the JPEG extractor, while
        // 2 does not and selects RawExtractor; this constructor always sets kind 2.
        if ((value & 1) == 1) {
            this.delegate = new ImageExtractor("image/jpeg", 65496, 2);
        } else {
            this.delegate = new RawExtractor();
        }
    }

    public ImageFormatExtractor(int kind, byte dummy) {
        this.kind = kind;
        switch (kind) {
            // Kind 1 selects PNG, and 0 or any other kind selects BMP; the kind itself is kept and
            // later decides whether release is forwarded.
            case 1:
                this.delegate = new ImageExtractor("image/png", 35152, 2);
                break;
            default:
                this.delegate = new ImageExtractor("image/bmp", 16973, 2);
                break;
        }
    }

    private final void flush() {
    }

    private final void reset() {
    }

    @Override // unnamed.Extractor
    public final void init(ExtractorOutput extractorOutput) {
        // The three branches here, and likewise in read, seek and sniff, forward in the same way,
        // so for these calls kind makes no difference.
        switch (this.kind) {
            case 0:
                this.delegate.init(extractorOutput);
                break;
            case 1:
                this.delegate.init(extractorOutput);
                break;
            default:
                this.delegate.init(extractorOutput);
                break;
        }
    }

    @Override // unnamed.Extractor
    public final int read(ExtractorInput extractorInput, PositionHolder positionHolder)
            throws EOFException, MalformedURLException, InvalidDataException, ReadFailureException,
            DecodeFailureException, SourceFailureException, StreamFailureException, FormatFailureException,
            InputFailureException {
        switch (this.kind) {
            case 0:
                // Returns whatever int the wrapped extractor returns and lets its exceptions, such
                // as EOFException, pass through.
                return this.delegate.read(extractorInput, positionHolder);
            case 1:
                return this.delegate.read(extractorInput, positionHolder);
            default:
                return this.delegate.read(extractorInput, positionHolder);
        }
    }

    @Override // unnamed.Extractor
    public final void release() {
        // Kinds 0 and 1, which only the second constructor can set, return without releasing the
        // wrapped extractor; kind 2 from the first constructor and any other kind release it.
        switch (this.kind) {
            case 0:
                break;
            case 1:
                break;
            default:
                this.delegate.release();
                break;
        }
    }

    @Override // unnamed.Extractor
    public final void seek(long position, long time) {
        switch (this.kind) {
            case 0:
                this.delegate.seek(position, time);
                break;
            case 1:
                this.delegate.seek(position, time);
                break;
            default:
                this.delegate.seek(position, time);
                break;
        }
    }

    @Override // unnamed.Extractor
    public final boolean sniff(ExtractorInput extractorInput) throws EOFException {
        switch (this.kind) {
            case 0:
                return this.delegate.sniff(extractorInput);
            case 1:
                return this.delegate.sniff(extractorInput);
            default:
                return this.delegate.sniff(extractorInput);
        }
    }
}

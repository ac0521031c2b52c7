package unnamed;

/**
 * An opened audio track of the podcast channel: the key it was opened for (cache version or uri),
 * its extractor with the audio track selected, that track's format, and how many samples have been
 * read since the stream's start (used when seeking counts frames of frameDurationUs).
 */
public final class ExtractorHolder {
    public final Object key;
    public final Object extractor;
    public final Object format;
    /** Duration of one frame when seeking counts frames; null seeks through the extractor. */
    public Object frameDurationUs;
    public long samplesRead;

    public ExtractorHolder(Object key, Object extractor, Object format) {
        this.key = key;
        this.extractor = extractor;
        this.format = format;
    }
}

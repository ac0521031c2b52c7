package unnamed;

/** A document larger than the pick's limit; size is its reported size or the bytes read so far. */
public final class FileTooLargeException extends Exception {
    public final long size;

    public FileTooLargeException(long size) {
        this.size = size;
    }
}

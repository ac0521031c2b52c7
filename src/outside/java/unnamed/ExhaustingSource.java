/*
 * HTTP body source that reports completion of the response body once, either when the stream ends
 * or when the source is closed first.
 */
package unnamed;

public final class ExhaustingSource extends HttpBodySource {
    public boolean finished;

    public ExhaustingSource(Http1Codec codec, RequestTarget target) {
        super(codec, target);
    }

    @Override
    public final long read(long byteCount, DataBuffer readBuffer) {
        // Reading after close logs an error and returns 0, not -1.
        if (closed) {
            LibraryLog.error("closed");
            return 0L;
        }
        if (this.finished) {
            return -1L;
        }
        long bytesRead = super.read(byteCount, readBuffer);
        // The first end of stream marks the source finished and reports an empty header list.
        // Later reads return -1 without reading further.
        if (bytesRead == -1) {
            this.finished = true;
            responseBodyComplete(HeaderLists.EMPTY);
            return -1L;
        }
        return bytesRead;
    }

    @Override
    public final void close() {
        if (closed) {
            return;
        }
        // Closing before the end reports CLOSED_EARLY instead; repeated closes do nothing.
        if (!this.finished) {
            responseBodyComplete(Http1Codec.CLOSED_EARLY);
        }
        closed = true;
    }
}

package unnamed;

/** What one measured decodeWindow fetched: range requests opened upstream, bytes served from the cache. */
public final class MeasureStats {
    public int rangeRequests;
    public long reusedBytes;
}

/*
 * A byte transform with a streaming update call. The default digest runs one update with FINISH
 * into a fresh output and wraps the collected bytes as a hash result.
 */
package unnamed;

public interface ByteTransform {
    default HashResult digest(byte[] data, int offset, int length) {
        ByteOutput newOutput = Segment.newOutput();
        TelmerexChannelDispatcher sink = new TelmerexChannelDispatcher(21, newOutput);
        update(data, offset, length, FlushMode.FINISH, sink);
        return new ByteArrayHashResult(newOutput.toByteArray());
    }

    default void reset() {
    }

    int getDigestSize();

    void update(byte[] data, int offset, int length, FlushMode flushMode, OutputSink sink);
}

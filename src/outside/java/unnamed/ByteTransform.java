package unnamed;

public interface ByteTransform {
    /**
     * Runs a single update with FINISH and returns everything the transform wrote to the sink.
     */
    default HashResult digest(byte[] bArr, int i2, int i3) {
        ByteOutput newOutput = Segment.newOutput();
        TelmerexChannelDispatcher sink = new TelmerexChannelDispatcher(21, newOutput);
        update(bArr, i2, i3, FlushMode.FINISH, sink);
        return new ByteArrayHashResult(newOutput.toByteArray());
    }

    default void reset() {
    }

    int getDigestSize();

    void update(byte[] bArr, int i, int i2, FlushMode flushMode, OutputSink sink);
}

package unnamed;

/** Stands in for okio's ByteString: bytes, and the text they were made from when known. */
public final class ByteString {
    public final byte[] data;
    public String text;

    public ByteString(byte[] data) {
        this.data = data;
    }
}

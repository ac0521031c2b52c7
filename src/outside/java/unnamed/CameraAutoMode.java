/*
 * Enumerates AE, AF and AWB with fixed codes 0, 1 and 2, sharing one codec.
 */
package unnamed;

public enum CameraAutoMode {
    AE(0),
    AF(1),
    AWB(2);

    public static final CodecHelper modeCodec = new CodecHelper(18);
    public final int code;

    CameraAutoMode(int code) {
        this.code = code;
    }
}

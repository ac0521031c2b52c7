/*
 * Defines a message type with one DEFAULT_INSTANCE that is built in the static initializer and
 * passed to d with the class. Its i method returns instances or descriptors chosen by a request
 * number.
 */
package unnamed;

public final class ProtoLayout extends f44 {
    private static final ProtoLayout DEFAULT_INSTANCE;
    private int zbd;
    private float zbe;
    private float zbf;
    private float zbg;
    private int zbh;
    private int zbi;
    private float zbj;

    static {
        d(ProtoLayout.class, DEFAULT_INSTANCE = new ProtoLayout());
    }

    @Override
    public final Object i(final int n, final f44 message) {
        // The request is n minus 1. A value of 0 gives byte 1, 2 a c54 over the default, 3 a new
        // instance, 4 a ProtoMessageWrapper, 5 the default, and any other value null.
        final int method = n - 1;
        if (method == 0) return (byte) 1;
        else if (method != 2) {
            if (method == 3) return new ProtoLayout();
            else if (method == 4) return new ProtoMessageWrapper(ProtoLayout.DEFAULT_INSTANCE);
            else if (method != 5) {
                return null;
            }
            return ProtoLayout.DEFAULT_INSTANCE;
        }
        return new c54(ProtoLayout.DEFAULT_INSTANCE, "", new Object[] { "", "", "", "", "", EnumVerifiers.firstLayoutVerifier, "", EnumVerifiers.secondLayoutVerifier, "" });
    }
}

/*
 * Message type holding an items list that starts as z34.u; its default instance is created and
 * passed to h44.d when the class loads.
 */
package unnamed;

public final class ProtoListMessage extends h44 {

    private static final ProtoListMessage DEFAULT_INSTANCE;

    static {
        ProtoListMessage protoListMessage = new ProtoListMessage();
        DEFAULT_INSTANCE = protoListMessage;
        h44.d(ProtoListMessage.class, protoListMessage);
    }

    private k44 items = z34.u;

    @Override
    public final Object dynamicMethod(int n, h44 instance) {
        // n of 1 yields byte 1, 3 an e54 with one entry, 4 a new instance, 5 a jt3 and 6 the
        // default; other n yield null.
        switch (n - 1) {
            case 0: {
                return (byte) 1;
            }
            case 2: {
                return new e54(DEFAULT_INSTANCE, "", new Object[]{""});
            }
            case 3: {
                return new ProtoListMessage();
            }
            case 4: {
                return new jt3(DEFAULT_INSTANCE);
            }
            case 5: {
                return DEFAULT_INSTANCE;
            }
        }
        return null;
    }

}

/*
 * Message type whose default instance is created and passed to h44.d when the class loads, so
 * dynamicMethod can return it.
 */
package unnamed;

public final class ProtoFloatMessage extends h44 {

    private static final ProtoFloatMessage DEFAULT_INSTANCE;

    static {
        ProtoFloatMessage protoFloatMessage = new ProtoFloatMessage();
        DEFAULT_INSTANCE = protoFloatMessage;
        h44.d(ProtoFloatMessage.class, protoFloatMessage);
    }

    private int bitField0 = 0;
    private Object text;
    private float scale;

    @Override
    public final Object dynamicMethod(int n, h44 instance) {
        // n of 1 yields byte 1, 3 an e54 with three entries, 4 a new instance, 5 a ds3 and 6 the
        // default; 2 and other values yield null.
        switch (n - 1) {
            case 0: {
                return (byte) 1;
            }
            case 2: {
                return new e54(DEFAULT_INSTANCE, "", new Object[]{"", "", ""});
            }
            case 3: {
                return new ProtoFloatMessage();
            }
            case 4: {
                return new ds3(DEFAULT_INSTANCE);
            }
            case 5: {
                return DEFAULT_INSTANCE;
            }
        }
        return null;
    }

}

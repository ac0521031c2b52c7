/*
 * Message type with a bit field and an untyped payload; its default instance is created and passed
 * to h44.d when the class loads.
 */
package unnamed;

public final class ProtoMessageWithFields extends h44 {

    private static final ProtoMessageWithFields DEFAULT_INSTANCE;

    static {
        ProtoMessageWithFields protoMessageWithFields = new ProtoMessageWithFields();
        DEFAULT_INSTANCE = protoMessageWithFields;
        h44.d(ProtoMessageWithFields.class, protoMessageWithFields);
    }

    private int bitField0 = 0;
    private Object payload;

    @Override
    public final Object dynamicMethod(int n, h44 instance) {
        // n of 1 yields byte 1, 3 an e54 whose array names lr3 and ir3 after two strings, 4 a new
        // instance, 5 a wq3 and 6 the default; other n yield null.
        switch (n - 1) {
            case 0: {
                return (byte) 1;
            }
            case 2: {
                return new e54(DEFAULT_INSTANCE, "", new Object[]{"", "", lr3.class, ir3.class});
            }
            case 3: {
                return new ProtoMessageWithFields();
            }
            case 4: {
                return new wq3(DEFAULT_INSTANCE);
            }
            case 5: {
                return DEFAULT_INSTANCE;
            }
        }
        return null;
    }

}

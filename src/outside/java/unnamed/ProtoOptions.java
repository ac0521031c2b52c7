/*
 * Defines a message type with a float ratio and a value slot, value_, paired with valueCase_,
 * which starts at 0. Its default instance is built and registered with LiteMessage when the class
 * loads.
 */
package unnamed;

public final class ProtoOptions extends LiteMessage {
    private static final ProtoOptions DEFAULT_INSTANCE;
    private float ratio_;
    private Object value_;
    private int valueCase_ = 0;

    @Override // unnamed.LiteMessage
    public final Object dynamicMethod(int methodId, LiteMessage liteMessage) {
        // Ids are shifted down by one: 1 gives the byte 1, 4 a new instance, 5 a
        // ProtoOptionsWrapper and 6 the default instance, while 2 and unknown ids give null.
        switch (methodId - 1) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                Object[] objArr = new Object[4];
                objArr[0] = "";
                objArr[1] = "";
                objArr[2] = "";
                // The schema array has four entries, the last being the LiteMessageFloatPair
                // class.
                objArr[3] = LiteMessageFloatPair.class;
                return new MessageSchemaInfo(DEFAULT_INSTANCE, "", objArr);
            case 3:
                return new ProtoOptions();
            case 4:
                return new ProtoOptionsWrapper(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }

    static {
        ProtoOptions protoOptions = new ProtoOptions();
        DEFAULT_INSTANCE = protoOptions;
        LiteMessage.registerDefaultInstance(ProtoOptions.class, protoOptions);
    }
}

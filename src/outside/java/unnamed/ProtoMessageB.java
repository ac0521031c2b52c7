package unnamed;

public final class ProtoMessageB extends MessageLiteBase {
    private static final ProtoMessageB DEFAULT_INSTANCE;
    // Field names are resolved reflectively by the message schema.
    private int zbd;
    private float zbf;
    private ProtoMessageBDetail zbg;
    private long zbh;
    private ByteSequence zbe = ByteSequence.EMPTY;

    static {
        ProtoMessageB protoMessageB = new ProtoMessageB();
        DEFAULT_INSTANCE = protoMessageB;
        MessageLiteBase.registerDefault(ProtoMessageB.class, protoMessageB);
    }

    // Operation ids are one-based: 0 reports initialization, 2 builds the schema info,
    // 3 creates an instance, 4 a builder, 5 returns the default instance.
    @Override
    public final Object dynamicMethod(int methodId, MessageLiteBase arg) {
        int method = methodId - 1;
        Object result;
        if (method != 0) {
            if (method == 2) {
                return new MessageSchemaInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", "", "", ""});
            }
            if (method == 3) {
                return new ProtoMessageB();
            }
            if (method == 4) {
                return new ProtoMessageBBuilder(DEFAULT_INSTANCE);
            }
            if (method != 5) {
                result = null;
            } else {
                result = DEFAULT_INSTANCE;
            }
            return result;
        }
        return (byte) 1;
    }
}

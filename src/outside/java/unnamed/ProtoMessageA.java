package unnamed;

public final class ProtoMessageA extends MessageLiteBase {
    private static final ProtoMessageA DEFAULT_INSTANCE;
    // Field names are resolved reflectively by the message schema.
    private RepeatedField zbd = RepeatedArrayField.EMPTY;

    static {
        ProtoMessageA protoMessageA = new ProtoMessageA();
        DEFAULT_INSTANCE = protoMessageA;
        MessageLiteBase.registerDefault(ProtoMessageA.class, protoMessageA);
    }

    // Operation ids are one-based: 0 reports initialization, 2 builds the schema info,
    // 3 creates an instance, 4 a builder, 5 returns the default instance.
    @Override
    public final Object dynamicMethod(int methodId, MessageLiteBase arg) {
        int method = methodId - 1;
        Object result;
        if (method != 0) {
            if (method == 2) {
                return new MessageSchemaInfo(DEFAULT_INSTANCE, "", new Object[]{"", ProtoMessageAEntry.class});
            }
            if (method == 3) {
                return new ProtoMessageA();
            }
            if (method == 4) {
                return new ProtoMessageABuilder(DEFAULT_INSTANCE);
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

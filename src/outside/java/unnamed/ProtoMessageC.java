package unnamed;

public final class ProtoMessageC extends MessageLiteBase {
    private static final ProtoMessageC DEFAULT_INSTANCE;
    // Field names are resolved reflectively by the message schema.
    private int zbd;
    private ProtoMessageCPrimary zbe;
    private ProtoMessageCSecondary zbf;
    private ProtoMessageCExtra zbg;
    private boolean zbh;
    private byte memoizedIsInitialized;

    static {
        ProtoMessageC msg = new ProtoMessageC();
        DEFAULT_INSTANCE = msg;
        MessageLiteBase.registerDefault(ProtoMessageC.class, msg);
    }

    public ProtoMessageC() {
        this.memoizedIsInitialized = 2;
    }

    // Operation ids are one-based: 0 reports initialization, 1 stores it, 2 builds the schema info,
    // 3 creates an instance, 4 a builder, 5 returns the default instance.
    @Override
    public final Object dynamicMethod(int methodId, MessageLiteBase arg) {
        int method = methodId - 1;
        if (method != 0) {
            if (method == 2) {
                return new MessageSchemaInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", "", "", ""});
            }
            if (method == 3) {
                return new ProtoMessageC();
            }
            if (method == 4) {
                return new ProtoMessageCBuilder(DEFAULT_INSTANCE);
            }
            if (method != 5) {
                this.memoizedIsInitialized = arg == null ? (byte) 0 : 1;
                return null;
            }
            return DEFAULT_INSTANCE;
        }
        return Byte.valueOf(this.memoizedIsInitialized);
    }
}

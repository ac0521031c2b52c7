package unnamed;

public final class SettingsMessage2 extends GeneratedMessage {
    private static final SettingsMessage2 DEFAULT_INSTANCE = new SettingsMessage2();
    private int count_;
    private float value_;
    private byte memoizedIsInitialized = 2;
    private String name_ = "";
    private String mode_ = "";
    private UnknownFields entries_ = EmptyUnknownFields.EMPTY;

    @Override // unnamed.GeneratedMessage
    public final Object dispatchMethod(int i, GeneratedMessage generatedMessage) {
        int i2 = i - 1;
        if (i2 != 0) {
            Object obj = null;
            if (i2 == 2) {
                return new MessageSchemaInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", "", "", ListFieldType.class, ""});
            }
            if (i2 == 3) {
                return new SettingsMessage2();
            }
            if (i2 == 4) {
                return new DefaultInstanceHolder(DEFAULT_INSTANCE);
            }
            if (i2 == 5) {
                return DEFAULT_INSTANCE;
            }
            if (generatedMessage != null) {
                obj = true;
            }
            this.memoizedIsInitialized = obj == null ? (byte) 0 : (byte) 1;
            return null;
        }
        return Byte.valueOf(this.memoizedIsInitialized);
    }

    static {
        GeneratedMessage.registerDefault(SettingsMessage2.class, DEFAULT_INSTANCE);
    }
}

/*
 * Generated message type with name, mode, count and value fields and a default instance registered
 * when the class loads. dispatchMethod serves schema info, new instances, a default holder and the
 * default itself by id, and memoizes an initialized flag.
 */
package unnamed;

public final class SettingsMessage2 extends GeneratedMessage {
    private static final SettingsMessage2 DEFAULT_INSTANCE = new SettingsMessage2();
    private int count_;
    private float value_;
    /**
     * Starts at 2 and is returned unchanged by id 1 until an unmatched id overwrites it with 0 or
     * 1.
     */
    private byte memoizedIsInitialized = 2;
    private String name_ = "";
    private String mode_ = "";
    private UnknownFields entries_ = EmptyUnknownFields.EMPTY;

    @Override // unnamed.GeneratedMessage
    public final Object dispatchMethod(int methodId, GeneratedMessage generatedMessage) {
        // Id 1 reads the memoized byte, 3 returns schema info, 4 a new instance, 5 a holder on the
        // default, and 6 the default.
        int method = methodId - 1;
        if (method != 0) {
            Object initialized = null;
            if (method == 2) {
                return new MessageSchemaInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", "", "", ListFieldType.class, ""});
            }
            if (method == 3) {
                return new SettingsMessage2();
            }
            if (method == 4) {
                return new DefaultInstanceHolder(DEFAULT_INSTANCE);
            }
            if (method == 5) {
                return DEFAULT_INSTANCE;
            }
            // Every other id, including 2, stores 1 when an argument message is given and 0 when
            // it is null, then returns null.
            if (generatedMessage != null) {
                initialized = true;
            }
            this.memoizedIsInitialized = initialized == null ? (byte) 0 : (byte) 1;
            return null;
        }
        return Byte.valueOf(this.memoizedIsInitialized);
    }

    static {
        GeneratedMessage.registerDefault(SettingsMessage2.class, DEFAULT_INSTANCE);
    }
}

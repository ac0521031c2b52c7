/*
 * Protocol-buffer-lite style message wrapping one ConfigValue field, with a memoized
 * initialization byte and a getter that never returns null.
 */
package unnamed;

public final class ConfigMessage extends GeneratedMessage {
    private static final ConfigMessage DEFAULT_INSTANCE = new ConfigMessage();
    /**
     * Starts at 2, a value distinct from the 0 or 1 that the default branch of dispatch stores.
     */
    private byte memoizedIsInitialized = (byte) 2;
    private int bitField0;
    private ConfigValue field;
    private UnknownFields unknownFields = ProtoArrayList.EMPTY;

    static {
        GeneratedMessage.registerDefaultInstance(ConfigMessage.class, DEFAULT_INSTANCE);
    }

    public static ConfigMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Object dispatch(int methodToInvoke, GeneratedMessage arg1) {
        // Requests map as in other messages: 1 returns the memoized byte, and 3 to 6 return schema
        // info, a new instance, a builder and the default instance. Any other number stores 1 if
        // arg1 is non-null and 0 otherwise, then returns null.
        switch (methodToInvoke - 1) {
            case 0:
                return Byte.valueOf(this.memoizedIsInitialized);
            case 2:
                return new MessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", ProtoMessage.class, ""});
            case 3:
                return new ConfigMessage();
            case 4:
                return new MessageBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                this.memoizedIsInitialized = arg1 == null ? (byte) 0 : (byte) 1;
                return null;
        }
    }

    public final ConfigValue getConfig() {
        ConfigValue value = this.field;
        // An unset field reads as ConfigValue's default instance.
        return value == null ? ConfigValue.getDefaultInstance() : value;
    }
}

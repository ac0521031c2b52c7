/*
 * Generated message type with one default instance, created and registered with GeneratedMessage
 * when the class loads. dispatchMethod answers numbered requests against that default instance.
 */
package unnamed;

public final class FlagMessage extends GeneratedMessage {
    private static final FlagMessage DEFAULT_INSTANCE;

    private UnknownFields entries_ = EmptyUnknownFields.EMPTY;

    @Override // unnamed.GeneratedMessage
    public final Object dispatchMethod(int i, GeneratedMessage generatedMessage) {
        // Ids map as follows: 1 returns the byte 1; 3 returns schema info over the default
        // instance with NestedMessage; 4 returns a new instance; 5 returns a holder wrapping the
        // default; 6 returns the default; any other id returns null.
        int i2 = i - 1;
        if (i2 != 0) {
            if (i2 != 2) {
                if (i2 == 3) {
                    return new FlagMessage();
                }
                if (i2 == 4) {
                    return new DefaultInstanceHolder(DEFAULT_INSTANCE);
                }
                if (i2 != 5) {
                    return null;
                }
                return DEFAULT_INSTANCE;
            }
            return new MessageSchemaInfo(DEFAULT_INSTANCE, "", new Object[]{"", NestedMessage.class});
        }
        return (byte) 1;
    }

    static {
        FlagMessage flagMessage = new FlagMessage();
        DEFAULT_INSTANCE = flagMessage;
        GeneratedMessage.registerDefault(FlagMessage.class, flagMessage);
    }
}

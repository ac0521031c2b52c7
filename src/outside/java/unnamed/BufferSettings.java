/*
 * Defines a message type with flags, a sample count and a threshold starting at 0.5. Its single
 * default instance is built and registered with LiteMessage when the class loads.
 */
package unnamed;

public final class BufferSettings extends LiteMessage {
    private static final BufferSettings DEFAULT_INSTANCE;
    private int flags_;
    private long sampleCount_;
    private float threshold_ = 0.5f;

    @Override // unnamed.LiteMessage
    public final Object dynamicMethod(int i, LiteMessage liteMessage) {
        // The id is shifted down by one. Id 1 returns the byte 1, 3 the schema info, 4 a new empty
        // instance, 5 a wrapper around the default and 6 the default itself. Id 2 or any other id
        // returns null.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                Object[] objArr = new Object[3];
                objArr[0] = "";
                objArr[1] = "";
                objArr[2] = "";
                return new MessageSchemaInfo(DEFAULT_INSTANCE, "", objArr);
            case 3:
                return new BufferSettings();
            case 4:
                return new ProtoMessageWrapper(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }

    static {
        BufferSettings bufferSettings = new BufferSettings();
        DEFAULT_INSTANCE = bufferSettings;
        LiteMessage.registerDefaultInstance(BufferSettings.class, bufferSettings);
    }
}

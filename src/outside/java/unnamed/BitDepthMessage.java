/*
 * Message type with two double values and a flags int. Its dispatch method answers numbered
 * requests, and a static block creates and registers the shared default instance.
 */
package unnamed;

public final class BitDepthMessage extends
        GeneratedMessage {
    private double startValue_;
    private double endValue_;
    private static final BitDepthMessage DEFAULT_INSTANCE;

    private int flags;

    @Override
    public final Object dynamicMethod(int method, GeneratedMessage extra) {
        // The code is shifted down by one before testing. Code 1 returns byte 1, 3 a MessageInfo,
        // 4 a new empty message, 5 a DefaultBuilder over the default, and 6 the default itself.
        // Any other code, 2 included, returns null.
        int method1 = method - 1;
        if (method1 != 0) {
            if (method1 != 2) {
                if (method1 != 3) {
                    if (method1 != 4) {
                        if (method1 == 5) {
                            return DEFAULT_INSTANCE;
                        }
                        return null;
                    }
                    return new DefaultBuilder(DEFAULT_INSTANCE);
                }
                return new BitDepthMessage();
            }
            Object[] objects = new Object[3];
            objects[0] = "";
            objects[1] = "";
            objects[2] = "";
            return new MessageInfo(DEFAULT_INSTANCE, "", objects);
        }
        return (byte) 1;
    }

    static {
        // Registering the default at class load means dispatch codes 3, 5 and 6 can rely on
        // DEFAULT_INSTANCE.
        BitDepthMessage defaultInstance = new BitDepthMessage();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessage.registerDefaultInstance(
                BitDepthMessage.class, defaultInstance);
    }
}

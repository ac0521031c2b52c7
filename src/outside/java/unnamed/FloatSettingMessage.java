/*
 * A message type with an int count and a float threshold. It registers a shared default instance
 * when the class loads, and its dispatch method answers numbered runtime requests.
 */
package unnamed;

public final class FloatSettingMessage extends ProtoLiteMessage {

    private int count;
    private float threshold;

    private static final FloatSettingMessage DEFAULT_INSTANCE;

    static {
        FloatSettingMessage instance = new FloatSettingMessage();
        DEFAULT_INSTANCE = instance;
        ProtoLiteMessage.registerDefault(FloatSettingMessage.class, instance);
    }

    @Override
    public final Object dispatch(int method, ProtoLiteMessage arg) {
        // The method number is shifted down by one. 1 returns byte 1, 3 returns the layout, 4 a
        // new message, 5 a builder and 6 the default; 2 and any other number return null.
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 2: {
                Object[] objects = new Object[] { "", "" };
                return new MessageLayout(DEFAULT_INSTANCE,
                      "", objects);
            }
            case 3: return new FloatSettingMessage();
            case 4: return new FloatSettingMessageBuilder(DEFAULT_INSTANCE);
            case 5: return DEFAULT_INSTANCE;
            default: return null;
        }
    }


}

/*
 * Defines a lite message with an int, a float, a list of items and a label that starts empty, and
 * registers its default instance when the class loads. Requests arrive as 1-based codes to
 * handleDynamicCall: code 3 gives a four-entry layout against the default instance, and codes 4 to
 * 6 give a new message, a builder, or the default.
 */
package unnamed;

public final class LiteMessageFloatString extends LiteMessageBase {
    private static final LiteMessageFloatString DEFAULT_INSTANCE;
    private int bits;
    private float ratio;
    private UnknownFields items = EmptyUnknownFields.EMPTY;
    private String label = "";

    static {
        LiteMessageFloatString liteMessageFloatString = new LiteMessageFloatString();
        DEFAULT_INSTANCE = liteMessageFloatString;
        LiteMessageBase.registerDefault(LiteMessageFloatString.class, liteMessageFloatString);
    }

    @Override // unnamed.LiteMessageBase
    public final Object handleDynamicCall(int i, LiteMessageBase message) {
        // Shifting by one means code 4 lands on case 3 and returns a fresh message.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objArr = {"", "", "", ""};
                LiteMessageFloatString liteMessageFloatString = DEFAULT_INSTANCE;
                return new MessageLayout(liteMessageFloatString, "", objArr);
            case 3:
                return new LiteMessageFloatString();
            case 4:
                return new LiteMessageFloatStringBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}

/*
 * Defines a lite message with two float fields and registers its shared default instance with
 * LiteMessageBase during class initialisation. handleDynamicCall returns byte 1 for code 1 and a
 * layout with two entries for code 3. Codes 4, 5 and 6 give a new message, a builder over the
 * default, or the default itself.
 */
package unnamed;

public final class LiteMessageFloatPair extends LiteMessageBase {
    private static final LiteMessageFloatPair DEFAULT_INSTANCE;
    private float scaleX;
    private float scaleY;

    static {
        LiteMessageFloatPair liteMessageFloatPair = new LiteMessageFloatPair();
        DEFAULT_INSTANCE = liteMessageFloatPair;
        LiteMessageBase.registerDefault(LiteMessageFloatPair.class, liteMessageFloatPair);
    }

    @Override // unnamed.LiteMessageBase
    public final Object handleDynamicCall(int i, LiteMessageBase message) {
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objArr = {"", ""};
                LiteMessageFloatPair liteMessageFloatPair = DEFAULT_INSTANCE;
                return new MessageLayout(liteMessageFloatPair, "", objArr);
            case 3:
                return new LiteMessageFloatPair();
            case 4:
                return new LiteMessageFloatPairBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                // Any other code, including 2, yields null.
                return null;
        }
    }
}

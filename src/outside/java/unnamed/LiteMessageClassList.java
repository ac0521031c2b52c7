/*
 * Defines a lite message with a list of items and registers its single shared default instance
 * with LiteMessageBase when the class loads. handleDynamicCall answers requests chosen by a
 * 1-based code: a status byte, the message layout, a new instance, a builder, or the default
 * instance.
 */
package unnamed;

public final class LiteMessageClassList extends LiteMessageBase {
    private static final LiteMessageClassList DEFAULT_INSTANCE;
    private UnknownFields items = EmptyUnknownFields.EMPTY;

    static {
        LiteMessageClassList liteMessageClassList = new LiteMessageClassList();
        DEFAULT_INSTANCE = liteMessageClassList;
        LiteMessageBase.registerDefault(LiteMessageClassList.class, liteMessageClassList);
    }

    @Override // unnamed.LiteMessageBase
    public final Object handleDynamicCall(int i, LiteMessageBase message) {
        // Subtracting one maps code 1 to case 0; code 2 has no case and returns null like any
        // unknown code.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objArr = {"", ClassListEntry.class};
                // The layout is built against the shared default instance, not a fresh one.
                LiteMessageClassList liteMessageClassList = DEFAULT_INSTANCE;
                return new MessageLayout(liteMessageClassList, "", objArr);
            case 3:
                return new LiteMessageClassList();
            case 4:
                return new LiteMessageClassListBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}

/*
 * Defines a lite message holding one primitive list field, which starts as the shared empty list,
 * and registers its default instance when the class loads. handleDynamicCall answers the same
 * 1-based codes as the other lite messages, except that code 5 wraps the default instance in a
 * ProtoMessageWrapper rather than a type-specific builder.
 */
package unnamed;

public final class LiteMessageList extends LiteMessageBase {
    private static final LiteMessageList DEFAULT_INSTANCE;
    private PrimitiveList fields = EmptyPrimitiveList.EMPTY;

    static {
        LiteMessageList liteMessageList = new LiteMessageList();
        DEFAULT_INSTANCE = liteMessageList;
        LiteMessageBase.registerDefault(LiteMessageList.class, liteMessageList);
    }

    @Override // unnamed.LiteMessageBase
    public final Object handleDynamicCall(int i, LiteMessageBase message) {
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objArr = {""};
                LiteMessageList liteMessageList = DEFAULT_INSTANCE;
                return new MessageLayout(liteMessageList, "", objArr);
            case 3:
                return new LiteMessageList();
            case 4:
                return new ProtoMessageWrapper(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}

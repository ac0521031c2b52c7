/*
 * Message type with two item collections, both starting as the shared EmptyUnknownFields instance.
 * Its numbered dispatch method and class-load registration follow the same pattern as the other
 * message types here.
 */
package unnamed;

public final class ItemsMessage extends
        GeneratedMessage {
    private UnknownFields items;
    private UnknownFields sortedItems;

    private static final ItemsMessage DEFAULT_INSTANCE;

    @Override
    public final Object dynamicMethod(int methodToInvoke, GeneratedMessage arg1) {
        // After the shift by one, code 1 returns byte 1 and code 3 a MessageInfo that refers to
        // Item.class. Code 4 returns a new empty message, 5 an ItemsBuilder over the default, and
        // 6 the default. Every other code returns null.
        int methodToInvoke2 = methodToInvoke - 1;
        Object result;
        if (methodToInvoke2 != 0) {
            if (methodToInvoke2 != 2) {
                if (methodToInvoke2 != 3) {
                    if (methodToInvoke2 != 4) {
                        if (methodToInvoke2 != 5) {
                            result = null;
                        } else {
                            result = DEFAULT_INSTANCE;
                        }
                    } else {
                        result = new ItemsBuilder(DEFAULT_INSTANCE);
                    }
                } else {
                    result = new ItemsMessage();
                }
            } else {
                Object[] objects = {"", Item.class, ""};
                result = new MessageInfo(DEFAULT_INSTANCE, "", objects);
            }
        } else {
            result = (byte) 1;
        }

        return result;
    }

    static {
        ItemsMessage _default = new ItemsMessage();
        DEFAULT_INSTANCE = _default;
        GeneratedMessage.registerDefaultInstance(
                ItemsMessage.class, _default);
    }

    public ItemsMessage() {
        // One empty instance is shared by both fields, so a new message starts with no items in
        // either.
        UnknownFields empty = EmptyUnknownFields.INSTANCE;
        items = empty;
        sortedItems = empty;
    }
}

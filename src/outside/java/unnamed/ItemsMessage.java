package unnamed;

public final class ItemsMessage extends
        GeneratedMessage {
    private UnknownFields items;
    private UnknownFields sortedItems;

    private static final ItemsMessage DEFAULT_INSTANCE;

    @Override
    public final Object dynamicMethod(int methodToInvoke, GeneratedMessage arg1) {
        int methodToInvoke2 = methodToInvoke - 1;
        Object objectNameField;
        if (methodToInvoke2 != 0) {
            if (methodToInvoke2 != 2) {
                if (methodToInvoke2 != 3) {
                    if (methodToInvoke2 != 4) {
                        if (methodToInvoke2 != 5) {
                            objectNameField = null;
                        } else {
                            objectNameField = DEFAULT_INSTANCE;
                        }
                    } else {
                        objectNameField = new ItemsBuilder(DEFAULT_INSTANCE);
                    }
                } else {
                    objectNameField = new ItemsMessage();
                }
            } else {
                String classNameField = "";
                String objectIdListField = "";
                Object[] objects = {classNameField, Item.class, objectIdListField};
                objectNameField = new MessageInfo(DEFAULT_INSTANCE, "", objects);
            }
        } else {
            objectNameField = (byte) 1;
        }

        return objectNameField;
    }

    static {
        ItemsMessage _default = new ItemsMessage();
        DEFAULT_INSTANCE = _default;
        GeneratedMessage.registerDefaultInstance(
                ItemsMessage.class, _default);
    }

    public ItemsMessage() {
        UnknownFields empty = EmptyUnknownFields.INSTANCE;
        items = empty;
        sortedItems = empty;
    }
}

/*
 * A generated message type with five int fields, a bit field and unknown-field storage, registered
 * with GeneratedMessage through a default instance built on class load. dynamicMethod maps request
 * numbers to results the same way SimpleMessage does. Its MessageInfo description carries a
 * ten-entry object array that names Item as a class twice.
 */
package unnamed;

public final class StatusMessage
        extends GeneratedMessage {
    private static final StatusMessage DEFAULT_INSTANCE;

    private int bitField;
    private int intValueA;
    private int intValueB;
    private int intValueC;
    private int intValueD;
    private int intValueE;

    private UnknownFields emptyList = EmptyUnknownFields.EMPTY;
    /**
     * Initialised from emptyList, which must stay declared above it: field initialisers run in
     * declaration order, so swapping the two would leave items null.
     */
    private UnknownFields items = this.emptyList;

    static {
        StatusMessage instance = new StatusMessage();

        DEFAULT_INSTANCE = instance;

        GeneratedMessage.register(
                StatusMessage.class,
                instance
        );
    }

    @Override
    public final Object dynamicMethod(
            int methodToInvoke,
            GeneratedMessage defaultInstance
    ) {
        int operation = methodToInvoke - 1;

        switch (operation) {
            case 0:
                return Byte.valueOf((byte) 1);
            case 2:
                // Ten entries, with Item.class at indexes 7 and 9; the description must keep this
                // exact layout.
                Object[] objects = new Object[10];
                objects[0] = "";
                objects[1] = "";
                objects[2] = "";
                objects[3] = "";
                objects[4] = "";
                objects[5] = "";
                objects[6] = "";

                Class<Item> itemClass = Item.class;

                objects[7] = itemClass;
                objects[8] = "";
                objects[9] = itemClass;

                return new MessageInfo(
                        DEFAULT_INSTANCE,
                        "",
                        objects
                );
            case 3:
                return new StatusMessage();
            case 4:
                return new Builder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}

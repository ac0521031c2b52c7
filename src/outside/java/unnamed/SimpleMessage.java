/*
 * A generated message type holding a name string, a bit field and unknown-field storage; its
 * default instance is built and registered with GeneratedMessage when the class loads.
 */
package unnamed;

public final class SimpleMessage
        extends GeneratedMessage {
    private static final SimpleMessage DEFAULT_INSTANCE;

    private int bitField;
    private UnknownFields items = EmptyUnknownFields.EMPTY;

    private String name = "";

    static {
        SimpleMessage instance = new SimpleMessage();

        DEFAULT_INSTANCE = instance;

        GeneratedMessage.register(
                SimpleMessage.class,
                instance
        );
    }

    @Override
    public final Object dynamicMethod(
            int methodToInvoke,
            GeneratedMessage arg
    ) {
        // The request number is shifted down by one before the switch: 1 yields the byte 1, 3 the
        // MessageInfo description, 4 a fresh instance, 5 a Builder over the default instance, and
        // 6 the default instance itself, while 2 and anything else yield null.
        int operation = methodToInvoke - 1;

        switch (operation) {
            case 0:
                return Byte.valueOf((byte) 1);
            case 2:
                Object[] objects = new Object[3];
                objects[0] = "";
                objects[1] = "";
                objects[2] = "";

                return new MessageInfo(
                        DEFAULT_INSTANCE,
                        "",
                        objects
                );
            case 3:
                return new SimpleMessage();
            case 4:
                return new Builder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}

/*
 * Protobuf-lite style message that answers the runtime's numbered requests in dispatchMethod and
 * shares one default instance, registered with GeneratedMessage when the class loads.
 */
package unnamed;

public final class ProtoMessage extends GeneratedMessage {
    private static final ProtoMessage DEFAULT_INSTANCE;
    private Object data;
    private int flags = 0;
    private UnknownFieldSet unknownFields = ProtoArrayList.EMPTY;

    static {
        ProtoMessage protoMessage = new ProtoMessage();
        DEFAULT_INSTANCE = protoMessage;
        GeneratedMessage.registerDefaultInstance(ProtoMessage.class, protoMessage);
    }

    @Override
    public final Object dispatchMethod(int methodToInvoke, GeneratedMessage other) {
        // Switches on methodToInvoke minus one: 1 yields byte 1, 2 or any other unlisted value
        // yields null, 3 the message info, 4 a new instance, 5 a builder and 6 the shared default
        // instance.
        switch (methodToInvoke - 1) {
            case 0:
                return Byte.valueOf((byte) 1);
            case 1:
            default:
                return null;
            case 2:
                Object[] objects = {"", "", ProtoOptions.class, "", ProtoMessage.class};
                ProtoMessage protoMessage = DEFAULT_INSTANCE;
                return new RawMessageInfo(protoMessage, "", objects);
            case 3:
                return new ProtoMessage();
            case 4:
                return new RawMessageBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
        }
    }
}

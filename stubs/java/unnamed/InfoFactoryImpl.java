package unnamed;

/**
 * Stands in for protobuf's message-info factories: kind 0 reads the info of generated messages,
 * any other kind is the empty factory that supports no class.
 */
public final class InfoFactoryImpl implements InfoFactory {
    public static final InfoFactory generated = new InfoFactoryImpl(0);
    public final int kind;

    public InfoFactoryImpl(int kind) {
        this.kind = kind;
    }

    @Override
    public boolean isMessageClass(Class cls) {
        return kind == 0 && GeneratedMessage.class.isAssignableFrom(cls);
    }

    @Override
    public MessageInfo getMessageInfo(Class cls) {
        if (!isMessageClass(cls)) {
            throw new IllegalStateException("Unsupported message type: " + cls.getName());
        }
        return (MessageInfo) GeneratedMessage.getDefaultInstance(cls.asSubclass(GeneratedMessage.class)).dynamicMethod(3, null);
    }
}

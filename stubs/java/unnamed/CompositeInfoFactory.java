package unnamed;

/** Stands in for protobuf's CompositeMessageInfoFactory: the first factory that supports the class. */
public final class CompositeInfoFactory implements InfoFactory {
    /**
     * Null until assigned, unlike protobuf, whose constructor takes the factories.
     */
    public InfoFactory[] factories;

    @Override
    public boolean isMessageClass(Class cls) {
        for (InfoFactory factory : factories) {
            if (factory.isMessageClass(cls)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public MessageInfo getMessageInfo(Class cls) {
        for (InfoFactory factory : factories) {
            if (factory.isMessageClass(cls)) {
                return factory.getMessageInfo(cls);
            }
        }
        throw new UnsupportedOperationException("No factory is available for message type: " + cls.getName());
    }
}

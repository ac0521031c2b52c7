/*
 * Builder for ProtoMessage that only passes the message to its superclass.
 */
package unnamed;

public final class ProtoMessageWrapper extends MessageBuilder {
    public ProtoMessageWrapper(ProtoMessage message) {
        super(message);
    }
}

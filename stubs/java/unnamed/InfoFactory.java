package unnamed;

/** Stand-in for protobuf's MessageInfoFactory. */
public interface InfoFactory {
    boolean isMessageClass(Class cls);

    MessageInfo getMessageInfo(Class cls);
}

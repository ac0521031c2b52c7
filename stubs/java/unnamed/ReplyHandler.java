package unnamed;

/** Pigeon (camera_android_camerax) reply role: a minimal compiling type. */
public interface ReplyHandler {
    void onRemoveReferenceReply(Object object);
}

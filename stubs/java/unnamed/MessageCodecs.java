package unnamed;

/** Stands in for Flutter's message codecs; EngineMessenger carries values as the standard codec does. */
public final class MessageCodecs {
    public static final MessageCodecs STANDARD_CODEC = new MessageCodecs();

    private MessageCodecs() {
    }
}

package unnamed;

import java.nio.ByteBuffer;

/** Stand-in for Flutter's BinaryMessageHandler. */
public interface MessageHandler {
    void onMessage(ByteBuffer message, ReplyCallback reply);
}

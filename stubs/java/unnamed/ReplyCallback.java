package unnamed;

import java.nio.ByteBuffer;

/** Stand-in for Flutter's BinaryReply. */
public interface ReplyCallback {
    void reply(ByteBuffer reply);
}

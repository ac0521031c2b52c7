package unnamed;

import java.nio.ByteBuffer;

/** Stand-in for Flutter's BinaryMessenger API that SettingsStore implements (DefaultBinaryMessenger). */
public interface MessageChannel {
    void forwardWithCallback(String channel, MessageHandler messageHandler);

    void forwardWithNullableCallback(String channel, MessageHandler messageHandler, TaskQueue taskQueue);

    void sendBuffer(String channel, ByteBuffer buffer);

    void sendBufferWithCallback(String channel, ByteBuffer buffer, ReplyCallback reply);

    TaskQueue createRequest(TaskQueueOptions options);
}

package unnamed;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

/** Stands in for Flutter's DartMessenger: delivers binary messages to the handler of a channel, in process. */
public final class MessengerDelegate {
    private final Map<String, MessageHandler> handlers = new HashMap<>();

    /**
     * The task queue is ignored here, unlike Flutter, which runs the handler on it.
     */
    public synchronized void setHandler(String channel, MessageHandler handler, TaskQueue taskQueue) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    /**
     * This delivers the message locally on the caller's thread, whereas Flutter's send passes it
     * to Dart.
     */
    public void send(String channel, ByteBuffer message, ReplyCallback reply) {
        MessageHandler handler;
        synchronized (this) {
            handler = handlers.get(channel);
        }
        if (handler != null) {
            handler.onMessage(message, reply);
        } else if (reply != null) {
            reply.reply(null);
        }
    }

    public TaskQueue makeTaskQueue(TaskQueueOptions options) {
        return new TaskQueue() {
        };
    }
}

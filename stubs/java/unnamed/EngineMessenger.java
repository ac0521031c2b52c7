package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the Flutter engine (no Dart VM, no rendering): an in-process messenger. The Android
 * side registers its handlers through BinaryMessenger; the Dart side is played by whoever holds
 * this object (the start command, tests): it calls methods, listens to event channels and hears,
 * through its Listener, the events and method calls that the Android side sends it. As on a real
 * engine, incoming calls and stream subscriptions run on the main looper.
 */
public final class EngineMessenger implements BinaryMessenger {
    /** The Dart side: what reaches it from the Android side. */
    public interface Listener {
        /** An event; an error event comes as a MethodCall "error" with [code, message, details]. */
        void onEvent(String channel, Object event);

        void onMethodCall(String channel, String method, Object arguments);
    }

    private final Map<String, EventStreamHandler> methodHandlers = new ConcurrentHashMap<>();
    private final Map<String, CancellableCallback> streamHandlers = new ConcurrentHashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile Listener listener;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void setMethodCallHandler(String channel, EventStreamHandler handler) {
        if (handler == null) {
            methodHandlers.remove(channel);
        } else {
            methodHandlers.put(channel, handler);
        }
    }

    @Override
    public void setStreamHandler(String channel, CancellableCallback handler) {
        if (handler == null) {
            streamHandlers.remove(channel);
        } else {
            streamHandlers.put(channel, handler);
        }
    }

    @Override
    public void invokeMethod(String channel, String method, Object arguments, MethodResult reply) {
        Listener l = listener;
        if (l != null) {
            l.onMethodCall(channel, method, arguments);
        }
        if (reply != null) {
            reply.notImplemented();
        }
    }

    /**
     * A method call from the Dart side. Returns false, answering nothing, when no handler is
     * registered on the channel; otherwise the handler answers through result, now or later.
     */
    public boolean call(String channel, String method, Object arguments, MethodResult result) {
        if (!methodHandlers.containsKey(channel)) {
            return false;
        }
        mainHandler.post(() -> {
            EventStreamHandler handler = methodHandlers.get(channel);
            if (handler == null) {
                return;
            }
            try {
                handler.onMethodCall(new MethodCall(method, arguments), result);
            } catch (RuntimeException e) {
                // The engine answers an uncaught exception as an error reply.
                result.error("error", e.getMessage(), e.toString());
            }
        });
        return true;
    }

    /** The Dart side listens to an event channel; false when it has no stream handler. */
    public boolean listen(String channel) {
        CancellableCallback handler = streamHandlers.get(channel);
        if (handler == null) {
            return false;
        }
        mainHandler.post(() -> handler.onResult(new Sink(channel)));
        return true;
    }

    /** The Dart side stops listening to an event channel. */
    public void cancel(String channel) {
        CancellableCallback handler = streamHandlers.get(channel);
        if (handler != null) {
            mainHandler.post(handler::onCancel);
        }
    }

    /** The event channels that have a stream handler now. */
    public java.util.Set<String> eventChannels() {
        return new java.util.TreeSet<>(streamHandlers.keySet());
    }

    private final class Sink implements EventSink {
        private final String channel;

        Sink(String channel) {
            this.channel = channel;
        }

        @Override
        public void success(Object event) {
            Listener l = listener;
            if (l != null) {
                l.onEvent(channel, event);
            }
        }

        @Override
        public void error(String errorCode, String errorMessage, Object errorDetails) {
            success(new MethodCall("error", java.util.Arrays.asList(errorCode, errorMessage, errorDetails)));
        }

        @Override
        public void endOfStream() {
            success(new MethodCall("endOfStream", null));
        }
    }
}

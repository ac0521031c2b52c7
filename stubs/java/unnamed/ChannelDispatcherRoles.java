package unnamed;

import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

/*
 * Compile-only stand-ins for the library roles that TelmerexChannelDispatcher carries besides its
 * channel jobs (media chunk buffering, datatransport SQLite cleanup, window insets, CameraX screen
 * flash and VideoCapture stream updates, camera_android_camerax pigeon plumbing). No job of this
 * app reaches them: each has only the members the dispatcher calls, and no behaviour.
 */

interface TimedEventSink {
    void forwardEvent(long timestamp, EventPayload payload);
}

interface ValueSink {
    void accept(Object value);
}

interface UpstreamAware {
    void setUpstream(Upstream upstream);
}

interface DroppedLogCleaner {
    Object clearDroppedLogs();
}

/** A pigeon message handler. */
interface LifecycleCallback {
    void handleCall(Object message, CallReply reply);
}

interface FlashController {
    void applyScreenFlash();
}

/** A pigeon reply. */
interface ReplyTarget {
    void handleReply(Object message);
}

interface ViewportSink {
    ViewportUpdate updateViewport(ViewportUpdate update);
}

interface CompleterAttacher {
    Object transform(JobPending completer);
}

final class ServiceLocator {
}

final class EventPayload {
}

final class EventTarget {
    Object sink;
}

final class EventForwarder {
    static void forward(long timestamp, EventPayload payload, Object sink) {
    }

    static void forwardDefault(long timestamp, EventPayload payload, Object sink) {
    }
}

abstract class TimedBuffer {
    final List chunks = new ArrayList();
    long deadline;

    abstract void flush(CachedChunk last);
}

final class SampleSegment {
}

final class ChunkEvent {
    long offset;
    long timestamp;
    byte[] data;
    SampleSegment segment;
}

final class SegmentCodec {
    static byte[] encode(byte[] data, SampleSegment segment) {
        return data;
    }
}

final class CachedChunk {
    CachedChunk(long timeUs, byte[] data) {
    }
}

interface ChunkSink {
    void receive(ChunkEvent chunk);
}

final class PlaybackException2 extends Exception {
}

/** Also built by DispatchingCallback as a GL error callback (CameraX), with a kind. */
class ErrorSink {
    ErrorSink(int kind) {
    }

    void receive(PlaybackException2 error) {
    }
}

final class Upstream {
}

final class UpstreamHolder {
    Upstream upstream;
}

abstract class DatabaseHelper {
    interface Clock {
        long timestamp();
    }

    Clock metrics;

    abstract SQLiteDatabase open();
}

final class DatabaseOwner {
    DatabaseHelper helper;
}

interface ViewportInfo {
    int readInt(int typeMask);

    long readLong(int typeMask);
}

final class ViewportUpdate {
    ViewportInfo info;
}

record InsetBox(long first, long second) {
    static InsetBox of(long first, long second) {
        return new InsetBox(first, second);
    }
}

abstract class ViewportListener {
    InsetBox primary;
    InsetBox secondary;

    abstract void apply();
}

final class ViewportHolder {
    final ArrayList listeners = new ArrayList();
    InsetBox primary;
    InsetBox secondary;
}

abstract class FlashWrapperState {
    final Object lock = new Object();
    Object pendingListener;

    abstract void flush();
}

final class LogHelper {
    static void warn(String tag, String message) {
    }
}

final class Event {
    static final Event ON_PAUSE = new Event();
    static final Event ON_STOP = new Event();
}

interface DispatchListener {
}

final class EventRouter {
    static void dispatch(Event event, DispatchListener listener) {
    }
}

interface CallReply {
    void success(Object reply);
}

final class PigeonError extends RuntimeException {
    final String code;
    final String message;
    final Object details;

    /**
     * The message is kept only in this field and is not handed to the superclass, so getMessage()
     * returns null here, unlike pigeon's FlutterError, whose getMessage() gives the message.
     */
    PigeonError(String code, String message, Object details) {
        this.code = code;
        this.message = message;
        this.details = details;
    }
}

final class Reply {
    Reply(Object outcome) {
    }
}

interface AsyncCallback {
    void invoke(Reply reply);
}

interface AsyncReplyCallback {
    void invoke(Reply reply);
}

final class ListFactory {
    static List of(Object item) {
        return java.util.Collections.singletonList(item);
    }

    static List ofArray(Object... items) {
        return java.util.Arrays.asList(items);
    }
}

final class TextConcat {
    static String concat(String a, Object b, String c, Object d) {
        return a + b + c + d;
    }
}

final class MethodChannelHost {
    interface Channel {
        void subscribe(long id, HostListener listener);
    }

    static final class Host {
        Channel channel;
    }

    Host host;
}

final class HostListener {
    HostListener(MethodChannelHost host) {
    }
}

abstract class JobPending {
    abstract void addListener(Runnable listener, Executor executor);
}

final class CameraRegistry {
    final Map entries = new HashMap();
}

abstract class VideoBinding {
    abstract static class Session {
        Object cameraRegistry;

        abstract void register(StreamListener listener);
    }

    Session session;
}

final class StreamListener {
    StreamListener(AtomicBoolean cancelled, JobPending completer, VideoBinding binding) {
    }
}

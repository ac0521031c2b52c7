package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Looper;
import android.view.Choreographer;
import android.view.View;

import java.nio.MappedByteBuffer;
import java.util.AbstractMap;
import java.util.Map;

/*
 * Compile-only stand-ins for the library roles that DispatchTask's two-argument kinds carry besides
 * LocalVideoBridge's close (kind 5): emoji2 font loading, session and registry upkeep, Media3's
 * bandwidth meter, video graph and playback loop, Flutter platform views, CameraX's recorder,
 * lifecycle dispatch, Material's side sheet, OkHttp's tasks, coroutine children and Choreographer
 * frames. No job of this app reaches them: each has only the members DispatchTask calls, and no
 * behaviour.
 */

// Kind 0: emoji2's font request loader.
final class FontLoader {
    Object loaderLock;
    LoadCallback callback;
    Context context;
    Object helper;

    FontResult fetchFonts() {
        return null;
    }

    void finishLoading() {
    }
}

final class FontResult {
    int resultCode;
    Object source;
}

interface LoadCallback {
    void onLoaded(EmojiMetadata metadata);

    void onFailed(Throwable error);
}

final class EmojiMetadata {
    EmojiMetadata(Typeface typeface, Object metadata) {
    }
}

final class TypefaceBuilder {
    static Typeface build(Context context, FontResult[] fonts, int style) {
        return null;
    }
}

final class BufferMapper {
    static MappedByteBuffer map(Context context, Object source) {
        return null;
    }
}

final class MetadataReader {
    static Object read(MappedByteBuffer buffer) {
        return null;
    }
}

// Kinds 2, 3 and 11: a session's pending value, a registry's keys, a held resource.
final class SessionController {
    Object lock;
    Object pendingFuture;
    PendingValue pendingValue;

    void deliver(PendingValue value) {
    }
}

final class PendingValue {
}

final class ContextHolder {
    Object session;
    Object registry;
    Object keys;

    void release() {
    }
}

final class Session {
}

final class Registry {
    Object entriesLock;
    Map entries;

    void removeEntry(Entry entry) {
    }
}

final class Key {
}

final class Entry {
}

final class Handle {
    Object resource;
}

interface Closeable {
    void close();
}

// Kinds 4 and 6: Media3's video graph releasing its GL objects.
interface Releasable {
    void release(Object display);
}

final class GlHolder {
    Releasable objectsProvider;
    FinishListener listener;
    Object result;
}

interface FinishListener {
    void onFinished(Object result);
}

final class GlUtil {
    static Object currentDisplay() {
        return null;
    }
}

final class Logger {
    static void error(String tag, String message, Throwable error) {
    }
}

// Kind 8: Media3's bandwidth meter on a network type change.
interface StateProvider {
    int getState();
}

final class ListenerRef {
    Tracker tracker;
}

final class Tracker {
    int lastState;
    boolean resetOnStateChange;
    String countryCode;
    Context context;
    long bitrateEstimate;
    Object clock;
    long streamCount;
    long sampleStartMs;
    long sampleBytes;
    long totalBytes;
    long totalElapsedTime;
    Buffer buffer;

    long estimateFor(int state) {
        return 0L;
    }

    void notifyEstimate(int elapsedMs, long bytes, long bitrate) {
    }
}

final class Buffer {
    Object samples;
    int sortOrder;
    int nextIndex;
    int total;
}

final class PlatformInfo {
    static String label;
}

final class StringUtil {
    static String normalize(String text) {
        return text;
    }
}

// Kinds 10, 12, 14 and 16: counters, CameraX's recorder and its setup retry, a pump.
final class Counter {
    int count;
}

final class Recorder {
    void update() {
    }
}

final class Runner {
    Object setup;
}

final class SetupHolder {
    boolean completed;
    int retryCount;
    Input input;
    Output output;
    Executor executor;
}

final class Input {
}

final class Output {
}

final class Executor {
    java.util.concurrent.Executor callbackExecutor;

    JobPending getFuture() {
        return null;
    }
}

final class SetupTask implements Runnable {
    SetupTask(SetupHolder holder, Input input, Output output, int kind) {
    }

    @Override
    public void run() {
    }
}

final class DebugLogger {
    static void log(String tag, String message) {
    }
}

final class Pump {
    void pump() {
    }
}

// Kind 13: lifecycle dispatch of pause and stop.
final class LifecycleHolder {
    LifecycleOwner registry;
    int resumedCount;
    int startedCount;
    boolean pauseDispatched;
    boolean stopDispatched;
}

final class LifecycleOwner {
    void handleEvent(Event event) {
    }
}

// Kinds 15 and 17: Media3's playback loop over a sequence of items.
final class Surface {
    boolean released;
    long elapsed;
    SurfacePlayer player;
    boolean prepared;
    int index;
    int loopCount;
    Sequence sequence;
    Factory factory;
    Object listener;

    void showBitmap(Bitmap bitmap) {
    }

    void drain() {
    }

    void onError(Exception error) {
    }
}

interface SurfacePlayer {
    void release();

    void start();
}

final class Restarter {
    Surface surface;
    long totalElapsed;
}

final class Sequence {
    int size;

    Object get(int index) {
        return null;
    }
}

final class Item {
}

final class Factory {
    SurfacePlayer create(Item item, Looper looper, Surface surface, Object listener) {
        return null;
    }
}

final class ErrorWrapper {
    static Exception wrap(int code, RuntimeException error) {
        return error;
    }
}

// Kinds 19 to 24: a state machine, a pending delivery, coroutine children, an attached view.
final class StateWrapper {
    Object machine;
}

final class StateMachine {
    boolean ready;
    int state;

    void advance() {
    }
}

final class PendingDelivery {
    Object owner;
    Object payload;
}

final class Host {
    Object children;
}

abstract class ChildMap extends AbstractMap {
}

final class Child {
    void cancel() {
    }
}

final class ViewRef {
    View view;
}

// Kind 27, 28 and the default kind: a worker, a future, Choreographer frames.
final class Worker {
    void process() {
    }
}

final class FutureHolder {
    ResolvableResult result;
}

final class FrameScheduler implements Choreographer.VsyncCallback {
    Choreographer choreographer;

    @Override
    public void onVsync(Choreographer.FrameData data) {
    }
}

package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaCodecInfo;
import android.media.metrics.NetworkEvent;
import android.media.metrics.PlaybackErrorEvent;
import android.media.metrics.PlaybackMetrics;
import android.media.metrics.PlaybackStateEvent;
import android.util.SparseArray;
import android.util.SparseBooleanArray;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

/*
 * Compile-only stand-ins for the library roles that DispatchingCallback carries besides its billing
 * answers (Media3 codec scoring, source events, playback metrics and data sources; datatransport's
 * event store and uploader; CameraX surface processing, recorder and snapshots; WorkManager's
 * setForegroundAsync; Tink primitives). No job of this app reaches them: each has only the members
 * the callback calls, and no behaviour beyond handing on to the served library.
 */

// The callback interfaces DispatchingCallback implements.
interface ListenerEvent {
    void invoke(Object listener);
}

interface IterationFinishedListener {
    void onPlaybackStateChanged(Object listener, FlagEvents events);
}

interface ValueConsumer {
    void accept(Object value);
}

interface TransformInfoListener {
    void applyRenderMode(TransformInfo info);
}

interface CriticalSection {
    Object executeTask();
}

interface EventDispatcher {
    void dispatchEvent(DispatchedEvent event);
}

interface FlowFactory {
    DataFlow buildFlow();
}

interface DatabaseFunction {
    Object applyToDatabase(Object database);
}

interface AsyncTransform {
    ListenableResult apply(Object input);
}

interface CodecScorer {
    int codecScore(MediaCodecInfo info);
}

// Media3 codec scoring.
final class CodecFormat {
}

final class CodecSupport {
    static boolean supportsFormat(MediaCodecInfo info, String mimeType, CodecFormat format) {
        return false;
    }
}

// Media3 source events and playback metrics.
final class PeriodId {
}

final class MediaTimeline {
}

final class MediaLoadInfo {
    Object trackFormat;
    int selectionReason;
    int trackType;
}

final class SourceEventDispatcher {
    int windowIndex;
    PeriodId periodId;
}

interface SourceEventListener {
    void onDownstreamFormatChanged(int windowIndex, PeriodId periodId, MediaLoadInfo loadInfo);
}

final class FlagEvents {
    SparseBooleanArray flags = new SparseBooleanArray();
}

final class PlaybackEventTime {
    MediaTimeline timeline;
    PeriodId periodId;
}

final class PlaybackAnalytics {
    SparseArray eventTimes = new SparseArray<>();
}

interface MediaPlayerApi {
}

final class MediaPlayerImpl implements MediaPlayerApi {
    PlayerInfo playbackInfo;

    /**
     * Checks nothing, where ExoPlayer's verifyApplicationThread reports a call from the wrong
     * thread.
     */
    void verifyThread() {
    }

    int playbackState() {
        // A fixed 1 in this stub, where ExoPlayer returns the state held in its playback info.
        return 1;
    }

    boolean playWhenReady() {
        // A fixed false, where ExoPlayer returns the flag held in its playback info.
        return false;
    }
}

final class PlayerInfo {
    SelectorResult trackSelectorResult;
    Object playbackError;
    int suppressionReason;
}

final class SelectorResult {
    Object tracks;
}

final class TrackGroups {
    GroupList groups;

    boolean hasTrackType(int trackType) {
        return false;
    }
}

final class GroupList {
    GroupIterator listIterator(int index) {
        return new GroupIterator();
    }
}

final class GroupIterator {
    boolean hasNext() {
        return false;
    }

    Object next() {
        return null;
    }
}

final class TrackGroupInfo {
    int length;
    boolean[] trackSelected;
    FormatGroup group;
}

final class FormatGroup {
    AudioFormat2[] formats;
}

final class AudioFormat2 {
    DrmData drmInitData;
    int height;
}

final class DrmData {
    int schemeCount;
    SchemeData[] schemeDatas;
}

final class SchemeData {
    UUID uuid;
}

final class DrmSchemeIds {
    static final UUID WIDEVINE_UUID = androidx.media3.common.C.WIDEVINE_UUID;
    static final UUID PLAYREADY_UUID = androidx.media3.common.C.PLAYREADY_UUID;
    static final UUID CLEARKEY_UUID = androidx.media3.common.C.CLEARKEY_UUID;
}

final class FormatUpdate {
    final Object format;
    final int reason;

    FormatUpdate(Object format, int reason, String sessionId, int kind) {
        this.format = format;
        this.reason = reason;
    }
}

final class TrackedSession {
    String sessionId;
    boolean created;
    boolean active;

    boolean resolveToTimeline(MediaTimeline oldTimeline, MediaTimeline newTimeline) {
        return false;
    }

    boolean isFinishedAt(PlaybackEventTime eventTime) {
        return true;
    }
}

final class SessionTracker {
    PlaybackMetricsCollector listener;
    MediaTimeline currentTimeline;
    HashMap sessionsById = new HashMap<>();
    String currentSessionId;

    void clearCurrentSession(TrackedSession session) {
    }

    void updateCurrentSession(PlaybackEventTime eventTime) {
    }

    void updateSessions(PlaybackEventTime eventTime) {
    }

    String sessionIdFor(MediaTimeline timeline, PeriodId periodId) {
        return null;
    }
}

final class PlaybackMetricsCollector {
    SessionTracker sessionTracker;
    int discontinuityReason;
    Object metricsBuilder;
    int audioUnderruns;
    PlayerFailure pendingError;
    Context context;
    int loadErrorType;
    long startTimeMs;
    Executor executor;
    boolean reportedEvents;
    AudioFormat2 currentVideoFormat;
    AudioFormat2 currentAudioFormat;
    AudioFormat2 currentTextFormat;
    FormatUpdate pendingVideoFormat;
    FormatUpdate pendingAudioFormat;
    FormatUpdate pendingTextFormat;
    int networkType;
    boolean seeking;
    boolean fatalError;
    int playbackState;

    void updateTimelineMetadata(MediaTimeline timeline, PeriodId periodId) {
    }

    void reportFormatChange(int type, long elapsedMs, AudioFormat2 format, int reason) {
    }

    boolean canReport(FormatUpdate update) {
        return false;
    }

    void onSessionFinished(PlaybackEventTime eventTime, String sessionId) {
    }
}

class PlayerFailure extends Exception {
    int errorCode;
    int type;
    int rendererSupport;
}

final class ErrorCodePair {
    final int errorCode;
    final int subErrorCode;

    ErrorCodePair(int errorCode, int subErrorCode) {
        this.errorCode = errorCode;
        this.subErrorCode = subErrorCode;
    }
}

final class ResponseCodeError extends IOException {
    int responseCode;
}

final class ContentTypeError extends IOException {
}

final class ParserFailure extends IOException {
}

final class HttpSourceError extends IOException {
    int type;
}

final class UdpSourceError extends IOException {
}

final class DrmSessionError extends IOException {
}

final class FileSourceError extends IOException {
}

final class UnsupportedDrmError extends Exception {
}

final class KeysExpiredError extends Exception {
}

final class DecoderInitFailure extends Exception {
    String diagnosticInfo;
}

final class DecoderFailure extends Exception {
    int errorCode;
}

final class AudioInitFailure extends Exception {
}

final class AudioWriteFailure extends Exception {
    int errorCode;
}

final class NetworkTypeMonitor {
    static NetworkTypeMonitor getInstance(Context context) {
        // A new object on each call, where Media3's NetworkTypeObserver.getInstance hands back one
        // shared instance.
        return new NetworkTypeMonitor();
    }

    int networkType() {
        // Fixed at 0, where Media3's observer returns the network type it last saw.
        return 0;
    }
}

final class IndexChecks {
    static void checkIndex(int index, int size) {
        androidx.media3.common.util.Assertions.checkIndex(index, 0, size);
    }
}

final class MetricsEvents {
    static PlaybackErrorEvent.Builder errorEventBuilder() {
        return new PlaybackErrorEvent.Builder();
    }

    static NetworkEvent.Builder networkEventBuilder() {
        return new NetworkEvent.Builder();
    }

    static PlaybackStateEvent.Builder stateEventBuilder() {
        return new PlaybackStateEvent.Builder();
    }
}

final class MetricsBuilderCompat {
    static void setDrmType(PlaybackMetrics.Builder builder, int drmType) {
        builder.setDrmType(drmType);
    }
}

// Media3 data sources.
final class FlowPriority {
}

final class FlowCache {
}

class DataFlow {
}

final class BaseFlow {
}

final class PrioritizedFlow extends DataFlow {
    PrioritizedFlow(BaseFlow base, FlowPriority priority) {
    }
}

final class CachedFlow extends DataFlow {
    CachedFlow(FlowCache cache, FlowCallback callback, Object sink, boolean ignoreErrors) {
    }
}

final class FlowCallback {
    FlowCallback(int kind, FlowPriority priority, FlowCache cache) {
    }
}

// datatransport's event store and uploader. ContextBuilder also builds a Media3 data source.
enum EventPriority {
    DEFAULT
}

enum DropReason {
    INVALID_PAYLOD
}

final class EventStoreConfig {
    int loadBatchSize;
}

final class EventContext {
    String backendName;
    EventPriority priority;
    Object extras;

    static ContextBuilder builder() {
        return new ContextBuilder();
    }
}

final class ContextBuilder {
    EventPriority priority;
    Object extras;

    void setBackendName(String name) {
    }

    /**
     * Every field is left unset whatever was passed to this builder, where datatransport's builder
     * builds from the values set.
     */
    EventContext build() {
        return new EventContext();
    }

    BaseFlow buildFlow() {
        return new BaseFlow();
    }
}

final class EventRecord {
    EventRecordBuilder toBuilder() {
        // An empty builder, where datatransport's toBuilder starts from this event's values.
        return new EventRecordBuilder();
    }
}

final class EventRecordBuilder {
    /**
     * The entry is dropped, where datatransport's builder adds it to the event's metadata.
     */
    void putMetadata(String name, String value) {
    }

    EventRecord build() {
        return new EventRecord();
    }
}

final class MetadataEntry {
    final String name;
    final String value;

    MetadataEntry(String name, String value) {
        this.name = name;
        this.value = value;
    }
}

final class PersistedEvent {
    final long id;
    final EventContext context;
    final EventRecord event;

    PersistedEvent(long id, EventContext context, EventRecord event) {
        this.id = id;
        this.context = context;
        this.event = event;
    }
}

final class EventStore {
    EventStoreConfig config;

    /**
     * Always an empty list, ignoring the database, context and limit, where datatransport's store
     * queries up to limit events for the context.
     */
    ArrayList loadEvents(SQLiteDatabase database, EventContext context, int limit) {
        return new ArrayList<>();
    }

    static String toIdList(Iterable ids) {
        // Always "()", where datatransport's toIdList joins the ids with commas inside the
        // brackets.
        return "()";
    }

    SQLiteDatabase getDatabase() {
        return null;
    }

    void recordDroppedEvents(long count, DropReason reason, String logSource) {
    }
}

final class EventUploader {
    EventStore eventStore;
    EventStore metricsStore;
}

final class FailureReporter {
    static void reportNull(String message) {
    }
}

// CameraX surface processing, recorder and snapshots.
final class TransformInfo {
    boolean hasCameraTransform;
}

enum GlInputFormat {
    DEFAULT, YUV
}

final class GlChecks {
    /**
     * Checks nothing, where CameraX throws IllegalStateException when the state differs from the
     * one expected.
     */
    static void checkInitialized(boolean initialized, boolean expected) {
    }

    /**
     * Checks nothing, where CameraX throws IllegalStateException when called off the given thread.
     */
    static void checkGlThread(Thread thread) {
    }
}

final class GlFrameRenderer {
    boolean initialized;
    Thread glThread;
    GlInputFormat inputFormat;
    Object programs;

    void useProgram(Object programs) {
    }
}

final class SurfaceFrameProcessor {
    GlFrameRenderer renderer;

    void executeSafely(Runnable task, Runnable onFailure) {
    }
}

final class HdrRange {
    boolean isTenBitHdr() {
        return false;
    }
}

final class SurfaceRequestHandle {
    HdrRange dynamicRange;
}

final class GlRendererHost {
    void executeSafely(Runnable task, ErrorSink onFailure) {
    }
}

final class RendererSettings {
}

class DispatchedEvent {
}

final class CompletionEvent extends DispatchedEvent {
}

final class PendingAction extends DispatchedEvent {
    PendingAction(RecordingSession session, EncoderCallback callback, int kind, boolean flag) {
    }
}

final class SerialQueue {
    Executor executor;
}

final class OrderedExecutor implements Executor {
    @Override
    public void execute(Runnable command) {
    }
}

final class StateSource {
    java.lang.ref.WeakReference listenerReference;
    StateProvider provider;

    void addObserver(StateObserver observer, Executor executor) {
    }
}

final class RecordingSession {
    SerialQueue audioQueue;
    OrderedExecutor executor;
    StateSource stateSource;
}

final class EncoderSettings {
}

final class EncoderCallback {
    EncoderCallback(int kind, RecordingSession session, FutureCompleter completer) {
    }
}

final class StateObserver {
    StateObserver(RecordingSession session, FutureCompleter completer, EncoderCallback callback, EncoderSettings settings, int kind, boolean flag) {
    }
}

final class CaptureOutcome {
}

final class RequestGate {
    boolean busy;
}

final class ChannelDispatcher {
    Object owner;

    void dispatchResult(CaptureOutcome outcome) {
    }
}

final class TakePictureCommand {
    Object coordinator;
}

final class CapturePipeline {
    ProcessorNode processorNode;
}

final class ProcessorNode {
    Object processor;
}

final class CaptureOptions {
    Object retrieveOption(Object key, Object defaultValue) {
        // Always the default, where CameraX's retrieveOption gives the stored value when the
        // option is set.
        return defaultValue;
    }
}

final class CaptureConfig {
    static final Object OPTION_JPEG_QUALITY = "camerax.core.captureConfig.jpegQuality";
    static final Object OPTION_ROTATION = "camerax.core.captureConfig.rotation";
    CaptureOptions options;
}

final class SnapshotRequest {
    SnapshotRequest(int jpegQuality, int rotationDegrees, FutureCompleter completer) {
    }
}

final class ProcessorTask implements Runnable {
    ProcessorTask(int kind, SurfaceFrameProcessor processor, SnapshotRequest request) {
    }

    @Override
    public void run() {
    }
}

final class CompleterFailureTask implements Runnable {
    CompleterFailureTask(int kind, FutureCompleter completer) {
    }

    @Override
    public void run() {
    }
}

final class PendingTaskTag {
}

// Futures (CameraX and WorkManager).
interface ListenableResult {
}

final class ResolvableResult {
    void resolve(Object value) {
    }
}

final class CompleterFuture implements ListenableResult {
    CompleterFuture(FutureCompleter completer) {
    }

    void setFailure(Throwable failure) {
    }
}

final class ImmediateResult implements ListenableResult {
    ImmediateResult(int kind, Throwable failure) {
    }
}

final class FutureUtils {
    static ListenableResult nonCancellable(CompleterFuture future) {
        // Hands back the same future, where CameraX's nonCancellationPropagating wraps it so
        // cancelling the result leaves the input alone.
        return future;
    }
}

final class InlineExecutor implements Executor {
    static final InlineExecutor INSTANCE = new InlineExecutor();

    @Override
    public void execute(Runnable command) {
        command.run();
    }
}

// WorkManager's setForegroundAsync.
final class ForegroundRequest {
}

final class ForegroundWork {
}

final class CancellationFlag implements Runnable {
    CancellationFlag(AtomicBoolean accessed, int kind) {
    }

    @Override
    public void run() {
    }
}

final class GuardedTask implements Runnable {
    GuardedTask(AtomicBoolean accessed, FutureCompleter completer, ForegroundWork work, int kind) {
    }

    @Override
    public void run() {
    }
}

// Tink primitives.
interface AeadPrimitive {
}

interface DeterministicAeadPrimitive {
}

interface StreamingAeadPrimitive {
}

interface MacPrimitive {
}

final class ProtoKey {
}

final class SerializedKey {
    ProtoKey toProtoKey() {
        return new ProtoKey();
    }
}

final class PrimitiveParams {
    int variant;
}

final class PrimitiveRegistry {
    Object getPrimitive(ProtoKey key, Class primitiveClass) throws GeneralSecurityException {
        // Always throws, where Tink's registry builds the primitive through the key manager
        // registered for the key's type.
        throw new GeneralSecurityException("no primitive");
    }
}

// Media3 Transformer's export failure (compose, kind 19): the code's name and its names by code.
final class DownloadFailure extends Exception {
    static final CodeNames REGISTRY = new CodeNames();
    int code;
}

final class CodeNames {
    final Map<Integer, String> namesByCode = new HashMap<>();
}

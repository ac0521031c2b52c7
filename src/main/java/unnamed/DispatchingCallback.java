/*
 * Packs many unrelated one-method callbacks into one class: an integer kind and two untyped slots,
 * primary and secondary, decide what each call does. Every method casts the slots to the types it
 * expects, and methods that serve several roles branch on kind. The constructors only fill the
 * three final fields. The caller must therefore pair a kind with slot objects of the right types,
 * or a cast fails with ClassCastException when the method runs. The roles cover event-store
 * batching and deletion, codec scoring, GL input-format switching, billing purchase and product
 * queries, crypto primitive lookup, playback metrics and session tracking, future completers and
 * picture capture.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.DeniedByServerException;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaDrm;
import android.media.MediaDrmResetException;
import android.media.NotProvisionedException;
import android.media.metrics.NetworkEvent;
import android.media.metrics.PlaybackErrorEvent;
import android.media.metrics.PlaybackMetrics;
import android.media.metrics.PlaybackStateEvent;
import android.os.SystemClock;
import android.system.ErrnoException;
import android.system.OsConstants;
import android.util.SparseArray;
import android.util.SparseBooleanArray;

import app.telmerex.telmerex.MainActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Which interface method a holder calls decides the role the instance plays. Inside executeTask,
 * dispatchEvent, invoke, attachCompleter and buildFlow, kind further separates roles that share
 * one method.
 */
public final class DispatchingCallback implements ListenerEvent, IterationFinishedListener, ValueConsumer,
        TransformInfoListener, FutureResolver, BillingConnection.PurchasesListener, CriticalSection, EventDispatcher, FlowFactory,
        DatabaseFunction, AsyncTransform, CodecScorer {
    /**
     * Branch selector read by executeTask (20), dispatchEvent (11), invoke (3), attachCompleter
     * (6, 7, 15, 18) and buildFlow (12). Any other value takes that method's default branch, and
     * methods without a switch ignore it.
     */
    public final int kind;
    /**
     * The expected types of primary and secondary depend on the method called and, where that
     * method switches, on kind; neither slot is type-checked before use.
     */
    public final Object primary;
    public final Object secondary;

    /**
     * Fixes kind at 6, which attachCompleter turns into a renderer-initialisation task on host
     * using settings.
     */
    public DispatchingCallback(GlRendererHost host, RendererSettings settings) {
        kind = 6;
        this.primary = host;
        this.secondary = settings;
    }

    @Override
    public int codecScore(MediaCodecInfo info) {
        // Here the slots hold a MIME type string and a CodecFormat, not the renderer objects the
        // kind-6 constructor stores. Scoring is binary: 0 for a codec that supports the type and
        // format, Integer.MAX_VALUE otherwise, with no ranking among supporting codecs.
        String mimeType = (String) this.primary;
        CodecFormat format = (CodecFormat) this.secondary;
        // getClass throws NullPointerException for a null format before the support check runs.
        format.getClass();
        if (CodecSupport.supportsFormat(info, mimeType, format)) {
            return 0;
        }
        return Integer.MAX_VALUE;
    }

    @Override
    public void accept(Object listener) {
        // Every listener passed in receives the same window index, period id and load info taken
        // from the stored dispatcher and load info.
        SourceEventDispatcher dispatcher = (SourceEventDispatcher) this.primary;
        MediaLoadInfo loadInfo = (MediaLoadInfo) this.secondary;
        ((SourceEventListener) listener).onDownstreamFormatChanged(dispatcher.windowIndex, dispatcher.periodId, loadInfo);
    }

    @Override
    public Object applyToDatabase(Object db) {
        // Loads up to one batch of persisted events, the context's own priority first, then
        // attaches their metadata rows from a second query. The returned ArrayList is the one
        // first loaded; entries that have metadata are replaced in place.
        EventStore store = (EventStore) this.primary;
        EventContext context = (EventContext) this.secondary;
        SQLiteDatabase database = (SQLiteDatabase) db;
        EventStoreConfig config = store.config;
        // The first load may use the whole batch size, so other priorities only get what it
        // leaves.
        ArrayList results = store.loadEvents(database, context, config.loadBatchSize);
        // Fill the remaining batch with events of the other priorities.
        for (EventPriority priority : EventPriority.values()) {
            if (priority != context.priority) {
                // Example: batch size 100 and 70 events from the first load leave 30 for the next
                // priority in enum order. Once the list holds 100, the loop stops and later
                // priorities load nothing.
                int remaining = config.loadBatchSize - results.size();
                if (remaining <= 0) {
                    break;
                }
                // The filter copies backend name and extras from the original context, so it
                // differs only in priority.
                ContextBuilder filterBuilder = EventContext.builder();
                filterBuilder.setBackendName(context.backendName);
                if (priority == null) {
                    FailureReporter.reportNull("Null priority");
                    return null;
                }
                filterBuilder.priority = priority;
                filterBuilder.extras = context.extras;
                results.addAll(store.loadEvents(database, filterBuilder.build(), remaining));
            }
        }
        HashMap metadataMap = new HashMap<>();
        // Ids are concatenated as text, comma-separated with no trailing comma: ids 5, 8 and 13
        // give "event_id IN (5,8,13)".
        StringBuilder idSelection = new StringBuilder("event_id IN (");
        for (int i = 0; i < results.size(); i++) {
            idSelection.append(((PersistedEvent) results.get(i)).id);
            if (i < results.size() - 1) {
                idSelection.append(',');
            }
        }
        StringBuilder selection = idSelection.append(')');
        // One query fetches event_id, name and value for all loaded events, rather than one query
        // per event.
        Cursor metadataCursor = database.query("event_metadata", new String[]{"event_id", "name", "value"},
                selection.toString(), null, null, null, null);
        try {
            while (metadataCursor.moveToNext()) {
                // The long id is boxed to Long here and again in the later containsKey and get
                // calls, so the map lookups match.
                long eventId = metadataCursor.getLong(0);
                Set existingSet = (Set) metadataMap.get(eventId);
                if (existingSet == null) {
                    existingSet = new HashSet<>();
                    metadataMap.put(eventId, existingSet);
                }
                existingSet.add(new MetadataEntry(metadataCursor.getString(1), metadataCursor.getString(2)));
            }
        } finally {
            // Closing in finally releases the cursor even when reading a row throws.
            metadataCursor.close();
        }
        // ListIterator.set swaps each enriched event in at its own position, so load order and
        // list size stay the same. Events with no metadata rows keep their original object.
        ListIterator it = results.listIterator();
        while (it.hasNext()) {
            PersistedEvent persisted = (PersistedEvent) it.next();
            long eventId = persisted.id;
            if (!metadataMap.containsKey(eventId)) {
                continue;
            }
            // The stored event is rebuilt through its builder with the metadata added. A new
            // PersistedEvent with the same id and context replaces the old one; the old one is not
            // mutated.
            EventRecordBuilder builder = persisted.event.toBuilder();
            for (MetadataEntry metadataEntry : (Set<MetadataEntry>) metadataMap.get(eventId)) {
                builder.putMetadata(metadataEntry.name, metadataEntry.value);
            }
            EventContext eventInfo = persisted.context;
            EventRecord record = builder.build();
            it.set(new PersistedEvent(eventId, eventInfo, record));
        }
        return results;
    }

    @Override
    public void applyRenderMode(TransformInfo info) {
        // YUV input is chosen only when the surface request's dynamic range is ten-bit HDR and the
        // transform info reports a camera transform; every other combination uses the default
        // input.
        SurfaceFrameProcessor self = (SurfaceFrameProcessor) this.primary;
        GlInputFormat inputFormat;
        if (((SurfaceRequestHandle) secondary).dynamicRange.isTenBitHdr() && info.hasCameraTransform) {
            inputFormat = GlInputFormat.YUV;
        } else {
            inputFormat = GlInputFormat.DEFAULT;
        }
        GlFrameRenderer videoFrameRenderer = self.renderer;
        // Both checks run before any renderer field is touched: the renderer must be initialised
        // and the call must be on its GL thread.
        GlChecks.checkInitialized(videoFrameRenderer.initialized, true);
        GlChecks.checkGlThread(videoFrameRenderer.glThread);
        // The program is re-selected only on a real change, so repeated transform updates with the
        // same format do no GL work.
        if (videoFrameRenderer.inputFormat != inputFormat) {
            videoFrameRenderer.inputFormat = inputFormat;
            videoFrameRenderer.useProgram(videoFrameRenderer.programs);
        }
    }

    @Override
    public Object executeTask() {
        // The uploader in primary serves both branches; kind 20 deletes rows and every other kind
        // records dropped events.
        EventUploader task = (EventUploader) this.primary;
        switch (kind) {
            case 20: {
                Iterable items = (Iterable) secondary;
                EventStore store = task.eventStore;
                store.getClass();
                // An empty id collection issues no DELETE statement at all.
                if (items.iterator().hasNext()) {
                    // toIdList supplies the id list appended to the DELETE prefix. The statement
                    // is compiled and executed directly, and the method returns null whether or
                    // not rows matched.
                    String statement = "DELETE FROM events WHERE _id in ".concat(EventStore.toIdList(items));
                    store.getDatabase().compileStatement(statement).execute();
                }
                return null;
            }
            default:
                // Secondary maps a log source name to a count of rejected events. Each entry is
                // recorded as dropped with reason INVALID_PAYLOD, and the Integer count is widened
                // to long.
                for (Map.Entry entry : (Set<Map.Entry>) ((HashMap) secondary).entrySet()) {
                    EventStore metricsStore = task.metricsStore;
                    long count = ((Integer) entry.getValue()).intValue();
                    String logSource = (String) entry.getKey();
                    metricsStore.recordDroppedEvents(count, DropReason.INVALID_PAYLOD, logSource);
                }
                return null;
        }
    }

    @Override
    public void dispatchEvent(DispatchedEvent event) {
        // The incoming event is not forwarded in either branch. The object stored in primary goes
        // to the EventDispatcher in secondary, so the instance acts as a fixed relay.
        switch (kind) {
            case 11: {
                PendingAction action = (PendingAction) this.primary;
                ((EventDispatcher) this.secondary).dispatchEvent(action);
                return;
            }
            default: {
                CompletionEvent completion = (CompletionEvent) this.primary;
                ((EventDispatcher) this.secondary).dispatchEvent(completion);
                return;
            }
        }
    }

    @Override
    public void onProductsQueried(BillingResult billingResult, List productList) {
        // The outcome always reaches the UI thread, in one of three ways: task code 1 on a
        // non-zero billing response, DispatchTask kind 27 with the found purchase, or task code 2
        // when no purchase matches.
        MainActivity self = (MainActivity) this.primary;
        MethodResult result = (MethodResult) this.secondary;
        int initMarker = MainActivity.classInitMarker;
        if (billingResult.responseCode != 0) {
            self.runOnUiThread(new PurchaseResultTask(result, 1));
            return;
        }
        // Find the first purchased item that contains one of the subscription products.
        Iterator iterator = productList.iterator();
        Object value = null;
        // Purchases whose state is not 1, or that have no product ids, are skipped. The inner
        // break stops at the first id in the subscription set and the outer break then ends the
        // scan, so the earliest matching purchase in list order wins.
        while (iterator.hasNext()) {
            Object p = iterator.next();
            ProductHolder purchase = (ProductHolder) p;
            if (purchase.purchaseState() != 1) {
                continue;
            }
            ArrayList productIds = purchase.productIds();
            if (productIds.isEmpty()) {
                continue;
            }
            int size = productIds.size();
            for (int index = 0; index < size; index++) {
                String productId = (String) productIds.get(index);
                if (self.subscriptionProductIds.contains(productId)) {
                    value = p;
                    break;
                }
            }
            if (value != null) {
                break;
            }
        }
        ProductHolder purchased = (ProductHolder) value;
        if (purchased != null) {
            // The purchase is cached on the activity before the UI task is queued, so that task
            // runs after the cache holds it.
            self.cachePurchase(purchased);
            self.runOnUiThread(new DispatchTask(result, self, purchased, 27));
            return;
        }
        self.runOnUiThread(new PurchaseResultTask(result, 2));
    }

    public Object getPrimitiveFor(SerializedKey key) throws GeneralSecurityException {
        // Variants 0, 1 and 2 select AEAD, deterministic AEAD and streaming AEAD. Any other value,
        // negatives included, selects MAC. A GeneralSecurityException from the registry propagates
        // to the caller.
        PrimitiveRegistry registry = (PrimitiveRegistry) this.primary;
        PrimitiveParams config = (PrimitiveParams) this.secondary;
        ProtoKey protoKey = key.toProtoKey();
        Class primitiveClass;
        switch (config.variant) {
            case 0: {
                primitiveClass = AeadPrimitive.class;
                break;
            }
            case 1: {
                primitiveClass = DeterministicAeadPrimitive.class;
                break;
            }
            case 2: {
                primitiveClass = StreamingAeadPrimitive.class;
                break;
            }
            default: {
                primitiveClass = MacPrimitive.class;
                break;
            }
        }
        return registry.getPrimitive(protoKey, primitiveClass);
    }

    @Override
    public void onPlaybackStateChanged(Object listener, FlagEvents events) {
        // Handles one batch of flagged player events for a metrics collector. It first resolves
        // event times and updates sessions, then reports DRM type, errors, format changes, network
        // type and playback state, and at the end finishes every session when flag 1028 is set.
        PlaybackAnalytics self = (PlaybackAnalytics) this.primary;
        MediaPlayerApi player = (MediaPlayerApi) this.secondary;
        PlaybackMetricsCollector that = (PlaybackMetricsCollector) listener;
        SparseArray eventTimes = self.eventTimes;
        // Maps each flagged event type to its stored event time. A type with no recorded time
        // throws NullPointerException at getClass, so the analytics must hold a time for every
        // flagged type before this call.
        SparseArray result = new SparseArray<>(events.flags.size());
        for (int index = 0; index < events.flags.size(); index++) {
            SparseBooleanArray flags = events.flags;
            IndexChecks.checkIndex(index, flags.size());
            int eventType = flags.keyAt(index);
            PlaybackEventTime eventTime = (PlaybackEventTime) eventTimes.get(eventType);
            eventTime.getClass();
            result.append(eventType, eventTime);
        }
        that.getClass();
        // With no flags the method returns before any session, error, format, network or state
        // reporting.
        if (events.flags.size() == 0) {
            return;
        }
        int index = 0;
        while (true) {
            int size = events.flags.size();
            // autoTransition is reset to 1 on each pass; only the type-11 branch can lower it.
            int autoTransition = 1;
            if (index >= size) {
                break;
            }
            SparseBooleanArray flags = events.flags;
            IndexChecks.checkIndex(index, flags.size());
            int eventType = flags.keyAt(index);
            PlaybackEventTime eventTime = (PlaybackEventTime) result.get(eventType);
            eventTime.getClass();
            SessionTracker controller = that.sessionTracker;
            if (eventType == 0) {
                synchronized (controller) {
                    controller.listener.getClass();
                    MediaTimeline timeline = controller.currentTimeline;
                    // The old timeline is kept in a local so each session can be resolved from the
                    // old timeline to the new one.
                    controller.currentTimeline = eventTime.timeline;
                    Iterator mapIter = controller.sessionsById.values().iterator();
                    while (mapIter.hasNext()) {
                        TrackedSession value = (TrackedSession) mapIter.next();
                        // A session survives only if it resolves into the new timeline and is not
                        // finished at this event time. The others are removed through the
                        // iterator, which avoids ConcurrentModificationException.
                        if (value.resolveToTimeline(timeline, controller.currentTimeline) && !value.isFinishedAt(eventTime)) {
                            continue;
                        }
                        mapIter.remove();
                        if (value.sessionId.equals(controller.currentSessionId)) {
                            controller.clearCurrentSession(value);
                        }
                        // The finish callback fires only for sessions marked created, so sessions
                        // never created end without notice.
                        if (value.created) {
                            controller.listener.onSessionFinished(eventTime, value.sessionId);
                        }
                    }
                    // The current session is re-evaluated after removals, so it cannot point at a
                    // removed session.
                    controller.updateCurrentSession(eventTime);
                }
            } else if (eventType == 11) {
                int discontinuityReason = that.discontinuityReason;
                synchronized (controller) {
                    controller.listener.getClass();
                    // A discontinuity reason of 0 keeps autoTransition at 1; any other reason sets
                    // it to 0.
                    if (discontinuityReason != 0) {
                        autoTransition = 0;
                    }
                    Iterator mapIter = controller.sessionsById.values().iterator();
                    while (mapIter.hasNext()) {
                        TrackedSession value = (TrackedSession) mapIter.next();
                        // Unlike the timeline branch, only finished sessions are removed here;
                        // sessions that merely fail to resolve stay.
                        if (value.isFinishedAt(eventTime)) {
                            mapIter.remove();
                            boolean isCurrent = value.sessionId.equals(controller.currentSessionId);
                            if (isCurrent) {
                                controller.clearCurrentSession(value);
                            }
                            if (value.created) {
                                if (autoTransition != 0 && isCurrent) {
                                    boolean active = value.active;
                                }
                                controller.listener.onSessionFinished(eventTime, value.sessionId);
                            }
                        }
                    }
                    controller.updateCurrentSession(eventTime);
                }
            } else {
                // Every other event type updates sessions without removing any.
                controller.updateSessions(eventTime);
            }
            index++;
        }

        // Elapsed time is read once, so all events emitted by this call share one
        // time-since-created base.
        long elapsedMs = SystemClock.elapsedRealtime();
        if (events.flags.get(0)) {
            PlaybackEventTime eventTime = (PlaybackEventTime) result.get(0);
            eventTime.getClass();
            // Timeline metadata is updated only while a metrics builder exists.
            if (that.metricsBuilder != null) {
                that.updateTimelineMetadata(eventTime.timeline, eventTime.periodId);
            }
        }
        if (events.flags.get(2) && that.metricsBuilder != null) {
            MediaPlayerImpl impl = (MediaPlayerImpl) player;
            impl.verifyThread();
            // verifyThread runs before playbackInfo is read. Groups are scanned in order and
            // tracks in index order; the first selected track carrying DRM init data wins, and the
            // labelled break leaves both loops.
            GroupIterator groups = ((TrackGroups) impl.playbackInfo.trackSelectorResult.tracks).groups.listIterator(0);
            DrmData selectedDrm;
            outer:
            while (true) {
                if (!groups.hasNext()) {
                    selectedDrm = null;
                    break;
                }
                TrackGroupInfo group = (TrackGroupInfo) groups.next();
                for (int track = 0; track < group.length; track++) {
                    if (group.trackSelected[track]) {
                        selectedDrm = group.group.formats[track].drmInitData;
                        if (selectedDrm != null) {
                            break outer;
                        }
                    }
                }
            }
            if (selectedDrm != null) {
                PlaybackMetrics.Builder builder = (PlaybackMetrics.Builder) that.metricsBuilder;
                int scheme = 0;
                // Schemes are scanned in order and unrecognised UUIDs are skipped, so the first
                // Widevine, PlayReady or ClearKey scheme decides. Example: schemes [unknown,
                // PlayReady, Widevine] give PlayReady. If none matches, DRM_TYPE_OTHER is set, and
                // Widevine always maps to the L1 constant.
                while (true) {
                    int drmType;
                    if (scheme < selectedDrm.schemeCount) {
                        UUID schemeUuid = selectedDrm.schemeDatas[scheme].uuid;
                        if (schemeUuid.equals(DrmSchemeIds.WIDEVINE_UUID)) {
                            drmType = PlaybackMetrics.DRM_TYPE_WIDEVINE_L1;
                        } else if (schemeUuid.equals(DrmSchemeIds.PLAYREADY_UUID)) {
                            drmType = PlaybackMetrics.DRM_TYPE_PLAY_READY;
                        } else {
                            if (!schemeUuid.equals(DrmSchemeIds.CLEARKEY_UUID)) {
                                scheme++;
                                continue;
                            }
                            drmType = PlaybackMetrics.DRM_TYPE_CLEARKEY;
                        }
                    } else {
                        drmType = PlaybackMetrics.DRM_TYPE_OTHER;
                    }
                    MetricsBuilderCompat.setDrmType(builder, drmType);
                    break;
                }
            }
        }
        // Each call with flag 1011 adds exactly one to the underrun count.
        if (events.flags.get(1011)) {
            that.audioUnderruns++;
        }

        // A pending error is mapped to an error and sub-error code pair, posted, then cleared, so
        // each error is reported once.
        PlayerFailure error = that.pendingError;
        if (error != null) {
            int errorCode = error.errorCode;
            Context ctx = that.context;
            // loadErrorType 4 selects manifest-malformed over container-malformed when the cause
            // is a content-type or parser failure.
            int manifestLoadError = that.loadErrorType == 4 ? 1 : 0;
            ErrorCodePair outcome;
            // Error code 1001 is decided before the cause is inspected, so a remote error needs no
            // cause.
            if (errorCode == 1001) {
                outcome = new ErrorCodePair(PlaybackErrorEvent.ERROR_PLAYER_REMOTE, 0);
            } else {
                int isRendererError;
                int rendererSupport;
                if (error instanceof PlayerFailure) {
                    // Type 1 marks a renderer error; the renderer support value is consulted only
                    // in the non-IO branch.
                    if (error.type == 1) {
                        isRendererError = 1;
                    } else {
                        isRendererError = 0;
                    }
                    rendererSupport = error.rendererSupport;
                } else {
                    isRendererError = 0;
                    rendererSupport = 0;
                }
                Throwable cause = error.getCause();
                // getClass throws NullPointerException when the cause is null, so every error
                // other than 1001 must carry a cause.
                cause.getClass();
                if (cause instanceof IOException) {
                    if (cause instanceof ResponseCodeError) {
                        // The HTTP response code becomes the sub-error code; for example, 404
                        // yields ERROR_IO_BAD_HTTP_STATUS with sub code 404.
                        int responseCode = ((ResponseCodeError) cause).responseCode;
                        outcome = new ErrorCodePair(PlaybackErrorEvent.ERROR_IO_BAD_HTTP_STATUS, responseCode);
                    } else if (!(cause instanceof ContentTypeError) && !(cause instanceof ParserFailure)) {
                        boolean isHttpError = cause instanceof HttpSourceError;
                        // HTTP and UDP source errors take the network branch; all other IO causes
                        // go through the specific checks below.
                        if (!isHttpError && !(cause instanceof UdpSourceError)) {
                            // Error code 1002 is checked only for IO causes that are not
                            // response-code, content-type, parser, HTTP or UDP errors.
                            if (errorCode == 1002) {
                                outcome = new ErrorCodePair(PlaybackErrorEvent.ERROR_PLAYER_BEHIND_LIVE_WINDOW, 0);
                            } else if (cause instanceof DrmSessionError) {
                                Throwable ic = cause.getCause();
                                ic.getClass();
                                if (ic instanceof MediaDrm.MediaDrmStateException) {
                                    // The diagnostic info is parsed into a driver code, and
                                    // drmErrorCodeFor maps it onto 6002 to 6005 or the default.
                                    // The driver code itself is kept as the sub-error code.
                                    int driverCode = BinarySearch.parseDiagnosticCode(
                                            ((MediaDrm.MediaDrmStateException) ic).getDiagnosticInfo());
                                    int eventErrorCode;
                                    switch (BinarySearch.drmErrorCodeFor(driverCode)) {
                                        case 6002:
                                            eventErrorCode = PlaybackErrorEvent.ERROR_DRM_PROVISIONING_FAILED;
                                            break;
                                        case 6003:
                                            eventErrorCode = PlaybackErrorEvent.ERROR_DRM_CONTENT_ERROR;
                                            break;
                                        case 6004:
                                            eventErrorCode = PlaybackErrorEvent.ERROR_DRM_LICENSE_ACQUISITION_FAILED;
                                            break;
                                        case 6005:
                                            eventErrorCode = PlaybackErrorEvent.ERROR_DRM_DISALLOWED_OPERATION;
                                            break;
                                        default:
                                            eventErrorCode = PlaybackErrorEvent.ERROR_DRM_SYSTEM_ERROR;
                                            break;
                                    }
                                    outcome = new ErrorCodePair(eventErrorCode, driverCode);
                                } else if (ic instanceof MediaDrmResetException) {
                                    outcome = new ErrorCodePair(PlaybackErrorEvent.ERROR_DRM_SYSTEM_ERROR, 0);
                                } else if (ic instanceof NotProvisionedException) {
                                    outcome = new ErrorCodePair(PlaybackErrorEvent.ERROR_DRM_PROVISIONING_FAILED, 0);
                                } else if (ic instanceof DeniedByServerException) {
                                    outcome = new ErrorCodePair(PlaybackErrorEvent.ERROR_DRM_DEVICE_REVOKED, 0);
                                } else if (ic instanceof UnsupportedDrmError) {
                                    outcome = new ErrorCodePair(PlaybackErrorEvent.ERROR_DRM_SCHEME_UNSUPPORTED, 0);
                                } else if (ic instanceof KeysExpiredError) {
                                    outcome = new ErrorCodePair(PlaybackErrorEvent.ERROR_DRM_CONTENT_ERROR, 0);
                                } else {
                                    outcome = new ErrorCodePair(PlaybackErrorEvent.ERROR_DRM_OTHER, 0);
                                }
                            } else if (cause instanceof FileSourceError && cause.getCause() instanceof FileNotFoundException) {
                                Throwable ic = cause.getCause();
                                ic.getClass();
                                Throwable ic2 = ic.getCause();
                                if (ic2 instanceof ErrnoException && ((ErrnoException) ic2).errno == OsConstants.EACCES) {
                                    outcome = new ErrorCodePair(PlaybackErrorEvent.ERROR_IO_NO_PERMISSION, 0);
                                } else {
                                    outcome = new ErrorCodePair(PlaybackErrorEvent.ERROR_IO_FILE_NOT_FOUND, 0);
                                }
                            } else {
                                outcome = new ErrorCodePair(PlaybackErrorEvent.ERROR_IO_OTHER, 0);
                            }
                        } else if (NetworkTypeMonitor.getInstance(ctx).networkType() == 1) {
                            outcome = new ErrorCodePair(PlaybackErrorEvent.ERROR_IO_NETWORK_UNAVAILABLE, 0);
                        } else {
                            // The inner cause picks DNS failure or timeout. Only an
                            // HttpSourceError of type 1 yields connection failed, so a UDP error
                            // can only end as DNS failure, timeout or connection closed.
                            Throwable ic = cause.getCause();
                            if (ic instanceof UnknownHostException) {
                                outcome = new ErrorCodePair(PlaybackErrorEvent.ERROR_IO_DNS_FAILED, 0);
                            } else if (ic instanceof SocketTimeoutException) {
                                outcome = new ErrorCodePair(PlaybackErrorEvent.ERROR_IO_CONNECTION_TIMEOUT, 0);
                            } else if (isHttpError && ((HttpSourceError) cause).type == 1) {
                                outcome = new ErrorCodePair(PlaybackErrorEvent.ERROR_IO_NETWORK_CONNECTION_FAILED, 0);
                            } else {
                                outcome = new ErrorCodePair(PlaybackErrorEvent.ERROR_IO_CONNECTION_CLOSED, 0);
                            }
                        }
                    } else {
                        outcome = new ErrorCodePair(manifestLoadError != 0 ? PlaybackErrorEvent.ERROR_PARSING_MANIFEST_MALFORMED
                                : PlaybackErrorEvent.ERROR_PARSING_CONTAINER_MALFORMED, 0);
                    }
                } else {
                    int eventErrorCode = PlaybackErrorEvent.ERROR_DRM_CONTENT_ERROR;
                    // Renderer support 0 or 1 means unsupported format, 3 means exceeds
                    // capabilities, and 2 means DRM scheme unsupported. These tests come before
                    // the cause-type checks, so a renderer error with such a support value ignores
                    // its cause.
                    if (isRendererError != 0 && (rendererSupport == 0 || rendererSupport == 1)) {
                        outcome = new ErrorCodePair(PlaybackErrorEvent.ERROR_DECODING_FORMAT_UNSUPPORTED, 0);
                    } else if (isRendererError != 0 && rendererSupport == 3) {
                        outcome = new ErrorCodePair(PlaybackErrorEvent.ERROR_DECODING_FORMAT_EXCEEDS_CAPABILITIES, 0);
                    } else if (isRendererError != 0 && rendererSupport == 2) {
                        outcome = new ErrorCodePair(PlaybackErrorEvent.ERROR_DRM_SCHEME_UNSUPPORTED, 0);
                    } else if (cause instanceof DecoderInitFailure) {
                        // Decoder-init diagnostics are parsed into the sub code; decoder and
                        // audio-write failures carry their own codes, while OutOfMemoryError
                        // counts as a decoding failure with sub code 0.
                        int diagnosticCode = BinarySearch.parseDiagnosticCode(((DecoderInitFailure) cause).diagnosticInfo);
                        outcome = new ErrorCodePair(PlaybackErrorEvent.ERROR_DECODER_INIT_FAILED, diagnosticCode);
                    } else if (cause instanceof DecoderFailure) {
                        int subCode = ((DecoderFailure) cause).errorCode;
                        outcome = new ErrorCodePair(PlaybackErrorEvent.ERROR_DECODING_FAILED, subCode);
                    } else if (cause instanceof OutOfMemoryError) {
                        outcome = new ErrorCodePair(PlaybackErrorEvent.ERROR_DECODING_FAILED, 0);
                    } else if (cause instanceof AudioInitFailure) {
                        outcome = new ErrorCodePair(PlaybackErrorEvent.ERROR_AUDIO_TRACK_INIT_FAILED, 0);
                    } else if (cause instanceof AudioWriteFailure) {
                        int subCode = ((AudioWriteFailure) cause).errorCode;
                        outcome = new ErrorCodePair(PlaybackErrorEvent.ERROR_AUDIO_TRACK_WRITE_FAILED, subCode);
                    } else if (cause instanceof MediaCodec.CryptoException) {
                        int driverCode = ((MediaCodec.CryptoException) cause).getErrorCode();
                        switch (BinarySearch.drmErrorCodeFor(driverCode)) {
                            case 6002:
                                eventErrorCode = PlaybackErrorEvent.ERROR_DRM_PROVISIONING_FAILED;
                                break;
                            case 6003:
                                break;
                            // eventErrorCode starts at 28, so a CryptoException whose code maps to 6003
                            // keeps 28. This matches the 6003 case of the MediaDrmStateException
                            // switch above.
                            case 6004:
                                eventErrorCode = PlaybackErrorEvent.ERROR_DRM_LICENSE_ACQUISITION_FAILED;
                                break;
                            case 6005:
                                eventErrorCode = PlaybackErrorEvent.ERROR_DRM_DISALLOWED_OPERATION;
                                break;
                            default:
                                eventErrorCode = PlaybackErrorEvent.ERROR_DRM_SYSTEM_ERROR;
                                break;
                        }
                        outcome = new ErrorCodePair(eventErrorCode, driverCode);
                    } else {
                        outcome = new ErrorCodePair(PlaybackErrorEvent.ERROR_PLAYER_OTHER, 0);
                    }
                }
            }
            // The event carries the time since the collector started, both codes and the original
            // error, and is posted through the collector's executor as PostRunnable kind 7.
            PlaybackErrorEvent errorEvent = MetricsEvents.errorEventBuilder()
                    .setTimeSinceCreatedMillis(elapsedMs - that.startTimeMs).setErrorCode(outcome.errorCode)
                    .setSubErrorCode(outcome.subErrorCode).setException(error).build();
            that.executor.execute(new PostRunnable(7, that, errorEvent));
            that.reportedEvents = true;
            that.pendingError = null;
        }

        int stateCode;
        // With track-change flag 2, formats of track types that are no longer present are cleared
        // and reported as null. stateCode gets STATE_PAUSED on every path here and is recomputed
        // below.
        if (events.flags.get(2)) {
            MediaPlayerImpl impl = (MediaPlayerImpl) player;
            impl.verifyThread();
            TrackGroups groups = (TrackGroups) impl.playbackInfo.trackSelectorResult.tracks;
            boolean hasVideo = groups.hasTrackType(2);
            boolean hasAudio = groups.hasTrackType(1);
            boolean hasText = groups.hasTrackType(3);
            if (hasVideo || hasAudio || hasText) {
                // hasTrackType uses 2 for video, 1 for audio and 3 for text, while
                // reportFormatChange uses 1 for video, 0 for audio and 2 for text.
                if (!hasVideo) {
                    if (Objects.equals(that.currentVideoFormat, null)) {
                        stateCode = PlaybackStateEvent.STATE_PAUSED;
                    } else {
                        // The format is known to be non-null here, so the reason evaluates to 0.
                        int reason = that.currentVideoFormat == null ? 1 : 0;
                        that.currentVideoFormat = null;
                        stateCode = PlaybackStateEvent.STATE_PAUSED;
                        that.reportFormatChange(1, elapsedMs, null, reason);
                    }
                } else {
                    stateCode = PlaybackStateEvent.STATE_PAUSED;
                }
                if (!hasAudio && !Objects.equals(that.currentAudioFormat, null)) {
                    int reason = that.currentAudioFormat == null ? 1 : 0;
                    that.currentAudioFormat = null;
                    that.reportFormatChange(0, elapsedMs, null, reason);
                }
                if (!hasText && !Objects.equals(that.currentTextFormat, null)) {
                    int reason = that.currentTextFormat == null ? 1 : 0;
                    that.currentTextFormat = null;
                    that.reportFormatChange(2, elapsedMs, null, reason);
                }
            } else {
                stateCode = PlaybackStateEvent.STATE_PAUSED;
            }
        } else {
            stateCode = PlaybackStateEvent.STATE_PAUSED;
        }

        // A pending video format is applied only when its height is not -1; otherwise it stays
        // pending for a later call.
        if (that.canReport(that.pendingVideoFormat)) {
            FormatUpdate sample = that.pendingVideoFormat;
            AudioFormat2 vSample = (AudioFormat2) sample.format;
            if (vSample.height != -1) {
                int reason = sample.reason;
                if (!Objects.equals(that.currentVideoFormat, vSample)) {
                    // A first format with reason 0 is reported with reason 1. For example, no
                    // current video and pending reason 0 give change reason 1, while an existing
                    // current format with reason 3 keeps 3.
                    int changeReason = that.currentVideoFormat == null && reason == 0 ? 1 : reason;
                    that.currentVideoFormat = vSample;
                    that.reportFormatChange(1, elapsedMs, vSample, changeReason);
                }
                // The pending value is cleared even when it equals the current format, so an
                // unchanged format is consumed without a report.
                that.pendingVideoFormat = null;
            }
        }
        if (that.canReport(that.pendingAudioFormat)) {
            FormatUpdate sample = that.pendingAudioFormat;
            AudioFormat2 vSample = (AudioFormat2) sample.format;
            int reason = sample.reason;
            if (!Objects.equals(that.currentAudioFormat, vSample)) {
                int changeReason = that.currentAudioFormat == null && reason == 0 ? 1 : reason;
                that.currentAudioFormat = vSample;
                that.reportFormatChange(0, elapsedMs, vSample, changeReason);
            }
            that.pendingAudioFormat = null;
        }
        if (that.canReport(that.pendingTextFormat)) {
            FormatUpdate sample = that.pendingTextFormat;
            AudioFormat2 vSample = (AudioFormat2) sample.format;
            int reason = sample.reason;
            if (!Objects.equals(that.currentTextFormat, vSample)) {
                int changeReason = that.currentTextFormat == null && reason == 0 ? 1 : reason;
                that.currentTextFormat = vSample;
                that.reportFormatChange(2, elapsedMs, vSample, changeReason);
            }
            that.pendingTextFormat = null;
        }

        int netState;
        // Monitor codes 6 and 8, and any code not listed, map to NETWORK_TYPE_OTHER.
        switch (NetworkTypeMonitor.getInstance(that.context).networkType()) {
            case 0:
                netState = NetworkEvent.NETWORK_TYPE_UNKNOWN;
                break;
            case 1:
                netState = NetworkEvent.NETWORK_TYPE_OFFLINE;
                break;
            case 2:
                netState = NetworkEvent.NETWORK_TYPE_WIFI;
                break;
            case 3:
                netState = NetworkEvent.NETWORK_TYPE_2G;
                break;
            case 4:
                netState = NetworkEvent.NETWORK_TYPE_3G;
                break;
            case 5:
                netState = NetworkEvent.NETWORK_TYPE_4G;
                break;
            case 7:
                netState = NetworkEvent.NETWORK_TYPE_ETHERNET;
                break;
            case 9:
                netState = NetworkEvent.NETWORK_TYPE_5G_SA;
                break;
            case 10:
                netState = NetworkEvent.NETWORK_TYPE_5G_NSA;
                break;
            default:
                netState = NetworkEvent.NETWORK_TYPE_OTHER;
                break;
        }
        // A network event is posted as PostRunnable kind 6, and only when the mapped type differs
        // from the last one sent.
        if (netState != that.networkType) {
            that.networkType = netState;
            NetworkEvent networkEvent = MetricsEvents.networkEventBuilder().setNetworkType(netState)
                    .setTimeSinceCreatedMillis(elapsedMs - that.startTimeMs).build();
            that.executor.execute(new PostRunnable(6, that, networkEvent));
        }

        MediaPlayerImpl impl = (MediaPlayerImpl) player;
        // The seeking flag is cleared whenever the player state is not 2.
        if (impl.playbackState() != 2) {
            that.seeking = false;
        }
        impl.verifyThread();
        // fatalError is cleared once the player has no playback error, and set only when an error
        // exists and flag 10 is in this batch; otherwise its previous value is kept.
        if (impl.playbackInfo.playbackError == null) {
            that.fatalError = false;
        } else if (events.flags.get(10)) {
            that.fatalError = true;
        }
        // The precedence is seeking, then failed, then ended (state 4), then buffering (state 2),
        // then other non-ready states, then ready (state 3).
        int playerState = impl.playbackState();
        if (that.seeking) {
            stateCode = PlaybackStateEvent.STATE_SEEKING;
        } else if (that.fatalError) {
            stateCode = PlaybackStateEvent.STATE_FAILED;
        } else if (playerState == 4) {
            stateCode = PlaybackStateEvent.STATE_ENDED;
        } else if (playerState == 2) {
            int previous = that.playbackState;
            // Buffering right after not-started, joining-foreground or stopped is reported as
            // joining foreground. Any other buffering is split by play-when-ready and by
            // suppression.
            if (previous != PlaybackStateEvent.STATE_NOT_STARTED && previous != PlaybackStateEvent.STATE_JOINING_FOREGROUND
                    && previous != PlaybackStateEvent.STATE_STOPPED) {
                if (!impl.playWhenReady()) {
                    stateCode = PlaybackStateEvent.STATE_PAUSED_BUFFERING;
                } else {
                    impl.verifyThread();
                    if (impl.playbackInfo.suppressionReason != 0) {
                        stateCode = PlaybackStateEvent.STATE_SUPPRESSED_BUFFERING;
                    } else {
                        stateCode = PlaybackStateEvent.STATE_BUFFERING;
                    }
                }
            } else {
                stateCode = PlaybackStateEvent.STATE_JOINING_FOREGROUND;
            }
        } else if (playerState != 3) {
            // State 1 after playback has left not-started becomes STOPPED. Any other non-ready
            // state keeps the previous state code.
            if (playerState == 1 && that.playbackState != PlaybackStateEvent.STATE_NOT_STARTED) {
                stateCode = PlaybackStateEvent.STATE_STOPPED;
            } else {
                stateCode = that.playbackState;
            }
        } else if (impl.playWhenReady()) {
            impl.verifyThread();
            if (impl.playbackInfo.suppressionReason != 0) {
                stateCode = PlaybackStateEvent.STATE_SUPPRESSED;
            } else {
                stateCode = PlaybackStateEvent.STATE_PLAYING;
            }
        }
        // A ready player that does not play keeps the state code 4 set above.
        if (that.playbackState != stateCode) {
            // A state event is posted as PostRunnable kind 9 only on change, and it also marks
            // that events were reported.
            that.playbackState = stateCode;
            that.reportedEvents = true;
            PlaybackStateEvent stateEvent = MetricsEvents.stateEventBuilder().setState(that.playbackState)
                    .setTimeSinceCreatedMillis(elapsedMs - that.startTimeMs).build();
            that.executor.execute(new PostRunnable(9, that, stateEvent));
        }

        // Flag 1028 ends every session: the current session is cleared, all sessions are removed,
        // and created ones are reported finished when a listener is set.
        if (events.flags.get(1028)) {
            SessionTracker controller = that.sessionTracker;
            PlaybackEventTime eventTime = (PlaybackEventTime) result.get(1028);
            eventTime.getClass();
            synchronized (controller) {
                String currentSessionId = controller.currentSessionId;
                if (currentSessionId != null) {
                    TrackedSession active = (TrackedSession) controller.sessionsById.get(currentSessionId);
                    active.getClass();
                    controller.clearCurrentSession(active);
                }
                Iterator mapIter = controller.sessionsById.values().iterator();
                while (mapIter.hasNext()) {
                    TrackedSession value = (TrackedSession) mapIter.next();
                    mapIter.remove();
                    if (value.created) {
                        PlaybackMetricsCollector track = controller.listener;
                        if (track != null) {
                            track.onSessionFinished(eventTime, value.sessionId);
                        }
                    }
                }
            }
        }
    }

    public void onProductDetailsQueried(BillingResult billingResult, ProductQueryResult queryResult) {
        // A non-zero billing response posts ProductResultTask code 2. Otherwise the product map is
        // stored on the activity, and a list with one map per product is posted as PostRunnable
        // kind 3.
        MainActivity activity = (MainActivity) this.primary;
        MethodResult result = (MethodResult) this.secondary;
        int initMarker = MainActivity.classInitMarker;
        if (billingResult.responseCode != 0) {
            activity.runOnUiThread(new ProductResultTask(result, 2));
            return;
        }
        Iterable products = queryResult.products;
        // Capacity comes from the collection size, or 10 when the iterable is not a collection,
        // and is never below 16.
        int capacity = MapBuilders.mapCapacity(CollectionUtils.collectionSizeOrDefault(products, 10));
        int initialCapacity = capacity < 16 ? 16 : capacity;
        Map productsById = new LinkedHashMap<>(initialCapacity);
        for (Object product : products) {
            String productId = ((StoreProduct) product).productId;
            // A later duplicate product id replaces the earlier value but keeps the first
            // insertion position.
            productsById.put(productId, product);
        }
        activity.productDetailsById = productsById;
        ArrayList entries = new ArrayList<>(CollectionUtils.collectionSizeOrDefault(products, 10));
        for (StoreProduct product : (Iterable<StoreProduct>) products) {
            SubscriptionOffer offer = MainActivity.selectOffer(product);
            Number freeTrialDays = null;
            PricingPhaseList pricing;
            ArrayList phases;
            PricingPhase phase;
            if (offer != null && (pricing = offer.pricing) != null && (phases = pricing.phases) != null) {
                // Prefer the last recurring phase, else the last phase at all.
                ListIterator iterator = phases.listIterator(phases.size());
                Object candidate;
                do {
                    if (!iterator.hasPrevious()) {
                        candidate = null;
                        break;
                    }
                    candidate = iterator.previous();
                } while (((PricingPhase) candidate).recurrenceMode != 1);
                phase = (PricingPhase) candidate;
                // Without a recurring phase, the last phase is used. Example: [trial, intro,
                // recurring] gives recurring, and [trial, intro] with neither in mode 1 gives
                // intro.
                if (phase == null) {
                    phase = (PricingPhase) (phases.isEmpty() ? null : phases.get(phases.size() - 1));
                }
            } else {
                phase = null;
            }
            String productId = product.productId;
            KeyValue idPair = new KeyValue("id", productId);
            String displayName = product.displayName;
            KeyValue namePair = new KeyValue("displayName", displayName);
            String period = "";
            String price;
            // A missing phase or price gives an empty string, and the billing period likewise
            // defaults to "", so every entry has the four keys.
            if (phase == null || (price = phase.formattedPrice) == null) {
                price = "";
            }
            KeyValue pricePair = new KeyValue("displayPrice", price);
            if (phase != null) {
                String billingPeriod = phase.billingPeriod;
                if (billingPeriod != null) {
                    period = billingPeriod;
                }
            }
            // Keys keep insertion order: id, displayName, displayPrice, subscriptionPeriod, then
            // freeTrialDays appended last when present.
            Map entry = MapBuilders.linkedHashMapOf(idPair, namePair, pricePair, new KeyValue("subscriptionPeriod", period));
            if (offer != null) {
                PricingPhaseList offerPricing = offer.pricing;
                if (offerPricing != null) {
                    ArrayList offerPhases = offerPricing.phases;
                    if (offerPhases != null) {
                        // The first free phase is the trial.
                        int size = offerPhases.size();
                        int index = 0;
                        Object candidate;
                        do {
                            if (index >= size) {
                                candidate = null;
                                break;
                            }
                            candidate = offerPhases.get(index);
                            index++;
                        } while (((PricingPhase) candidate).priceMicros != 0L);
                        PricingPhase freePhase = (PricingPhase) candidate;
                        if (freePhase != null) {
                            // The period must be the whole string P, digits and one unit letter,
                            // such as P7D or P1M; a compound period like P1M2D does not match and
                            // adds no trial.
                            Pattern pattern = Pattern.compile("^P(\\d+)([DWMY])$");
                            String billingPeriod = freePhase.billingPeriod;
                            Matcher matcher = pattern.matcher(billingPeriod);
                            PatternMatch match;
                            if (!matcher.find(0)) {
                                match = null;
                            } else {
                                match = new PatternMatch(matcher, billingPeriod);
                            }
                            if (match != null) {
                                int count = Integer.parseInt((String) ((GroupValues) match.getGroupValues()).get(1));
                                // A cycle count below 1 counts as 1. Example: P1W with cycleCount
                                // 2 gives 2 units, which is 14 days. P1M with cycleCount 0 gives
                                // 30 days, because months are fixed at 30 days and years at 365.
                                int units = Math.max(freePhase.cycleCount, 1) * count;
                                String unit = (String) ((GroupValues) match.getGroupValues()).get(2);
                                switch (unit) {
                                    case "D":
                                        freeTrialDays = units;
                                        break;
                                    case "W":
                                        freeTrialDays = units * 7;
                                        break;
                                    case "M":
                                        freeTrialDays = units * 30;
                                        break;
                                    case "Y":
                                        freeTrialDays = units * 365;
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }
                    }
                }
            }
            if (freeTrialDays != null) {
                entry.put("freeTrialDays", freeTrialDays.intValue());
            }
            entries.add(entry);
        }
        // Entries are posted in the order the products were iterated.
        activity.runOnUiThread(new PostRunnable(3, result, entries));
    }

    public void onResult(CaptureOutcome outcome) {
        // busy is cleared before the result is dispatched, so code run during the dispatch already
        // sees the gate free.
        RequestGate self = (RequestGate) this.primary;
        ChannelDispatcher callback = (ChannelDispatcher) this.secondary;
        self.busy = false;
        callback.dispatchResult(outcome);
    }

    @Override
    public void invoke(Object listener) {
        // Kind 3 records a load's format as pending for its track type, and onPlaybackStateChanged
        // applies it on a later call.
        switch (kind) {
            case 3: {
                PlaybackEventTime eventTime = (PlaybackEventTime) this.primary;
                MediaLoadInfo loadInfo = (MediaLoadInfo) this.secondary;
                PlaybackMetricsCollector that = (PlaybackMetricsCollector) listener;
                that.getClass();
                PeriodId periodId = eventTime.periodId;
                // Load events without a period id are ignored.
                if (periodId != null) {
                    AudioFormat2 format = (AudioFormat2) loadInfo.trackFormat;
                    format.getClass();
                    int selectionReason = loadInfo.selectionReason;
                    SessionTracker controller = that.sessionTracker;
                    MediaTimeline timeline = eventTime.timeline;
                    periodId.getClass();
                    // The tracker resolves a session id for the timeline and period, and that id
                    // is stored in the update with its format and selection reason.
                    String sessionId = controller.sessionIdFor(timeline, periodId);
                    FormatUpdate update = new FormatUpdate(format, selectionReason, sessionId, 6);
                    int trackType = loadInfo.trackType;
                    // Track type 0 falls through to the video assignment, like type 2; 1 goes to
                    // audio, 3 to text, and any other type is dropped.
                    if (trackType != 0) {
                        if (trackType == 1) {
                            that.pendingAudioFormat = update;
                            return;
                        }
                        if (trackType != 2) {
                            if (trackType != 3) {
                                return;
                            }
                            that.pendingTextFormat = update;
                            return;
                        }
                    }
                    that.pendingVideoFormat = update;
                }
                return;
            }
            default: {
                // Kind 19 tears down a failed download session for the callback passed in.
                MuxerFactory factory = (MuxerFactory) this.primary;
                DownloadFailure error = (DownloadFailure) this.secondary;
                MuxerListener callback = (MuxerListener) listener;
                factory.plugin.getClass();
                callback.getClass();
                ((HashMap) callback.holder.sessions).remove(callback.id);
                String tempPath = callback.path;
                new File(tempPath).delete();
                MethodResult result = callback.result;
                String errorMessage = error.getMessage();
                int code = error.code;
                // The error code is looked up in the registry, and an unknown code sends "invalid
                // error code" as the error details.
                Object errorKey = DownloadFailure.REGISTRY.namesByCode.get(code);
                result.error("failed", errorMessage, (String) (errorKey == null ? "invalid error code" : errorKey));
                return;
            }
        }
    }

    @Override
    public Object attachCompleter(FutureCompleter completer) {
        InlineExecutor direct = InlineExecutor.INSTANCE;
        switch (kind) {
            case 6: {
                GlRendererHost host = (GlRendererHost) this.primary;
                RendererSettings settings = (RendererSettings) this.secondary;
                // Renderer initialisation runs through host.executeSafely, with ErrorSink kind 2
                // as the failure handler.
                host.executeSafely(new DispatchTask(host, settings, completer), new ErrorSink(2));
                return "Init GlRenderer";
            }
            case 7: {
                Executor executor = (Executor) this.primary;
                ForegroundRequest task = (ForegroundRequest) this.secondary;
                // The flag is shared between a cancellation listener, which runs inline on the
                // direct executor, and the task run on the given executor.
                AtomicBoolean accessed = new AtomicBoolean(false);
                completer.addListener(new CancellationFlag(accessed, 0), direct);
                executor.execute(new DispatchTask(accessed, completer, task, 24));
                return "setForegroundAsync";
            }
            case 15: {
                RecordingSession that = (RecordingSession) this.primary;
                EncoderSettings dep = (EncoderSettings) this.secondary;
                // The wrapper completes the completer; the action is queued on the audio queue's
                // executor, and the state observer runs on the recording executor.
                EncoderCallback wrapper = new EncoderCallback(3, that, completer);
                SerialQueue queue = that.audioQueue;
                OrderedExecutor scheduled = that.executor;
                PendingAction action = new PendingAction(that, wrapper, 24, false);
                queue.executor.execute(new DispatchTask(queue, scheduled, action, 1));
                that.stateSource.addObserver(new StateObserver(that, completer, wrapper, dep, 27, false), scheduled);
                return "audioEncodingFuture";
            }
            case 18: {
                SurfaceRequestHandle request = (SurfaceRequestHandle) this.primary;
                ((AtomicReference) this.secondary).set(completer);
                return "SurfaceRequest-surface-recreation(" + request.hashCode() + ")";
            }
            default: {
                Executor executor = (Executor) this.primary;
                ForegroundWork callback = (ForegroundWork) this.secondary;
                AtomicBoolean accessed = new AtomicBoolean(false);
                // Same pattern as kind 7, with CancellationFlag mode 1 and a GuardedTask running
                // the foreground work.
                completer.addListener(new CancellationFlag(accessed, 1), direct);
                executor.execute(new GuardedTask(accessed, completer, callback, 13));
                return kotlin.Unit.INSTANCE;
            }
        }
    }

    @Override
    public DataFlow buildFlow() {
        // Kind 12 wraps the flow built from the builder in secondary with the priority from
        // primary. The default wraps the cache in a CachedFlow whose callback receives both the
        // priority and the cache.
        switch (kind) {
            case 12: {
                FlowPriority priority = (FlowPriority) this.primary;
                BaseFlow base = ((ContextBuilder) this.secondary).buildFlow();
                return new PrioritizedFlow(base, priority);
            }
            default: {
                FlowCache cache = (FlowCache) this.primary;
                FlowPriority priority = (FlowPriority) this.secondary;
                return new CachedFlow(cache, new FlowCallback(12, priority, cache), null, true);
            }
        }
    }

    /**
     * Performs no checks on kind or slot types; a mismatch surfaces only as a ClassCastException
     * when the instance is first called.
     */
    public DispatchingCallback(int kind, Object primary, Object secondary) {
        this.kind = kind;
        this.primary = primary;
        this.secondary = secondary;
    }

    /**
     * Fixes kind at 19, which invoke handles in its default branch. The request argument is not
     * stored.
     */
    public DispatchingCallback(MuxerFactory factory, Request request, DownloadFailure failure) {
        kind = 19;
        this.primary = factory;
        this.secondary = failure;
    }

    @Override
    public ListenableResult apply(Object o) {
        // Options are read from the first capture config only, and an empty list throws
        // IndexOutOfBoundsException.
        TakePictureCommand command = (TakePictureCommand) this.primary;
        ArrayList configs = (ArrayList) this.secondary;
        ChannelDispatcher dispatcher = (ChannelDispatcher) command.coordinator;
        // Quality defaults to 100 and rotation to 0 when absent; requireNonNull guards the
        // unboxing that follows.
        Integer quality = (Integer) ((CaptureConfig) configs.get(0)).options
                .retrieveOption(CaptureConfig.OPTION_JPEG_QUALITY, 100);
        Objects.requireNonNull(quality);
        int jpegQuality = quality;
        Integer rotation = (Integer) ((CaptureConfig) configs.get(0)).options
                .retrieveOption(CaptureConfig.OPTION_ROTATION, 0);
        Objects.requireNonNull(rotation);
        int rotationDegrees = rotation;
        ProcessorNode node = ((CapturePipeline) dispatcher.owner).processorNode;
        // Without a processor node, an already-failed result is returned at once.
        if (node != null) {
            SurfaceFrameProcessor processor = (SurfaceFrameProcessor) node.processor;
            // The completer is wired to its future by hand: listener holder, future and tag are
            // all set before scheduling.
            FutureCompleter completer = new FutureCompleter();
            completer.listeners = new ResolvableResult();
            CompleterFuture future = new CompleterFuture(completer);
            completer.future = future;
            completer.tag = PendingTaskTag.class;
            try {
                SnapshotRequest request = new SnapshotRequest(jpegQuality, rotationDegrees, completer);
                // The snapshot task runs through executeSafely, with a failure task that fails the
                // completer. After scheduling, the tag is switched to a descriptive string.
                processor.executeSafely(new ProcessorTask(26, processor, request), new CompleterFailureTask(15, completer));
                completer.tag = "DefaultSurfaceProcessor#snapshot";
            } catch (Exception failure) {
                future.setFailure(failure);
            }
            // The caller gets a non-cancellable view, so cancelling it does not cancel the
            // snapshot.
            return FutureUtils.nonCancellable(future);
        }
        Exception failure = new Exception("Failed to take picture: pipeline is not ready.");
        return new ImmediateResult(1, failure);
    }
}

/*
 * Runs one of six deferred jobs, picked by kind, against up to five arguments held in untyped
 * slots. The kind-specific constructors fix kind and the slot order, and the general constructor
 * takes any kind. run() casts each slot back to the type its branch expects, so a slot holding the
 * wrong type fails with ClassCastException only when the task runs. The branches open and register
 * a muxer session, hand a broadcast intent to a scheduling coordinator, store or discard a decoded
 * output file, send a speech preview event, run a task inside a trace section, and report a plugin
 * method result.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Trace;

import app.telmerex.telmerex.MainActivity;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public final class DispatchTask2 implements Runnable {
    /**
     * Selects the branch of run(): values 0 to 4 pick their own cases, and every other value,
     * including the 5 set by the first constructor, falls to the default branch.
     */
    public final int kind;
    /**
     * The five slots have no fixed meaning; each branch of run() decides which type sits in which
     * slot.
     */
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final Object fifth;

    /**
     * Sets kind 5, so run() takes the default branch; value is stored in fourth and result in
     * fifth, the reverse of the parameter order.
     */
    public DispatchTask2(PluginHandler handler, AtomicBoolean generation, StateCheck cancelled,
                         MethodResult result, Serializable value) {
        this.kind = 5;
        this.first = handler;
        this.second = generation;
        this.third = cancelled;
        this.fourth = value;
        this.fifth = result;
    }

    /**
     * Sets kind 0; path is stored in third and request in fourth, which is where case 0 reads the
     * preferred content type and the open request.
     */
    public DispatchTask2(ActivityHolder holder, String id, Request request, String path, MethodResult result) {
        this.kind = 0;
        this.first = holder;
        this.second = id;
        this.third = path;
        this.fourth = request;
        this.fifth = result;
    }

    /**
     * The token goes in second and the job in third, matching how case 2 casts them.
     */
    public DispatchTask2(LocalVideoBridge bridge, DecodeJob job, File outputFile, String token,
                         LinkedHashMap callback) {
        this.kind = 2;
        this.first = bridge;
        this.second = token;
        this.third = job;
        this.fourth = outputFile;
        this.fifth = callback;
    }

    /**
     * The caller must put each argument in the slot the chosen branch casts, for example for kind
     * 1 the Context first, the Intent second and the PendingResult fifth.
     */
    public DispatchTask2(Object first, Object second, Object third, Object fourth, Object fifth, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ActivityHolder holder = (ActivityHolder) this.first;
                String id = (String) this.second;
                Request openRequest = (Request) this.fourth;
                String preferredContentType = (String) this.third;
                MethodResult result = (MethodResult) this.fifth;
                MainActivity activity = (MainActivity) holder.activity;
                HashMap sessions = (HashMap) holder.sessions;
                VideoMuxerBuilder builder = new VideoMuxerBuilder(activity);
                // Each MIME string is normalized first and then checked against its track family,
                // so a value that normalizes to a non-video or non-audio type fails with the given
                // message before anything is built.
                String videoMime = MimeTypeUtil.normalize("video/avc");
                Validation.checkArgument(MimeTypeUtil.isVideo(videoMime), "Not a video MIME type: %s", videoMime);
                builder.videoMimeType = videoMime;
                String audioMime = MimeTypeUtil.normalize("audio/mp4a-latm");
                Validation.checkArgument(MimeTypeUtil.isAudio(audioMime), "Not an audio MIME type: %s", audioMime);
                builder.audioMimeType = audioMime;
                // The listener is added to builder.listeners before that list is handed to the
                // muxer factory below.
                MuxerListener listener = new MuxerListener(holder, id, result, preferredContentType);
                builder.listeners.add(listener);
                // Start from the existing output request, or a fresh one when none was set.
                OutputRequest current = builder.request;
                OutputRequestBuilder requestBuilder;
                if (current == null) {
                    requestBuilder = new OutputRequestBuilder(0);
                    requestBuilder.mode = -1;
                } else {
                    requestBuilder = current.buildUpon();
                }
                // Only non-null MIME types overwrite the request builder's values, so a missing
                // type keeps whatever the starting request held.
                String audioMimeType = builder.audioMimeType;
                if (audioMimeType != null) {
                    requestBuilder.setAudioMimeType(audioMimeType);
                }
                String videoMimeType = builder.videoMimeType;
                if (videoMimeType != null) {
                    requestBuilder.setVideoMimeType(videoMimeType);
                }
                // The built request replaces the builder's request, and its MIME types, not the
                // builder's fields, are the ones checked below.
                builder.request = requestBuilder.build();
                String audioSampleMime = builder.request.audioMimeType;
                MuxerFormatFactory muxerFactory = builder.muxerFactory;
                // The muxer must accept the sample MIME types of the request.
                if (audioSampleMime != null) {
                    // The MIME type is mapped to a track type and looked up in the factory's
                    // supported set; if it is absent, checkState fails with the unsupported sample
                    // MIME type message.
                    int audioTrackType = MimeTypeUtil.trackTypeOf(audioSampleMime);
                    Validation.checkState(
                            muxerFactory.capabilities.supportedSampleMimeTypes(audioTrackType).contains(audioSampleMime),
                            "Unsupported sample MIME type %s", audioSampleMime);
                }
                String videoSampleMime = builder.request.videoMimeType;
                if (videoSampleMime != null) {
                    int videoTrackType = MimeTypeUtil.trackTypeOf(videoSampleMime);
                    Validation.checkState(
                            muxerFactory.capabilities.supportedSampleMimeTypes(videoTrackType).contains(videoSampleMime),
                            "Unsupported sample MIME type %s", videoSampleMime);
                }
                StringBuilder description = new StringBuilder("Muxer.Factory ");
                description.append(muxerFactory);
                MuxerFactory muxer = new MuxerFactory(builder.context, builder.request, builder.processors,
                        builder.removeAudio, builder.maxDelayMs, builder.mode, builder.listeners,
                        builder.loaderFactory, builder.mixerFactory, builder.frameFactory, muxerFactory,
                        builder.looper, builder.clock, builder.viewProvider, builder.encoderFactory);
                // The session is registered under id before prepare runs; if prepare throws, the
                // entry is removed again and the caller gets a "failed" error with the exception
                // message, so a failed open leaves no session behind.
                sessions.put(id, muxer);
                try {
                    muxer.prepare(openRequest, preferredContentType);
                } catch (Exception e) {
                    sessions.remove(id);
                    result.error("failed", e.getMessage(), null);
                }
                return;
            case 1:
                Context context = (Context) this.first;
                Intent intent = (Intent) this.second;
                AtomicBoolean completed = (AtomicBoolean) this.third;
                AtomicBoolean timedOut = (AtomicBoolean) this.fourth;
                BroadcastReceiver.PendingResult pending = (BroadcastReceiver.PendingResult) this.fifth;
                // pending.finish() runs only when this branch is the one that switches timedOut
                // from false to true; if the flag is already true, finish is skipped on every
                // path.
                try {
                    ScheduleCoordinator.instance.get(context).dispatch(intent, completed);
                } catch (Exception e) {
                    if (timedOut.compareAndSet(false, true)) {
                        pending.finish();
                        return;
                    }
                    return;
                } catch (Throwable e) {
                    if (timedOut.compareAndSet(false, true)) {
                        pending.finish();
                    }
                    throw e;
                }
                if (!timedOut.compareAndSet(false, true)) {
                    return;
                }
                pending.finish();
                return;
            case 2:
                LocalVideoBridge bridge = (LocalVideoBridge) this.first;
                DecodeJob job = (DecodeJob) this.third;
                File outputFile = (File) this.fourth;
                String token = (String) this.second;
                LinkedHashMap callback = (LinkedHashMap) this.fifth;
                // When the bridge is closing or the job was cancelled, the output file is deleted
                // and the job is completed with a null result instead of being registered.
                if (bridge.closing || job.cancelled.get()) {
                    outputFile.delete();
                    bridge.deliverResult(job, null, null);
                } else {
                    Map pool = bridge.tokens;
                    OwnerRequest target = job.request;
                    // The entry is keyed by the file's random token.
                    pool.put(token, new TokenEntry(target.ownerId, target.requestId, outputFile));
                    // The stored entry pairs the owner and request ids of the job's request with
                    // the file, and the callback map is delivered as the job's result.
                    bridge.deliverResult(job, callback, null);
                }
                return;
            case 3:
                UtteranceListener utteranceListener = (UtteranceListener) this.first;
                String utteranceId = (String) this.second;
                SpeechSession session = (SpeechSession) this.third;
                MainActivity hostActivity = (MainActivity) this.fourth;
                SpeakRequest req = (SpeakRequest) this.fifth;
                // The "started" event is sent only if the utterance is still active and the
                // session is neither cancelled nor paused when this runs.
                if (utteranceListener.isActive(utteranceId) && !session.cancelled && !session.paused) {
                    MainActivity.sendPreviewEvent(hostActivity, req, "started", null, null, null, 28);
                }
                return;
            case 4:
                TraceHelper helper = (TraceHelper) this.first;
                String traceName = (String) this.second;
                Task task = (Task) this.third;
                Emitter emitter = (Emitter) this.fourth;
                FutureCompleter completer = (FutureCompleter) this.fifth;
                // getClass() dereferences helper, so a null helper throws NullPointerException
                // before the task starts.
                helper.getClass();
                // Tracing is read once, so the finally block ends a section only in runs that
                // began with tracing on, even if tracing changes while the task runs.
                boolean tracing = Trace.isEnabled();
                try {
                    if (tracing) {
                        Trace.beginSection(TraceNames.format(traceName));
                    }
                    try {
                        // Any Throwable from the task, errors included, is reported both to the
                        // emitter as an ErrorResult and to the completer as an exception; on
                        // success both receive the shared TraceHelper.EMPTY result.
                        task.run();
                        SuccessResult success = TraceHelper.EMPTY;
                        emitter.emit(success);
                        completer.set(success);
                    } catch (Throwable err) {
                        emitter.emit(new ErrorResult(err));
                        completer.setException(err);
                    }
                } finally {
                    if (tracing) {
                        Trace.endSection();
                    }
                }
                return;
            default:
                PluginHandler handler = (PluginHandler) this.first;
                AtomicBoolean generation = (AtomicBoolean) this.second;
                StateCheck cancelled = (StateCheck) this.third;
                MethodResult methodResult = (MethodResult) this.fifth;
                Serializable value = (Serializable) this.fourth;
                // The cache is cleared only when it still holds this very generation object
                // (identity comparison), so a different object stored there in the meantime is
                // kept.
                if (handler.cache == generation) {
                    handler.cache = null;
                }
                // When cancelled.get() yields false the call is reported as "cancelled"; otherwise
                // a Failure value becomes "invalid_audio", and any other value is passed to
                // ResultChecker.check before being sent as success.
                if (!((Boolean) cancelled.get()).booleanValue()) {
                    methodResult.error("cancelled", null, null);
                } else if (value instanceof Failure) {
                    methodResult.error("invalid_audio", null, null);
                } else {
                    ResultChecker.check(value);
                    methodResult.success(value);
                }
                return;
        }
    }
}

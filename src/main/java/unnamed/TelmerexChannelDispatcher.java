/*
 * Routes callbacks from camera, media, logging, Flutter method-channel and Pigeon-reply code to
 * one object chosen when the dispatcher is built. Every instance pairs an integer kind with a
 * target, and each interface method casts target to the type it needs; some methods also switch on
 * kind to choose a behaviour. The class keeps no mutable state of its own, since all reads and
 * writes land on the target's fields. The caller must pair each kind with a target of the matching
 * type, or the first cast throws ClassCastException. The largest path is onMethodCall, which
 * serves a frame-extraction plugin, a sync call, a voice exporter and a speech-recognition
 * handler, the last tracking one active request by owner and request id.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.speech.SpeechRecognizer;
import android.util.Log;

import androidx.core.content.ContextCompat;
import androidx.media3.common.C;

import app.telmerex.telmerex.MainActivity;

import com.google.common.util.concurrent.MoreExecutors;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;

/**
 * One class stands in for many single-method callbacks. Which interface method a caller invokes,
 * together with kind where that method switches on it, decides how target is read.
 */
public final class TelmerexChannelDispatcher implements TimedEventSink, ValueSink, EventStreamHandler, UpstreamAware, DroppedLogCleaner, LifecycleCallback, FlashController, ReplyTarget, ViewportSink, CompleterAttacher {
    // Selects which behaviour this instance performs.
    public final int kind;
    /**
     * Owns all the state these methods touch. Its runtime type must match what the invoked method
     * and kind cast it to, for example a TimedBuffer for accept with kind 20 or an AsyncCallback
     * for handleReply with kind 0.
     */
    public final Object target;

    /**
     * Fixes kind 29 with the VideoBinding as target, which is the pairing transform casts to.
     */
    public TelmerexChannelDispatcher(ServiceLocator serviceLocator, VideoBinding videoBinding) {
        this.kind = 29;
        this.target = videoBinding;
    }

    /**
     * Casts target to EventTarget before looking at kind, so every kind needs that target type.
     * Kind 15 forwards through EventForwarder.forward and every other kind through forwardDefault;
     * both deliver to target.sink.
     */
    @Override
    public void forwardEvent(long timestamp, EventPayload payload) {
        EventTarget target = (EventTarget) this.target;
        switch (this.kind) {
            case 15:
                EventForwarder.forward(timestamp, payload, target.sink);
                return;
            default:
                EventForwarder.forwardDefault(timestamp, payload, target.sink);
                return;
        }
    }

    /**
     * Kind 20 encodes and buffers a chunk, and kind 21 hands the chunk on unchanged. Any other
     * kind treats result as a PlaybackException2 for an ErrorSink, so result must have the type
     * its kind casts it to.
     */
    @Override
    public void accept(Object result) {
        switch (this.kind) {
            case 20:
                TimedBuffer timedBuffer = (TimedBuffer) target;
                ChunkEvent chunk = (ChunkEvent) result;
                long pts = chunk.offset;
                final SampleSegment sample = chunk.segment;
                // The stored bytes are the chunk data encoded together with its segment, while the
                // chunk's offset, not its timestamp, becomes the cached position.
                final byte[] payload = SegmentCodec.encode(chunk.data, sample);
                CachedChunk cached = new CachedChunk(pts, payload);
                // The chunk joins the buffer before the deadline test, so it stays queued even
                // when no flush follows.
                timedBuffer.chunks.add(cached);
                // C.TIME_UNSET is Long.MIN_VALUE + 1, not Long.MIN_VALUE, and only that
                // exact value counts as unset.
                long end = timedBuffer.deadline;
                // An unset deadline flushes every chunk.
                if (end == C.TIME_UNSET || chunk.timestamp >= end) {
                    timedBuffer.flush(cached);
                    return;
                }
                return;
            case 21:
                ((ChunkSink) target).receive((ChunkEvent) result);
                return;
            default:
                ((ErrorSink) target).receive((PlaybackException2) result);
                return;
        }
    }

    /**
     * Stores the upstream on the holder. No kind check is made, so any instance used this way must
     * target an UpstreamHolder.
     */
    @Override
    public void setUpstream(Upstream upstream) {
        ((UpstreamHolder) this.target).upstream = upstream;
    }

    /**
     * Empties the dropped-event table and stamps the upload time in one transaction, then returns
     * null as the required Object result.
     */
    @Override
    public Object clearDroppedLogs() {
        DatabaseHelper helper = ((DatabaseOwner) this.target).helper;
        SQLiteDatabase db = helper.open();
        // Both statements commit together or not at all. If either throws,
        // setTransactionSuccessful is skipped and endTransaction in the finally block rolls back
        // the delete as well.
        db.beginTransaction();
        try {
            SQLiteStatement deleteStmt = db.compileStatement("DELETE FROM log_event_dropped");
            deleteStmt.execute();
            // The value of helper.metrics.timestamp() is appended into the SQL text, so each call
            // compiles a fresh statement string.
            SQLiteStatement updateStmt = db.compileStatement("UPDATE global_log_event_state SET last_metrics_upload_ms=" + helper.metrics.timestamp());
            updateStmt.execute();
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return null;
    }

    /**
     * Reads two inset pairs from the finished update and writes them to the holder and listeners
     * only when either differs from the stored pair. The same update object is returned unchanged
     * so calls can chain.
     */
    public ViewportUpdate updateViewport(ViewportUpdate finished) {
        ViewportHolder viewport = (ViewportHolder) this.target;
        ArrayList listeners = viewport.listeners;
        ViewportInfo info = finished.info;
        // Both boxes use the same two keys; raw takes the int readings and display takes the long
        // readings.
        InsetBox raw = InsetBox.of(info.readInt(519), info.readInt(64));
        InsetBox display = InsetBox.of(info.readLong(519), info.readLong(64));
        // Comparison uses equals, so an update carrying equal values leaves the holder and
        // listeners untouched and no apply runs.
        if (!raw.equals(viewport.primary) || !display.equals(viewport.secondary)) {
            viewport.primary = raw;
            viewport.secondary = display;
            // Listeners are walked from the last index to the first, so if a listener's apply
            // removes its own entry, the indices still to visit do not shift.
            for (int i = listeners.size() - 1; i >= 0; i--) {
                ViewportListener viewportListener = (ViewportListener) listeners.get(i);
                viewportListener.primary = raw;
                viewportListener.secondary = display;
                // Both boxes are assigned before apply runs, so apply sees the new pair together.
                viewportListener.apply();
            }
        }
        return finished;
    }

    @Override
    public void applyScreenFlash() {
        FlashWrapperState wrapper = (FlashWrapperState) this.target;
        // Holding wrapper.lock makes the pending-listener check and the flush a single step for
        // any other code synchronized on the same lock.
        synchronized (wrapper.lock) {
            if (wrapper.pendingListener == null) {
                LogHelper.warn("ScreenFlashWrapper", "apply: pendingListener is null!");
            }
            // A missing listener is only logged; flush still runs.
            wrapper.flush();
        }
    }

    /**
     * Takes two hops: target is itself a dispatcher, and that dispatcher's own target is the
     * DispatchListener handed to EventRouter.dispatch.
     */
    public  void dispatchToListener(Event event) {
        EventRouter.dispatch(event, (DispatchListener) ((TelmerexChannelDispatcher) this.target).target);
    }

    /**
     * Subscribes the host's channel to the notification token in message. It always answers
     * through result.success and encodes any failure inside the reply list rather than as a
     * channel error.
     */
    @Override
    public void handleCall(Object message, CallReply result) {
        MethodChannelHost routingChannel = (MethodChannelHost) this.target;
        Object tokenValue = ((List) message).get(0);
        // The null check and the Long cast sit outside the try, so a null or non-Long first
        // element throws out of handleCall and no reply is sent.
        tokenValue.getClass();
        long notificationToken = ((Long) tokenValue).longValue();
        List reply;
        try {
            routingChannel.host.channel.subscribe(notificationToken, new HostListener(routingChannel));
            // A reply built from a single null marks success.
            reply = ListFactory.of(null);
        } catch (Throwable th) {
            // A PigeonError keeps its own code, message and details. Any other Throwable becomes
            // its simple class name, its toString, and a text joining its cause with its stack
            // trace.
            if (th instanceof PigeonError) {
                final Object details = ((PigeonError) th).details;
                final String code = ((PigeonError) th).code;
                reply = ListFactory.ofArray(code, ((PigeonError) th).message, details);
            } else {
                reply = ListFactory.ofArray(th.getClass().getSimpleName(), th.toString(), TextConcat.concat("Cause: ", th.getCause(), ", Stacktrace: ", Log.getStackTraceString(th)));
            }
        }
        result.success(reply);
    }

    /**
     * Tags the pending update in the camera registry and links one shared cancel flag to both a
     * listener and a completion task. It then registers the listener with the session and returns
     * a label naming the update.
     */
    @Override
    public Object transform(JobPending updated) {
        VideoBinding binding = (VideoBinding) this.target;
        // The hashCode is boxed into an Integer so it can be stored as the registry entry under
        // the fixed streamUpdate key.
        Integer identityTag = updated.hashCode();
        ((CameraRegistry) binding.session.cameraRegistry).entries.put("androidx.camera.video.VideoCapture.streamUpdate", identityTag);
        // StreamListener and UpdateTask share this one flag, so a change made by either is seen by
        // the other.
        AtomicBoolean isCancelled = new AtomicBoolean(false);
        StreamListener listener = new StreamListener(isCancelled, updated, binding);
        // The direct executor runs the task on whichever thread invokes it, with no hand-off to
        // another thread.
        updated.addListener(new UpdateTask(isCancelled, binding, listener, 11), MoreExecutors.directExecutor());
        binding.session.register(listener);
        // Example: if hashCode is 305419896, the label ends in [0x12345678]. The hex digits come
        // from the same hashCode stored in the registry.
        return String.format("%s[0x%x]", "androidx.camera.video.VideoCapture.streamUpdate", Integer.valueOf(updated.hashCode()));
    }

    /**
     * Serves Flutter method calls for four handler kinds. Each branch either answers result
     * directly or passes it to a task, a parked request or a waiter list that holds it until
     * later.
     */
    @Override
    public void onMethodCall(MethodCall call, MethodResult result) {
        switch (this.kind) {
            // In kind 9, cache holds the cancel flag of the one extraction job allowed at a time,
            // so a non-null value means a job is in flight.
            case 9:
                PluginHandler pluginHandler = (PluginHandler) target;
                call.getClass();
                String method = call.method;
                switch (method) {
                    case "available":
                        result.success(Boolean.TRUE);
                        break;
                    case "cancel":
                        // Cancel only raises the running job's flag and leaves cache set. It
                        // reports true even when no job is running.
                        AtomicBoolean prevCancelled = (AtomicBoolean)pluginHandler.cache;
                        if (prevCancelled != null) {
                            prevCancelled.set(true);
                        }
                        result.success(Boolean.TRUE);
                        break;
                    case "duration":
                    case "decodeWindow":
                        // A second duration or decodeWindow call while a job is in flight is
                        // refused with busy rather than queued.
                        if (pluginHandler.cache != null) {
                            result.error("busy", null, null);
                            break;
                        } else {
                            String path = (String) call.argument("path");
                            String playerId = (String) call.argument("playerId");
                            TrackedAudioSource playerSource = null;
                            if (playerId != null) {
                                // lock holds the owning activity; the players are its original-audio plugin's.
                                OriginalAudioPlugin audioPlugin = (OriginalAudioPlugin) pluginHandler.lock;
                                AudioPlayerHolder player = (AudioPlayerHolder)audioPlugin.players.get(playerId);
                                playerSource = player != null ? player.source : null;
                            }
                            CacheVersion audioCacheVersion = null;
                            if (playerSource != null) {
                                audioCacheVersion = playerSource.version;
                            }
                            // Because && binds tighter than ||, this test covers two cases. With a
                            // playerId, only decodeWindow passes, and only when that player's
                            // cache key equals the audioFingerprint argument; an unknown player
                            // leaves audioCacheVersion null and fails. Without a playerId, path
                            // must be non-null and start with a slash. Example: duration with
                            // playerId p1 fails, decodeWindow with path clip.wav fails, and
                            // decodeWindow with path /data/a.wav passes.
                            if (playerId != null && (!call.method.equals("decodeWindow") || audioCacheVersion == null || !audioCacheVersion.cacheKey().equals(call.argument("audioFingerprint"))) || playerId == null && (path == null || !StringsKt.startsWith(path, "/", false))) {
                                result.error("invalid_audio", null, null);
                                break;
                            } else {
                                AtomicBoolean cancelled = new AtomicBoolean();
                                // The new flag is stored before the job is submitted, so any later
                                // call sees the handler as busy. The job receives the same flag so
                                // it can watch for cancel.
                                pluginHandler.cache = cancelled;
                                ((ExecutorService)pluginHandler.executor).execute(new FrameExtractionRunnable(pluginHandler, cancelled, audioCacheVersion, playerSource, call, path, result));
                                break;
                            }
                        }
                    case "shouldPauseForHeat":
                        // The field named cameraProvider is used here as a PowerManager.
                        // getCurrentThermalStatus needs API 29 or later.
                        int thermalStatus = ((PowerManager)pluginHandler.cameraProvider).getCurrentThermalStatus();
                        // THERMAL_STATUS_SEVERE and every higher status (critical, emergency,
                        // shutdown) count as too hot; none, light and moderate do not.
                        boolean shouldPause = thermalStatus >= PowerManager.THERMAL_STATUS_SEVERE;
                        result.success(shouldPause);
                        break;
                    default:
                        result.notImplemented();
                }
                return;
            // Kind 10 runs sync on SyncHandler's shared executor, off the calling thread. It
            // passes the arguments only when they are a Map and null otherwise, and result goes
            // along with the task.
            case 10:
                SyncHandler syncHandler = (SyncHandler) target;
                call.getClass();
                if (call.method.equals("sync")) {
                    Object methodCallArguments = call.arguments;
                    Map mapOrNull = methodCallArguments instanceof Map ? (Map) methodCallArguments : null;
                    SyncHandler.executor.execute(new UpdateTask(syncHandler, mapOrNull, result, 4));
                } else {
                    result.notImplemented();
                }
                return;
            // In kind 16, each supported method hands the call, the result and a method-specific
            // handler to validateIdentity.
            case 16:
                SystemVoiceExporter session = (SystemVoiceExporter) target;
                call.getClass();
                String methodName = call.method;
                switch (methodName) {
                    case "release":
                        // Release and export build SystemVoiceHandler with the session and call in
                        // opposite orders, which selects different constructors and so different
                        // handlers.
                        SystemVoiceExporter.validateIdentity(call, result, new SystemVoiceHandler(session, call, result));
                        return;
                    case "export":
                        SystemVoiceExporter.validateIdentity(call, result, new SystemVoiceHandler(call, session, result));
                        return;
                    case "cancel":
                        SystemVoiceExporter.validateIdentity(call, result, new KindedTask(10, session, result));
                        return;
                    default:
                        result.notImplemented();
                        return;
                }
            // The default kind handles speech. A missing ownerId or requestId falls back to legacy
            // or legacy-untagged, and the resulting pair, compared by equals, decides which caller
            // owns the active request.
            default:
                SpeechRecognitionHandler speech = (SpeechRecognitionHandler) target;
                call.getClass();
                String ownerId = (String) call.argument("ownerId");
                if (ownerId == null) {
                    ownerId = "legacy";
                }
                String requestId = (String) call.argument("requestId");
                if (requestId == null) {
                    requestId = "legacy-untagged";
                }
                RequestIdentity requestIdentity = new RequestIdentity(ownerId, requestId);
                String requestMethod = call.method;
                int speakerFlag = 0;
                switch (requestMethod) {
                    case "microphonePermission":
                        if (ContextCompat.checkSelfPermission(speech.activity, "android.permission.RECORD_AUDIO") == PackageManager.PERMISSION_GRANTED) {
                            result.success("granted");
                            break;
                        } else {
                            // Without the permission, the stored telmerex.microphoneRequested
                            // preference shows whether it was asked for before: true gives denied,
                            // and absent or false gives undetermined.
                            boolean requested = speech.activity.getPreferences(Context.MODE_PRIVATE).getBoolean("telmerex.microphoneRequested", false);
                            result.success(requested ? "denied" : "undetermined");
                            break;
                        }
                    case "requestMicrophoneAccess":
                        // Once the handler is destroyed, no request is started and the call fails
                        // at once.
                        if (speech.destroyed) {
                            result.error("microphone_permission_unavailable", "Microphone permission request was interrupted", null);
                            break;
                        } else {
                            if (ContextCompat.checkSelfPermission(speech.activity, "android.permission.RECORD_AUDIO") == PackageManager.PERMISSION_GRANTED) {
                                result.success("granted");
                                break;
                            } else {
                                // The result is not answered here; it is held in
                                // pendingPermissionResults while the permission request runs.
                                speech.pendingPermissionResults.add(result);
                                speech.requestMicrophonePermission();
                                break;
                            }
                        }
                    case "start":
                    case "startOwned":
                    case "startPcmOwned":
                        // Only startPcmOwned reads echoCancellation, and only a Boolean TRUE value
                        // turns voice communication on. This setting changes even if the start is
                        // refused further down.
                        if (call.method.equals("startPcmOwned")) {
                            Object argument = call.argument("echoCancellation");
                            speech.useVoiceCommunication = Objects2.equal(argument, Boolean.TRUE);
                        }
                        String language = (String) call.argument("locale");
                        if (language == null) {
                            // A missing locale falls back to zh-CN.
                            language = "zh-CN";
                        }
                        boolean libraryProcessing = call.method.equals("startPcmOwned");
                        final MainActivity activity = speech.activity;
                        // An existing PCM capture blocks every start variant. The reply is
                        // unavailable, and the current request is left as it is.
                        if (speech.pcmCapture != null) {
                            result.success("unavailable");
                            break;
                        } else {
                            RequestIdentity priorIdentity = speech.activeRequest;
                            // A request that is already active receives an error event with code
                            // interrupted before its recognizer is stopped.
                            if (priorIdentity != null) {
                                final String reasonCode = "interrupted";
                                final Map<String, String> data = Collections.singletonMap("code", reasonCode);
                                speech.sendEvent("error", data, priorIdentity);
                            }
                            Exception exception = speech.stopListening();
                            // If releasing the previous recognizer failed, the new request is
                            // refused and activeRequest is not replaced.
                            if (exception != null) {
                                result.error("asr_release_failed", "Previous speech recognizer could not be released", null);
                                break;
                            } else {
                                speech.activeRequest = requestIdentity;
                                // The PCM variant skips the system recognizer availability check;
                                // only the non-PCM variants depend on it.
                                boolean canStart = libraryProcessing || SpeechRecognizer.isRecognitionAvailable(activity);
                                if (canStart) {
                                    int checkResult = ContextCompat.checkSelfPermission(activity, "android.permission.RECORD_AUDIO");
                                    if (checkResult != PackageManager.PERMISSION_GRANTED) {
                                        // Without the permission, the identity, locale, result and
                                        // PCM choice are parked in permissionRequest, and the
                                        // result is left unanswered here.
                                        speech.permissionRequest = new PermissionRequest(requestIdentity, language, result, libraryProcessing);
                                        speech.requestMicrophonePermission();
                                    } else if (libraryProcessing) {
                                        // startAudioCapture and startListening receive result, so
                                        // this branch does not answer it itself.
                                        speech.startAudioCapture(requestIdentity, result);
                                    } else {
                                        speech.startListening(language, result);
                                    }
                                } else {
                                    // The identity set above is rolled back before replying
                                    // unavailable.
                                    speech.activeRequest = null;
                                    result.success("unavailable");
                                    break;
                                }
                            }
                        }
                        break;
                    case "stop":
                    case "stopPcmOwned":
                    case "stopOwned":
                        // Stop acts only for the caller that owns the active request, but every
                        // caller still gets a null success.
                        if (Objects2.equal(speech.activeRequest, requestIdentity)) {
                            if (speech.capturing) {
                                // For PCM capture, the recording flag drops first and then
                                // AudioRecord.stop runs, with any throwable from stop ignored.
                                speech.recording = false;
                                try {
                                    AudioRecord audioRecord = speech.audioRecord;
                                    if (audioRecord != null) {
                                        audioRecord.stop();
                                    }
                                } catch (Throwable e) {
                                }
                            } else if (speech.listening) {
                                speech.listening = false;
                                // finishPending is set before stopping. When there is no
                                // recognizer object, the transcript is finished directly.
                                speech.finishPending = true;
                                SpeechRecognizer recognizer = speech.recognizer;
                                if (recognizer == null) {
                                    speech.finishTranscript();
                                } else {
                                    recognizer.stopListening();
                                }
                                final RequestIdentity activeIdentity = speech.activeRequest;
                                if (activeIdentity != null) {
                                    // A RestartTask for the identity that is still active is
                                    // posted on the handler 3000 ms later.
                                    speech.handler.postDelayed(new RestartTask(speech, activeIdentity, 1), 3000);
                                }
                            }
                        }
                        result.success(null);
                        break;
                    case "cancelPcmOwned":
                        PermissionRequest activePermission = speech.permissionRequest;
                        // First case: a PCM start from this caller is still waiting on permission.
                        // The parked start is answered unavailable and this call is answered true.
                        if (activePermission != null && activePermission.pcm && activePermission.identity.equals(requestIdentity)) {
                            speech.permissionRequest = null;
                            if (Objects2.equal(speech.activeRequest, requestIdentity)) {
                                speech.activeRequest = null;
                            }
                            activePermission.result.success("unavailable");
                            result.success(Boolean.TRUE);
                        } else {
                            final PcmCapture capture = speech.pcmCapture;
                            if (capture != null && capture.request.equals(requestIdentity)) {
                                // Second case: this caller owns the running capture. Its result
                                // waits in releaseWaiters, and events stop being sent while the
                                // capture winds down.
                                capture.releaseWaiters.add(result);
                                capture.eventsSuppressed = true;
                                if (Objects2.equal(speech.activeRequest, requestIdentity)) {
                                    speech.activeRequest = null;
                                }
                                speech.recording = false;
                                // When the capture is already released and a stop was requested,
                                // completion is reported now. Otherwise a timeout and a cancel
                                // thread take over.
                                if (capture.released && capture.stopRequested) {
                                    speech.onPcmReleased(capture, null);
                                } else {
                                    // The null check and cancelThreadStarted ensure each capture
                                    // gets at most one timeout and one cancel thread, however many
                                    // times cancel is called.
                                    if (capture.timeoutTask == null) {
                                        AudioRecordTask timeoutTask = new AudioRecordTask(speech, capture, 2);
                                        capture.timeoutTask = timeoutTask;
                                        speech.handler.postDelayed(capture.timeoutTask, 3000);
                                    }
                                    if (!capture.cancelThreadStarted) {
                                        capture.cancelThreadStarted = true;
                                        Runnable threadRunner = new AudioRecordTask(capture, speech, 3);
                                        Thread thread = new Thread(threadRunner, "TelmerexPcmCancel");
                                        Object threadStart;
                                        try {
                                            thread.start();
                                            threadStart = Unit.INSTANCE;
                                        } catch (Throwable startError) {
                                            // A failed Thread.start is captured as a Failure
                                            // instead of propagating.
                                            threadStart = new Failure(startError);
                                        }
                                        if (threadStart instanceof Failure) {
                                            // The started flag is reset so a later cancel can try
                                            // again, and the capture is released with reason
                                            // pcm_cancel_unavailable.
                                            capture.cancelThreadStarted = false;
                                            speech.releasePcmCapture(capture, "pcm_cancel_unavailable");
                                        }
                                    }
                                }
                            } else {
                                // This caller has nothing pending or capturing, so cancel succeeds
                                // without doing anything.
                                result.success(Boolean.TRUE);
                            }
                        }
                        break;
                    case "cancel":
                    case "cancelOwned":
                        Exception stopError;
                        // The recognizer is stopped when the caller owns the active request or,
                        // failing that, the current recognizer session. Otherwise nothing is
                        // stopped and stopError stays null.
                        if (!Objects2.equal(speech.activeRequest, requestIdentity)) {
                            RecognizerSession recognizerSession = speech.recognizerSession;
                            RequestIdentity sessionIdentity = recognizerSession != null ? recognizerSession.identity : null;
                            if (Objects2.equal(sessionIdentity, requestIdentity)) {
                                stopError = speech.stopListening();
                            } else {
                                stopError = null;
                            }
                        } else {
                            stopError = speech.stopListening();
                        }
                        if (stopError == null) {
                            result.success(null);
                        } else {
                            result.error("asr_release_failed", "Speech recognizer could not be released", null);
                        }
                        break;
                    case "audioOutputRoute":
                        boolean headphones = false;
                        Object systemService = speech.activity.getSystemService("audio");
                        AudioManager audioManager = systemService instanceof AudioManager ? (AudioManager) systemService : null;
                        if (audioManager != null) {
                            // Output device types counted as headphones; type 26 only from API 31.
                            Set newerTypes = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? CollectionsKt.singleton(Integer.valueOf(AudioDeviceInfo.TYPE_BLE_HEADSET)) : EmptyCollections.EMPTY_SET;
                            Set outputDevices = CollectionsKt.union(ArrayHelpers.toSet(new Integer[]{AudioDeviceInfo.TYPE_WIRED_HEADSET, AudioDeviceInfo.TYPE_WIRED_HEADPHONES, AudioDeviceInfo.TYPE_BLUETOOTH_A2DP, AudioDeviceInfo.TYPE_BLUETOOTH_SCO, AudioDeviceInfo.TYPE_USB_HEADSET}), newerTypes);
                            AudioDeviceInfo[] devices = audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS);
                            devices.getClass();
                            int length = devices.length;
                            // The loop stops at the first output device whose type is in the set,
                            // so the false branch only matters for devices before a match.
                            // Example: outputs of a built-in speaker and a wired headset give
                            // headphones, while a built-in speaker alone gives speaker.
                            for (int i = 0; i < length; i++) {
                                final AudioDeviceInfo device = devices[i];
                                if (outputDevices.contains(Integer.valueOf(device.getType()))) {
                                    headphones = true;
                                } else {
                                    headphones = false;
                                }
                                if (headphones) break;
                            }
                        }
                        // With no AudioManager or no matching device, headphones stays false and
                        // the reply is speaker.
                        if (!headphones) {
                            speakerFlag = 1;
                        }
                        result.success(speakerFlag != 0 ? "speaker" : "headphones");
                        break;
                    case "openAppSettings":
                        Object openAppSettings;
                        try {
                            // Targets the system details screen for this app's own package name.
                            Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.fromParts("package", speech.activity.getPackageName(), null));
                            speech.activity.startActivity(intent);
                            openAppSettings = Boolean.TRUE;
                        } catch (Throwable settingsError) {
                            openAppSettings = new Failure(settingsError);
                        }
                        // Any throwable from building or starting the intent turns into false;
                        // otherwise the reply is true.
                        result.success(openAppSettings instanceof Failure ? Boolean.FALSE : openAppSettings);
                        break;
                    default:
                        result.notImplemented();
                }
                return;
        }
    }

    /**
     * Decodes a Pigeon reply for the callback in target. The kinds differ only in the callback
     * type and in the channel named in the connection error.
     */
    @Override
    public void handleReply(Object message) {
        final Unit unit = Unit.INSTANCE;
        switch (this.kind) {
            case 0: {
                AsyncCallback callback = (AsyncCallback) target;
                // A non-List message, null included, becomes a channel-error failure that names
                // this kind's channel and has empty details.
                if (message instanceof List) {
                    List args = (List) message;
                    // A list longer than one element is an error reply, read as code at index 0,
                    // message at index 1 and details at index 2. A list of zero or one element is
                    // a success carrying Unit.
                    if (args.size() > 1) {
                        final Object codeObj = args.get(0);
                        // getClass serves as a null check: a null code or message throws
                        // NullPointerException, while details may be null.
                        codeObj.getClass();
                        final String code = (String) codeObj;
                        final Object argOne = args.get(1);
                        argOne.getClass();
                        final String errorMessage = (String) argOne;
                        final Object reason = args.get(2);
                        final String details = (String) reason;
                        PigeonError error = new PigeonError(code, errorMessage, details);
                        Failure response = new Failure(error);
                        callback.invoke(new Reply(response));
                    } else {
                        Reply reply = new Reply(unit);
                        callback.invoke(reply);
                    }
                } else {
                    String msg = "Unable to establish connection on channel: 'dev.flutter.pigeon.camera_android_camerax.ResolutionStrategy.pigeon_newInstance'.";
                    Reply reply = new Reply(new Failure(new PigeonError("channel-error", msg, "")));
                    callback.invoke(reply);
                }
                return;
            }
            // Kind 1 decodes the same way as kind 0, for the UseCase channel.
            case 1: {
                AsyncCallback callback = (AsyncCallback) target;
                if (message instanceof List) {
                    List args2 = (List) message;
                    if (args2.size() > 1) {
                        final Object codeObj = args2.get(0);
                        codeObj.getClass();
                        final String code = (String) codeObj;
                        final Object argOne2 = args2.get(1);
                        argOne2.getClass();
                        final String errorMessage = (String) argOne2;
                        final Object reason = args2.get(2);
                        final String details = (String) reason;
                        PigeonError error = new PigeonError(code, errorMessage, details);
                        Failure response = new Failure(error);
                        callback.invoke(new Reply(response));
                    } else {
                        Reply reply = new Reply(unit);
                        callback.invoke(reply);
                    }
                } else {
                    String msg = "Unable to establish connection on channel: 'dev.flutter.pigeon.camera_android_camerax.UseCase.pigeon_newInstance'.";
                    Reply reply = new Reply(new Failure(new PigeonError("channel-error", msg, "")));
                    callback.invoke(reply);
                }
                return;
            }
            // Kinds 2 to 5 take an AsyncReplyCallback instead of an AsyncCallback but decode the
            // same way.
            case 2: {
                AsyncReplyCallback callback = (AsyncReplyCallback) target;
                if (message instanceof List) {
                    List args3 = (List) message;
                    if (args3.size() > 1) {
                        final Object codeObj = args3.get(0);
                        codeObj.getClass();
                        final String code = (String) codeObj;
                        final Object argOne3 = args3.get(1);
                        argOne3.getClass();
                        final String errorMessage = (String) argOne3;
                        final Object reason = args3.get(2);
                        final String details = (String) reason;
                        PigeonError error = new PigeonError(code, errorMessage, details);
                        Failure response = new Failure(error);
                        callback.invoke(new Reply(response));
                    } else {
                        Reply reply = new Reply(unit);
                        callback.invoke(reply);
                    }
                } else {
                    String msg = "Unable to establish connection on channel: 'dev.flutter.pigeon.camera_android_camerax.VideoCapture.pigeon_newInstance'.";
                    Reply reply = new Reply(new Failure(new PigeonError("channel-error", msg, "")));
                    callback.invoke(reply);
                }
                return;
            }
            case 3: {
                AsyncReplyCallback callback = (AsyncReplyCallback) target;
                if (message instanceof List) {
                    List args4 = (List) message;
                    if (args4.size() > 1) {
                        final Object codeObj = args4.get(0);
                        codeObj.getClass();
                        final String code = (String) codeObj;
                        final Object argOne4 = args4.get(1);
                        argOne4.getClass();
                        final String errorMessage = (String) argOne4;
                        final Object reason = args4.get(2);
                        final String details = (String) reason;
                        PigeonError error = new PigeonError(code, errorMessage, details);
                        Failure response = new Failure(error);
                        callback.invoke(new Reply(response));
                    } else {
                        Reply reply = new Reply(unit);
                        callback.invoke(reply);
                    }
                } else {
                    String msg = "Unable to establish connection on channel: 'dev.flutter.pigeon.camera_android_camerax.VideoOutput.pigeon_newInstance'.";
                    Reply reply = new Reply(new Failure(new PigeonError("channel-error", msg, "")));
                    callback.invoke(reply);
                }
                return;
            }
            case 4: {
                AsyncReplyCallback callback = (AsyncReplyCallback) target;
                if (message instanceof List) {
                    List args5 = (List) message;
                    if (args5.size() > 1) {
                        final Object codeObj = args5.get(0);
                        codeObj.getClass();
                        final String code = (String) codeObj;
                        final Object argOne5 = args5.get(1);
                        argOne5.getClass();
                        final String errorMessage = (String) argOne5;
                        final Object reason = args5.get(2);
                        final String details = (String) reason;
                        PigeonError error = new PigeonError(code, errorMessage, details);
                        Failure response = new Failure(error);
                        callback.invoke(new Reply(response));
                    } else {
                        Reply reply = new Reply(unit);
                        callback.invoke(reply);
                    }
                } else {
                    String msg = "Unable to establish connection on channel: 'dev.flutter.pigeon.camera_android_camerax.VideoRecordEvent.pigeon_newInstance'.";
                    Reply reply = new Reply(new Failure(new PigeonError("channel-error", msg, "")));
                    callback.invoke(reply);
                }
                return;
            }
            case 5: {
                AsyncReplyCallback callback = (AsyncReplyCallback) target;
                if (message instanceof List) {
                    List args6 = (List) message;
                    if (args6.size() > 1) {
                        final Object codeObj = args6.get(0);
                        codeObj.getClass();
                        final String code = (String) codeObj;
                        final Object argOne6 = args6.get(1);
                        argOne6.getClass();
                        final String errorMessage = (String) argOne6;
                        final Object reason = args6.get(2);
                        final String details = (String) reason;
                        PigeonError error = new PigeonError(code, errorMessage, details);
                        Failure response = new Failure(error);
                        callback.invoke(new Reply(response));
                    } else {
                        Reply reply = new Reply(unit);
                        callback.invoke(reply);
                    }
                } else {
                    String msg = "Unable to establish connection on channel: 'dev.flutter.pigeon.camera_android_camerax.VideoRecordEventFinalize.pigeon_newInstance'.";
                    Reply reply = new Reply(new Failure(new PigeonError("channel-error", msg, "")));
                    callback.invoke(reply);
                }
                return;
            }
            // Any kind not listed, such as 6, lands here and reports against the ZoomState
            // channel.
            default: {
                AsyncCallback callback = (AsyncCallback) target;
                if (message instanceof List) {
                    List args7 = (List) message;
                    if (args7.size() > 1) {
                        final Object codeObj = args7.get(0);
                        codeObj.getClass();
                        final String code = (String) codeObj;
                        final Object argOne7 = args7.get(1);
                        argOne7.getClass();
                        final String errorMessage = (String) argOne7;
                        final Object reason = args7.get(2);
                        final String details = (String) reason;
                        PigeonError error = new PigeonError(code, errorMessage, details);
                        Failure response = new Failure(error);
                        callback.invoke(new Reply(response));
                    } else {
                        Reply reply = new Reply(unit);
                        callback.invoke(reply);
                    }
                } else {
                    String msg = "Unable to establish connection on channel: 'dev.flutter.pigeon.camera_android_camerax.ZoomState.pigeon_newInstance'.";
                    Reply reply = new Reply(new Failure(new PigeonError("channel-error", msg, "")));
                    callback.invoke(reply);
                }
                return;
            }
            // Kind 7 still reaches this case even though it is written after default, because Java
            // matches explicit labels first. Having no return, it leaves the switch at its end.
            case 7: {
                AsyncCallback callback = (AsyncCallback) target;
                if (message instanceof List) {
                    List args8 = (List) message;
                    if (args8.size() > 1) {
                        final Object codeObj = args8.get(0);
                        codeObj.getClass();
                        final String code = (String) codeObj;
                        final Object argOne8 = args8.get(1);
                        argOne8.getClass();
                        final String errorMessage = (String) argOne8;
                        final Object reason = args8.get(2);
                        final String details = (String) reason;
                        PigeonError error = new PigeonError(code, errorMessage, details);
                        Failure response = new Failure(error);
                        callback.invoke(new Reply(response));
                    } else {
                        Reply reply = new Reply(unit);
                        callback.invoke(reply);
                    }
                } else {
                    String msg = "Unable to establish connection on channel: 'dev.flutter.pigeon.camera_android_camerax.VideoRecordEventStart.pigeon_newInstance'.";
                    Reply reply = new Reply(new Failure(new PigeonError("channel-error", msg, "")));
                    callback.invoke(reply);
                }
            }
        }
    }

    /**
     * Pairs a kind with its target. Nothing checks that the two match, so a wrong pairing shows up
     * as a ClassCastException when a method first casts target.
     */
    public TelmerexChannelDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }
}

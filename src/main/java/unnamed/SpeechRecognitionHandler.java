/*
 * Connects the platform channel "app.telmerex/speech_recognition" to Android speech recognition
 * and to raw 16 kHz PCM microphone capture. The constructor registers a call dispatcher and an
 * AUDIO_BECOMING_NOISY receiver. startListening goes through tryStartRecognizer to create a
 * SpeechRecognizer with a listener. startAudioCapture opens an AudioRecord that a named worker
 * thread drives. All outgoing events go through sendEvent and carry the request identity.
 * activeRequest, recognizer, recognizerSession, audioRecord and pcmCapture are the shared state.
 * stopListening, finishTranscript, onPcmReleased and destroy clear that state, and destroy also
 * detaches the receiver and the channel handler.
 */
package unnamed;

import android.Manifest;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.media.audiofx.AcousticEchoCanceler;
import android.media.audiofx.AudioEffect;
import android.os.Handler;
import android.os.Looper;
import android.speech.SpeechRecognizer;

import androidx.core.content.ContextCompat;

import app.telmerex.telmerex.MainActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Unit;

public final class SpeechRecognitionHandler {
    public SpeechRecognizer recognizer;
    public RequestIdentity activeRequest;
    public RecognizerSession recognizerSession;
    /**
     * volatile makes writes to this field and to recording visible to other threads without
     * locking.
     */
    public volatile AudioRecord audioRecord;
    public volatile boolean recording;
    public PcmCapture pcmCapture;
    public boolean capturing;
    public PermissionRequest permissionRequest;
    public boolean permissionPending;
    public boolean destroyed;
    public boolean listening;
    public boolean finishPending;
    /**
     * Null until a result supplies a value; while it is null, finishTranscript leaves the
     * confidence key out.
     */
    public Double confidence;
    public boolean useVoiceCommunication;
    public AcousticEchoCanceler echoCanceler;

    public final MainActivity activity;

    public final ChannelWrapper channel;

    public final Handler handler;
    /**
     * Method results waiting on the microphone permission dialog. destroy fails all of them with
     * microphone_permission_unavailable, and a request that cannot start fails them with
     * microphone_permission_failed.
     */
    public final ArrayList pendingPermissionResults;
    public final NoisyAudioReceiver noisyReceiver;

    public String language;
    /**
     * transcript holds the accepted text and partialTranscript the latest partial; joinPartialText
     * combines them, and startListening resets both to empty.
     */
    public String transcript;
    public String partialTranscript;

    /**
     * Recreated on each startListening; finishTranscript reads its ready-interval time to report a
     * capture duration.
     */
    public CaptureDurationTracker durationTracker;

    public SpeechRecognitionHandler(MainActivity activity, BinaryMessenger messenger) {
        // getClass() on the messenger throws a NullPointerException at construction if no
        // messenger is given.
        messenger.getClass();
        this.activity = activity;
        ChannelWrapper channelHandle = new ChannelWrapper(messenger, "app.telmerex/speech_recognition");
        this.channel = channelHandle;
        this.handler = new Handler(Looper.getMainLooper());
        this.pendingPermissionResults = new ArrayList();
        this.noisyReceiver = new NoisyAudioReceiver(3, this);
        this.language = "";
        this.transcript = "";
        this.partialTranscript = "";

        // Not exported, so other apps cannot send to this receiver, while the system broadcast
        // still arrives; destroy unregisters it.
        ContextCompat.registerReceiver(activity, this.noisyReceiver, new IntentFilter("android.media.AUDIO_BECOMING_NOISY"),
                null, null, ContextCompat.RECEIVER_NOT_EXPORTED);
        // The call handler is installed last, so no call can reach a half-initialised object.
        channelHandle.setMethodCallHandler(new TelmerexChannelDispatcher(17, this));
    }

    public final void sendEvent(String method, Map payload, RequestIdentity request) {
        // Each event starts with the request's ownerId and requestId and then merges in the
        // payload. For example, an error event becomes {ownerId, requestId, code}.
        KeyValue[] identityPairs = {new KeyValue("ownerId", request.ownerId), new KeyValue("requestId", request.requestId)};
        Map identity = MapBuilders.mapOf(identityPairs);

        LinkedHashMap event = MapBuilders.mergeMaps(identity, payload);
        this.channel.send(event, method);
    }



    /**
     * Resets the per-session fields and always replies with success, never error: "listening" if
     * the recognizer started, otherwise "unavailable". activeRequest must already be set, because
     * tryStartRecognizer gives up without it.
     */
    public final void startListening(String language, MethodResult result) {
        this.language = language;
        this.durationTracker = new CaptureDurationTracker(new NanoClock(19));
        this.confidence = null;
        this.transcript = "";
        this.partialTranscript = "";
        this.finishPending = false;
        // listening is raised before the attempt and lowered again if the attempt fails.
        this.listening = true;
        if (tryStartRecognizer()) {
            result.success("listening");
            return;
        }
        this.listening = false;
        result.success("unavailable");
    }



    public final boolean tryStartRecognizer() {
        // Any earlier recognizer is released first. Mask 3 releases it under activeRequest, and
        // the new one is created only if that release returned no exception.
        if (releaseRecognizerOrDefault(this, null, 3) == null) {
            CaptureDurationTracker tracker = this.durationTracker;
            // A recognizer restart breaks the measured duration. An open interval is marked
            // invalid and the ready and speech flags are cleared, so finishTranscript will report
            // no duration.
            if (tracker != null && !tracker.finished) {
                if (tracker.intervalStart != null) {
                    tracker.intervalsValid = false;
                }
                tracker.intervalStart = null;
                tracker.readySeen = false;
                tracker.speechSeen = false;
            }

            Object created;
            try {
                created = SpeechRecognizer.createSpeechRecognizer(this.activity);
            } catch (Throwable error) {
                // Creation failures are wrapped in Failure instead of being thrown, so every
                // failure path below just returns false.
                created = new Failure(error);
            }

            SpeechRecognizer speechRecognizer = (SpeechRecognizer) (created instanceof Failure ? null : created);
            if (speechRecognizer != null) {
                this.recognizer = speechRecognizer;
                RequestIdentity request = this.activeRequest;
                // Without a request identity the listener has nothing to tag its events with, so
                // no listening is started.
                if (request != null) {
                    speechRecognizer.setRecognitionListener(new SpeechRecognitionListener(this, speechRecognizer, request));
                    Object started;
                    try {
                        speechRecognizer.startListening(buildRecognizerIntent());
                        started = Unit.INSTANCE;
                    } catch (Throwable error) {
                        started = new Failure(error);
                    }

                    boolean failed = started instanceof Failure;
                    boolean succeeded = !failed;
                    // If startListening throws, the new recognizer is released again before the
                    // method reports failure.
                    if (failed) {
                        releaseRecognizerOrDefault(this, null, 3);
                    }
                    return succeeded;
                }
            }
        }
        return false;
    }

    /**
     * Delegates to releaseRecognizer with stopping false and returns its exception, or null.
     * tryStartRecognizer passes 3, which uses activeRequest. finishTranscript passes 2 with an
     * explicit identity, because it has already cleared activeRequest.
     */
    public static Exception releaseRecognizerOrDefault(SpeechRecognitionHandler speechRecognitionHandler,
                                                        RequestIdentity request, int mask) {
         // Bit 1 of the mask selects the currently active request instead of the given one.
         if ((mask & 1) != 0) {
            request = speechRecognitionHandler.activeRequest;
         }
         return speechRecognitionHandler.releaseRecognizer(request, false);
    }

    /**
     * Every failure path clears activeRequest and replies success("unavailable"); only a started
     * worker thread leads to "listening".
     */
    public final void startAudioCapture(RequestIdentity request, MethodResult resultListener) {
        if (ContextCompat.checkSelfPermission(this.activity, Manifest.permission.RECORD_AUDIO) !=
                PackageManager.PERMISSION_GRANTED) {
            this.activeRequest = null;

            resultListener.success("unavailable");
            return;
        }
        final int SAMPLE_RATE = 16_000;
        // A non-positive value means the device cannot record at 16 kHz mono 16-bit.
        final int minBufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        if (minBufferSize <= 0) {
            this.activeRequest = null;
            resultListener.success("unavailable");
            return;
        }
        boolean echoCancel = this.useVoiceCommunication;
        // The voice-communication choice is used once: it is read and reset here, so the next
        // capture uses VOICE_RECOGNITION unless it is set again.
        this.useVoiceCommunication = false;
        final int audioSource = echoCancel ? MediaRecorder.AudioSource.VOICE_COMMUNICATION : MediaRecorder.AudioSource.VOICE_RECOGNITION;
        Object createdOrFailure;
        try {
            // At least 8192 bytes. At 2 bytes per mono sample and 16000 samples per second, that
            // is 4096 samples, or 256 ms of audio.
            final int bufferSize = Math.max(minBufferSize, 4096 * 2);
            createdOrFailure = new AudioRecord(audioSource, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        } catch (Throwable error) {
            createdOrFailure = new Failure(error);
        }

        AudioRecord record = (AudioRecord) (createdOrFailure instanceof Failure ? null : createdOrFailure);
        if (record == null) {
            this.activeRequest = null;
            resultListener.success("unavailable");
            return;
        }
        PcmCapture pcmCapture = new PcmCapture(request, record);
        // The capture is stored before the state check. If a release below throws, released stays
        // false and the capture stays referenced.
        this.pcmCapture = pcmCapture;

        // The constructor can return an uninitialised record instead of throwing, so it is checked
        // here and released at once.
        if (record.getState() != AudioRecord.STATE_INITIALIZED) {
            pcmCapture.stopRequested = true;
            Object releaseOrFailure;
            try {
                record.release();
                releaseOrFailure = Unit.INSTANCE;
            } catch (Throwable error) {
                releaseOrFailure = new Failure(error);
            }


            pcmCapture.released = !(releaseOrFailure instanceof Failure);
            if (pcmCapture.released) {
                this.pcmCapture = null;
            }

            this.activeRequest = null;
            resultListener.success("unavailable");
        } else {
            Object startOrFailure;
            try {
                record.startRecording();
                startOrFailure = Unit.INSTANCE;
            } catch (Throwable error) {
                startOrFailure = new Failure(error);
            }

            if (startOrFailure instanceof Failure) {
                pcmCapture.stopRequested = true;
                Object releaseOrFailure;
                try {
                    record.release();
                    releaseOrFailure = Unit.INSTANCE;
                } catch (Throwable error) {
                    releaseOrFailure = new Failure(error);
                }

                pcmCapture.released = !(releaseOrFailure instanceof Failure);
                if (pcmCapture.released) {
                    this.pcmCapture = null;
                }

                this.activeRequest = null;
                resultListener.success("unavailable");
            } else {
                // An echo canceler is attached only for the voice-communication source. If create
                // returns null or throws, echoCanceler is left null.
                if (echoCancel && AcousticEchoCanceler.isAvailable()) {
                    Object cancelerOrFailure;
                    try {
                        AcousticEchoCanceler created = AcousticEchoCanceler.create(record.getAudioSessionId());
                        if (created != null) {
                            created.setEnabled(true);
                            cancelerOrFailure = created;
                        } else {
                            cancelerOrFailure = null;
                        }
                    } catch (Throwable error) {
                        cancelerOrFailure = new Failure(error);
                    }

                    AcousticEchoCanceler canceler = (AcousticEchoCanceler) (cancelerOrFailure instanceof Failure ? null : cancelerOrFailure);
                    this.echoCanceler = canceler;
                }

                // The fields are set before the thread starts; the thread-start failure branch
                // below resets each of them.
                this.audioRecord = record;
                this.recording = true;
                this.capturing = true;

                final var recordLoop = new Thread(new DispatchRunnable(this, record, pcmCapture, request, 12), "TelmerexKeywordPcm");

                Object threadStartOrFailure;
                try {
                    recordLoop.start();
                    threadStartOrFailure = Unit.INSTANCE;
                } catch (Throwable error) {
                    threadStartOrFailure = new Failure(error);
                }

                if (threadStartOrFailure instanceof Failure) {
                    pcmCapture.stopRequested = true;
                    Object releaseOrFailure;

                    // Stopping and releasing happen while holding the capture's monitor, so they
                    // do not interleave with other code that locks the same capture.
                    synchronized (pcmCapture) {
                        try {
                            record.stop();
                        } catch (Throwable ignored) {
                        }

                        try {
                            record.release();
                            releaseOrFailure = Unit.INSTANCE;
                        } catch (Throwable error) {
                            releaseOrFailure = new Failure(error);
                        }

                        pcmCapture.released = !(releaseOrFailure instanceof Failure);
                    }
                    if (pcmCapture.released) {
                        this.pcmCapture = null;
                    }

                    // audioRecord is cleared only if it still refers to this record.
                    if (this.audioRecord == record) {
                        this.audioRecord = null;
                    }

                    this.capturing = false;
                    this.recording = false;
                    this.activeRequest = null;
                    resultListener.success("unavailable");
                } else {
                    resultListener.success("listening");
                }
            }
        }
    }

    /**
     * Asks for a free-form model in the session language, with partial results and at most one
     * result. Both silence extras request 8000 ms of silence before input is treated as complete.
     */
    public final Intent buildRecognizerIntent() {
        Intent intent = new Intent("android.speech.action.RECOGNIZE_SPEECH");
        intent.putExtra("android.speech.extra.LANGUAGE_MODEL", "free_form");
        intent.putExtra("android.speech.extra.LANGUAGE", this.language);
        intent.putExtra("android.speech.extra.PARTIAL_RESULTS", true);
        intent.putExtra("android.speech.extra.MAX_RESULTS", 1);
        intent.putExtra("calling_package", this.activity.getPackageName());
        intent.putExtra("android.speech.extras.SPEECH_INPUT_COMPLETE_SILENCE_LENGTH_MILLIS", 8000L);
        intent.putExtra("android.speech.extras.SPEECH_INPUT_POSSIBLY_COMPLETE_SILENCE_LENGTH_MILLIS", 8000L);
        return intent;
    }

    /**
     * Returns an exception instead of throwing one. It returns null when there is nothing to
     * release, and IllegalStateException when a recognizer exists with no session and no request
     * identity.
     */
    public final Exception releaseRecognizer(RequestIdentity request, boolean stopping) {
        RecognizerSession session = recognizerSession;
        if (session == null) {
            SpeechRecognizer current = recognizer;
            if (current == null) {
                return null;
            }
            if (request == null) {
                return new IllegalStateException("Missing speech request identity");
            }

            // The session records its request, its recognizer and the stopping flag, plus the two
            // actions that run on the recognizer below.
            session = new RecognizerSession(request, current, stopping, new HexByteFormatter(17), new HexByteFormatter(18));
            this.recognizerSession = session;
        }

        try {
            Object sessionRecognizer = session.recognizer;
            // The cancelled and destroyed flags make each step run at most once. For example, if
            // destroy throws, the session keeps cancelled true, and the next call reuses it and
            // retries only destroy.
            if (!session.destroyed) {
                if (!session.cancelled) {
                    ((HexByteFormatter) session.cancelAction).invoke(sessionRecognizer);
                    session.cancelled = true;
                }

                ((HexByteFormatter) session.destroyAction).invoke(sessionRecognizer);
                session.destroyed = true;
            }

            // The fields are cleared only if they still refer to this session's objects.
            if (this.recognizer == sessionRecognizer) {
                this.recognizer = null;
            }

            if (this.recognizerSession == session) {
                this.recognizerSession = null;
            }

            return null;
        } catch (Exception e) {
            return e;
        }
    }
    /**
     * Falls back to the session's identity when there is no active request, so a session left over
     * from a failed release can still be finished.
     */
    public final Exception stopListening() {
        RequestIdentity request = this.activeRequest;
        if (request == null) {
            RecognizerSession session = this.recognizerSession;
            if (session != null) {
                request = session.identity;
            } else {
                request = null;
            }
        }

        this.activeRequest = null;
        this.recording = false;
        AudioRecord record = this.audioRecord;
        this.audioRecord = null;
        this.capturing = false;
        if (record != null) {
            try {
                // The record is only stopped here, not released, and errors from stop are ignored.
                record.stop();
            } catch (Throwable ignored) {
            }
        }

        PermissionRequest pending = this.permissionRequest;
        if (pending != null) {
            // A caller still waiting on the permission flow gets "unavailable" instead of hanging.
            pending.result.success("unavailable");
        }

        this.permissionRequest = null;
        // Drops every pending callback and message on the main-thread handler.
        this.handler.removeCallbacksAndMessages(null);
        this.listening = false;
        this.finishPending = false;
        // Stopping is passed as true, and the release outcome is returned to the caller.
        return releaseRecognizer(request, true);
    }




    public final void destroy() {
        // The flag is set first. The queued results are copied before the list is cleared, so the
        // error callbacks run on the copy.
        this.destroyed = true;
        ArrayList pending = this.pendingPermissionResults;
        Iterable list = CollectionsKt.toList(pending);

        pending.clear();
        this.permissionPending = false;
        Iterator it = list.iterator();

        while (it.hasNext()) {
            MethodResult result = (MethodResult) it.next();
            result.error("microphone_permission_unavailable", "Microphone permission request was interrupted", null);
        }

        PcmCapture pcmCapture = this.pcmCapture;
        if (pcmCapture != null) {
            // Waiters on an unfinished PCM release are failed with pcm_owner_destroyed before
            // capture stops.
            this.releasePcmCapture(pcmCapture, "pcm_owner_destroyed");
        }

        this.stopListening();

        try {
            // Errors from unregistering are ignored, so teardown always reaches the channel step.
            this.activity.unregisterReceiver(this.noisyReceiver);
        } catch (Throwable ignored) {
        }

        // Clearing the handler stops further channel calls from reaching this object.
        this.channel.setMethodCallHandler(null);
    }

    /**
     * Cancels the capture's timeout and fails every release waiter with the given code. It does
     * not touch the AudioRecord or the pcmCapture field.
     */
    public final void releasePcmCapture(PcmCapture capture, String code) {
        AudioRecordTask timeoutTask = capture.timeoutTask;
        ArrayList waiters = capture.releaseWaiters;
        if (timeoutTask != null) {
            this.handler.removeCallbacks(timeoutTask);
        }

        capture.timeoutTask = null;
        Iterable snapshot = CollectionsKt.toList(waiters);

        capture.releaseWaiters.clear();
        Iterator it = snapshot.iterator();

        while (it.hasNext()) {
            MethodResult result = (MethodResult) it.next();
            result.error(code, "PCM worker has not acknowledged release", null);
        }
    }

    /**
     * Sends the final outcome for the active request, then releases the recognizer. It does
     * nothing when no request is active.
     */
    public final void finishTranscript() {
        this.finishPending = false;
        RequestIdentity identity = this.activeRequest;
        if (identity == null) {
            return;
        }

        CaptureDurationTracker tracker = this.durationTracker;
        if (tracker != null) {
            tracker.closeInterval();
            tracker.finished = true;
        }

        CaptureDurationTracker current = this.durationTracker;
        Number duration = null;

        if (current != null) {
            // A duration is reported only if a ready interval was seen, no restart invalidated the
            // intervals, and no interval is still open. For example, 2500000000 ns becomes 2500
            // ms.
            if (current.hasReadyInterval && current.intervalsValid) {
                Number ns = current.intervalStart;
                if (ns == null) {
                    duration = current.elapsedNanos / 1000000L;
                }
            }
        }

        Map emptyMap = EmptyMapValue.INSTANCE;
        Map durationInfo = emptyMap;
        if (duration != null) {
            KeyValue[] durationPairs = {
                    new KeyValue("captureDurationMs", duration.longValue()),
                    new KeyValue("captureDurationBasis", "recognizerReadyIntervals")
            };
            durationInfo = MapBuilders.mapOf(durationPairs);
        }


        // A blank transcript becomes a recognition_empty error. Otherwise the event carries text,
        // final true, and confidence and duration when they are known.
        if (StringsKt.isBlank(this.transcript)) {
            Map errorInfo = Collections.singletonMap("code", "recognition_empty");
            errorInfo.getClass();
            this.sendEvent("error", errorInfo, identity);
        } else {
            KeyValue[] textPairs = {
                    new KeyValue("text", this.transcript),
                    new KeyValue("final", true)
            };
            Map textInfo = MapBuilders.mapOf(textPairs);
            Map confidenceInfo = emptyMap;
            Number confidenceValue = this.confidence;
            if (confidenceValue != null) {
                confidenceInfo = Collections.singletonMap("confidence", confidenceValue.doubleValue());
                confidenceInfo.getClass();
            }

            this.sendEvent("transcript", MapBuilders.mergeMaps(MapBuilders.mergeMaps(textInfo, confidenceInfo), durationInfo), identity);
        }

        this.activeRequest = null;
        // activeRequest is already null, so mask 2 releases the recognizer under the saved
        // identity.
        releaseRecognizerOrDefault(this, identity, 2);
    }

    public final void onPcmReleased(PcmCapture capture, String code) {
        // Acts only if this capture is still current and a stop was requested; any other call is
        // ignored.
        if (this.pcmCapture == capture && capture.stopRequested) {
            AudioEffect effect = this.echoCanceler;
            if (effect != null) {
                try {
                    effect.release();
                } catch (Throwable ignored) {
                }
            }

            this.echoCanceler = null;
            // If the record was not released, the capture stays current. An error event goes out
            // only while it is the active request and its events are not suppressed, and its
            // waiters are failed.
            if (!capture.released) {
                if (!capture.eventsSuppressed && Objects2.areEqual(this.activeRequest, capture.request)) {
                    Map errorInfo = Collections.singletonMap("code", "pcm_release_failed");
                    errorInfo.getClass();

                    this.sendEvent("error", errorInfo, capture.request);
                }

                this.releasePcmCapture(capture, "pcm_release_failed");
            } else {
                AudioRecordTask timeoutTask = capture.timeoutTask;
                if (timeoutTask != null) {
                    this.handler.removeCallbacks(timeoutTask);
                }

                capture.timeoutTask = null;
                this.pcmCapture = null;
                if (this.audioRecord == capture.record) {
                    this.audioRecord = null;
                }

                this.capturing = false;
                // Only the active request gets an event: pcmFinished when code is null, otherwise
                // an error with that code.
                if (Objects2.areEqual(this.activeRequest, capture.request)) {
                    this.activeRequest = null;
                    if (!capture.eventsSuppressed) {
                        if (code == null) {
                            this.sendEvent("pcmFinished", EmptyMapValue.INSTANCE, capture.request);
                        } else {
                            Map errorInfo = Collections.singletonMap("code", code);
                            errorInfo.getClass();

                            this.sendEvent("error", errorInfo, capture.request);
                        }
                    }
                }

                Iterable snapshot = CollectionsKt.toList(capture.releaseWaiters);
                capture.releaseWaiters.clear();
                Iterator it = snapshot.iterator();

                while (it.hasNext()) {
                    MethodResult result = (MethodResult) it.next();
                    // Waiters are answered with true only after the capture is fully cleared.
                    result.success(true);
                }
            }
        }
    }

    /**
     * Blank parts are dropped. For example, "hello" and "world" give "hello world", but for a
     * language starting with zh or ja the parts are joined with no space; an empty language uses a
     * space.
     */
    public final String joinPartialText() {
        String[] parts = new String[]{this.transcript, this.partialTranscript};
        Iterable partList = CollectionsKt.listOf(parts);

        ArrayList nonBlank = new ArrayList();
        Iterator it = partList.iterator();

        while (it.hasNext()) {
            Object part = it.next();
            if (!StringsKt.isBlank((String) part)) {
                nonBlank.add(part);
            }
        }

        String separator = !StringsKt.startsWith(this.language, "zh", false)
                && !StringsKt.startsWith(this.language, "ja", false) ? " " : "";

        return CollectionsKt.joinToString(nonBlank, separator, null, null, null, 62);
    }

    public final void cancelIfInterrupted() {
        RequestIdentity request = this.activeRequest;
        if (request == null) {
            return;
        }


        // There is nothing to interrupt without a recognizer or an audio record.
        if (this.recognizer == null && this.audioRecord == null) {
            return;
        }

        Map errorInfo = Collections.singletonMap("code", "interrupted");
        errorInfo.getClass();

        // The error is sent before stopListening, because stopListening clears activeRequest.
        this.sendEvent("error", errorInfo, request);
        this.stopListening();
    }

    public final void requestMicrophonePermission() {
        // permissionPending prevents a second dialog while one is outstanding; the dialog uses
        // request code 7021.
        if (!this.permissionPending) {
            this.permissionPending = true;
            try {
                this.activity.requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 7021);
                return;
            } catch (Exception e) {
                // If the request cannot start, the flag is reset, every queued result fails, and
                // the permission request is answered "unavailable". activeRequest is cleared only
                // if it belongs to that request.
                this.permissionPending = false;
                ArrayList pending = this.pendingPermissionResults;
                Iterable snapshot = CollectionsKt.toList(pending);
                pending.clear();
                Iterator it = snapshot.iterator();

                while (it.hasNext()) {
                    MethodResult result = (MethodResult) it.next();
                    result.error("microphone_permission_failed", "Microphone permission request could not start", null);
                }

                PermissionRequest request = this.permissionRequest;
                this.permissionRequest = null;
                if (request != null) {
                    if (Objects2.areEqual(this.activeRequest, request.identity)) {
                        this.activeRequest = null;
                    }
                    request.result.success("unavailable");
                }
                return;
            }
        }
    }
}

/*
 * Packs four untyped arguments and an integer kind into one Runnable, so many small jobs can be
 * posted to handlers and executors; run casts the arguments according to kind and performs that
 * job. Several kinds pass work on: kind 3 posts kind 5 to the notification main handler, kind 12
 * posts kind 13 for each audio chunk, and kind 4 posts DispatchTask kind 20 or 21. The order and
 * types of first through fourth differ per kind, so each constructor call must match its kind's
 * casts, or run throws ClassCastException.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureFailure;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.TotalCaptureResult;
import android.media.AudioRecord;
import android.net.Uri;

import androidx.work.impl.WorkDatabase;

import app.telmerex.telmerex.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;

/**
 * Runs one of several small tasks, selected by {@code kind}, on the four captured arguments.
 */
public final class DispatchRunnable implements Runnable {
    /**
     * Selects the branch in run. Values 0 to 12 have their own cases; every other value, including
     * the 13 posted by case 12, runs the default audio-chunk branch.
     */
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    /**
     * The kind comes last here although it is the first field. Arguments are stored without
     * checks, so a wrong type only shows up when run casts it.
     */
    public DispatchRunnable(final Object first, final Object second, final Object third, final Object fourth, final int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                // Forwards a completed capture to the holder's listener with the session, request
                // and result unchanged; case 1 does the same for a failure.
                final CaptureListenerHolder captureListenerHolder = (CaptureListenerHolder)this.first;
                final CameraCaptureSession cameraCaptureSession = (CameraCaptureSession)this.second;
                final CaptureRequest captureRequest = (CaptureRequest)this.third;
                final TotalCaptureResult totalCaptureResult = (TotalCaptureResult)this.fourth;
                captureListenerHolder.listener.onCaptureCompleted(cameraCaptureSession, captureRequest, totalCaptureResult);
                break;
            }
            case 1: {
                final CaptureListenerHolder captureListenerHolder = (CaptureListenerHolder)this.first;
                final CameraCaptureSession cameraCaptureSession = (CameraCaptureSession)this.second;
                final CaptureRequest captureRequest = (CaptureRequest)this.third;
                final CaptureFailure captureFailure = (CaptureFailure)this.fourth;
                captureListenerHolder.listener.onCaptureFailed(cameraCaptureSession, captureRequest, captureFailure);
                break;
            }
            case 2: {
                final Context context = (Context)this.first;
                final AtomicBoolean deadline = (AtomicBoolean)this.second;
                final AtomicBoolean finished = (AtomicBoolean)this.third;
                final BroadcastReceiver.PendingResult pendingResult = (BroadcastReceiver.PendingResult)this.fourth;
                // Rearms the schedule for this context, and any exception is swallowed so the
                // broadcast is still released.
                try {
                    ScheduleCoordinator.instance.get(context).rearm(deadline);
                }
                catch (final Exception ignored) {
                    // failures are ignored; the broadcast is still finished
                }
                finally {
                    // The shared finished flag lets only the first holder to flip it call finish,
                    // so another path holding the same flag cannot finish the PendingResult a
                    // second time.
                    if (finished.compareAndSet(false, true)) {
                        pendingResult.finish();
                    }
                }
                break;
            }
            case 3: {
                final EventChannelWrapper eventChannelWrapper = (EventChannelWrapper)this.first;
                final ScheduleCoordinator scheduleCoordinator = (ScheduleCoordinator)this.second;
                final Intent intent = (Intent)this.third;
                final ScheduleRequest scheduleRequest = (ScheduleRequest)this.fourth;
                Object result;
                // A parsing failure is captured as a Failure and dropped without any report; only
                // a non-null parsed map is delivered.
                try {
                    result = scheduleCoordinator.parseIntent(intent);
                }
                catch (final Throwable t) {
                    result = new Failure(t);
                }
                if (!(result instanceof Failure)) {
                    final Map map = (Map)result;
                    if (map != null) {
                        // Delivery is posted to the main handler as kind 5, with the arguments
                        // reordered to wrapper, request, coordinator, map to match that case's
                        // casts.
                        NotificationHelper.mainHandler.post(new DispatchRunnable(eventChannelWrapper, scheduleRequest, scheduleCoordinator, map, 5));
                    }
                }
                break;
            }
            case 4: {
                final AtomicBoolean deadline = (AtomicBoolean)this.first;
                final Callback callback = (Callback)this.second;
                final AtomicBoolean answered = (AtomicBoolean)this.third;
                final MethodResult methodResult = (MethodResult)this.fourth;
                try {
                    // A set deadline flag is turned into an exception, so it takes the same error
                    // route as a failing callback.
                    if (deadline.get()) {
                        throw new IllegalStateException("Notification I/O deadline elapsed");
                    }
                    // callback.invoke runs here, on the current thread, before posting. Its value
                    // goes back as DispatchTask kind 20; any exception from it or from the
                    // deadline check is posted as kind 21. Both carry the answered flag and the
                    // MethodResult.
                    NotificationHelper.mainHandler.post(new DispatchTask(answered, methodResult, callback.invoke(deadline), 20));
                }
                catch (final Exception ex) {
                    NotificationHelper.mainHandler.post(new DispatchTask(answered, methodResult, ex, 21));
                }
                break;
            }
            case 5: {
                final EventChannelWrapper eventChannelWrapper = (EventChannelWrapper)this.first;
                final ScheduleRequest scheduleRequest = (ScheduleRequest)this.second;
                final ScheduleCoordinator scheduleCoordinator = (ScheduleCoordinator)this.third;
                final Map map = (Map<Object, Object>)this.fourth;
                // The map is delivered only if a sink is attached and this request is still the
                // coordinator's current owner. Otherwise the event is dropped and nothing is
                // acknowledged.
                if (eventChannelWrapper.sink != null) {
                    if (Objects2.equal(scheduleRequest, scheduleCoordinator.currentOwner)) {
                        final EventSink sink = eventChannelWrapper.sink;
                        if (sink != null) {
                            sink.success(map);
                        }
                        // After delivery, the open is acknowledged by AcknowledgeOpenTask kind 16
                        // on NotificationHelper.executor.
                        NotificationHelper.executor.execute(new AcknowledgeOpenTask(16, scheduleCoordinator, map));
                    }
                    break;
                }
                break;
            }
            case 6: {
                final MainThreadResult mainThreadResult = (MainThreadResult)this.first;
                final String code = (String)this.second;
                final String message = (String)this.third;
                final Object details = this.fourth;
                // Replies with an error on the wrapped target, which must be a MethodResult for
                // the cast to succeed.
                final MethodResult target = (MethodResult)mainThreadResult.target;
                target.error(code, message, details);
                break;
            }
            case 7: {
                ((ChannelRegistry)this.first).register((ChannelEntry)this.second, (Executor)this.third, (ChannelHandle)this.fourth);
                break;
            }
            case 8: {
                final LocalVideoBridge localVideoBridge = (LocalVideoBridge)this.first;
                final DecodeJob decodeJob = (DecodeJob)this.second;
                final Throwable exception = (Exception)this.third;
                final Object value = this.fourth;
                final LinkedHashMap activeDecodes = localVideoBridge.activeDecodes;
                final OwnerRequest request = decodeJob.request;
                final ArrayList waiters = decodeJob.waiters;
                // Acts only while this job is still the active entry for its request; a job that
                // has been replaced or already finished leaves the map, result and waiters
                // untouched.
                if (activeDecodes.get(request) == decodeJob) {
                    activeDecodes.remove(request);
                    final MethodResult result = decodeJob.result;
                    // A null exception means success with the given value. Otherwise the job's
                    // MethodResult gets error code local_video_failed with the exception message.
                    if (exception == null) {
                        result.success(value);
                    }
                    else {
                        result.error("local_video_failed", exception.getMessage(), null);
                    }
                    // Waiters are told whether the request's tokens are released: true when the
                    // job was not cancelled, otherwise whatever releaseTokensFor returns.
                    boolean released = true;
                    if (decodeJob.cancelled.get()) {
                        released = localVideoBridge.releaseTokensFor(request);
                    }
                    for (int size = waiters.size(), i = 0; i < size; ++i) {
                        ((MethodResult)waiters.get(i)).success(released);
                    }
                    // Waiters are cleared after they are answered so none gets a second reply, and
                    // then the bridge's close step runs.
                    waiters.clear();
                    localVideoBridge.finishClose();
                    break;
                }
                break;
            }
            case 9: {
                final LocalVideoBridge localVideoBridge = (LocalVideoBridge)this.first;
                final DecodeJob decodeJob = (DecodeJob)this.second;
                final PickerResult pickerResult = (PickerResult)this.third;
                final KeyValue keyValue = (KeyValue)this.fourth;
                final Intent intent = pickerResult.intent;
                // The picker result must carry an intent with a data Uri. A missing one throws
                // NullPointerException here, before the try, so no failure goes through
                // deliverResult.
                Objects.requireNonNull(intent);
                final Uri data = intent.getData();
                Objects.requireNonNull(data);
                final PickerKind pickerKind = (PickerKind)keyValue.value;
                final File cacheDir = localVideoBridge.cacheDir;
                final Context activity = localVideoBridge.activity;
                File file = null;
                Exception failure;
                try {
                    // The display name comes from the provider's _display_name column. It stays
                    // empty if the query returns null, no row, or a null value.
                    String displayName = "";
                    final Cursor query = activity.getContentResolver().query(data, new String[] { "_display_name" }, null, null, null);
                    if (query != null) {
                        try {
                            if (query.moveToFirst()) {
                                final String string = query.getString(0);
                                if (string != null) {
                                    displayName = string;
                                }
                            }
                        }
                        catch (final Throwable t) {
                            // On failure the cursor is closed with the error attached and the
                            // error is rethrown; otherwise the cursor is closed after reading.
                            CloseableUtils.closeFinally(query, t);
                            throw t;
                        }
                        query.close();
                    }
                    String extension = "";
                    // The extension is the text after the last dot, lowercased: clip.MP4 gives
                    // mp4. A name with no dot gives an empty extension, which no set below
                    // accepts.
                    final int index = StringsKt.lastIndexOf(displayName, '.', 0, 6);
                    if (index != -1) {
                        extension = displayName.substring(index + 1, displayName.length());
                    }
                    final String lowerCase = extension.toLowerCase(Locale.ROOT);
                    // Allowed extensions depend on the picker kind's ordinal: 0 accepts mp4 and
                    // mov, 1 accepts audio types, 2 accepts both, and 3 accepts vtt and srt. Any
                    // other ordinal reaches ExhaustiveGuard.fail, and the case returns.
                    final int ordinal = pickerKind.ordinal();
                    Set<String> set;
                    if (ordinal != 3) {
                        if (ordinal != 0) {
                            if (ordinal != 1) {
                                if (ordinal != 2) {
                                    ExhaustiveGuard.fail();
                                    return;
                                }
                                set = CollectionsKt.setOf(new String[] { "mp3", "m4a", "wav", "aac", "mp4", "mov" });
                            }
                            else {
                                set = CollectionsKt.setOf(new String[] { "mp3", "m4a", "wav", "aac" });
                            }
                        }
                        else {
                            set = CollectionsKt.setOf(new String[] { "mp4", "mov" });
                        }
                    }
                    else {
                        set = CollectionsKt.setOf(new String[] { "vtt", "srt" });
                    }
                    if (!set.contains(lowerCase)) {
                        throw new IllegalArgumentException("不支持的文件格式");
                    }
                    // The copy gets a random UUID name plus the checked extension, so two imports
                    // with the same display name get separate cache files.
                    cacheDir.mkdirs();
                    final StringBuilder sb = new StringBuilder();
                    sb.append(UUID.randomUUID());
                    sb.append('.');
                    sb.append(lowerCase);
                    final String fileName = sb.toString();
                    file = new File(cacheDir, fileName);
                    // The size cap is 4194304 bytes (4 MiB) for SUBTITLES and 524288000 bytes (500
                    // MiB) for every other kind.
                    final long limit = pickerKind == PickerKind.SUBTITLES ? 4194304L : 524288000L;
                    final InputStream input = activity.getContentResolver().openInputStream(data);
                    long total = 0L;
                    try {
                        if (input == null) {
                            throw new IllegalArgumentException("Required value was null.");
                        }
                        final FileOutputStream output = new FileOutputStream(file);
                        try {
                            final byte[] buffer = new byte[65536];
                            // Copies in 64 KiB chunks and checks cancellation before every read.
                            // The cap is tested before each write, so with a 4 MiB cap, the chunk
                            // that brings the total to 4194305 throws without being written.
                            while (true) {
                                if (decodeJob.cancelled.get()) {
                                    throw new IllegalStateException("cancelled");
                                }
                                final int read = input.read(buffer);
                                if (read < 0) {
                                    break;
                                }
                                total += read;
                                if (total > limit) {
                                    throw new IllegalArgumentException("文件超过本机导入上限");
                                }
                                output.write(buffer, 0, read);
                            }
                        }
                        catch (final Throwable t) {
                            // Each stream is closed with the failure attached and the failure is
                            // rethrown, so the outer catch sees it and deletes the partial copy.
                            CloseableUtils.closeFinally(output, t);
                            throw t;
                        }
                        output.close();
                    }
                    catch (final Throwable t) {
                        CloseableUtils.closeFinally(input, t);
                        throw t;
                    }
                    input.close();
                    // An empty source is rejected after copying, which also deletes the empty
                    // cache file.
                    if (total <= 0L) {
                        throw new IllegalArgumentException("Failed requirement.");
                    }
                    // The reply map holds a fresh token, the cached file's absolute path, the
                    // display name and the byte count, followed by any probe fields.
                    final KeyValue[] array = new KeyValue[4];
                    final String token = UUID.randomUUID().toString();
                    array[0] = new KeyValue("token", token);
                    array[1] = new KeyValue("path", file.getAbsolutePath());
                    array[2] = new KeyValue("name", displayName);
                    array[3] = new KeyValue("bytes", total);
                    final LinkedHashMap linkedHashMap = MapBuilders.linkedHashMapOf(array);
                    // Probing follows the ordinal again: 0 probes as video, 1 as audio, 2 picks by
                    // extension and adds mediaKind, and 3 adds nothing.
                    final int ordinal2 = pickerKind.ordinal();
                    if (ordinal2 != 3) {
                        if (ordinal2 != 0) {
                            if (ordinal2 != 1) {
                                if (ordinal2 != 2) {
                                    ExhaustiveGuard.fail();
                                    return;
                                }
                                final boolean contains = CollectionsKt.setOf(new String[] { "mp4", "mov" }).contains(lowerCase);
                                Map probed;
                                if (contains) {
                                    probed = LocalVideoBridge.probeVideo(file);
                                }
                                else {
                                    probed = LocalVideoBridge.probeAudio(file);
                                }
                                linkedHashMap.putAll(probed);
                                linkedHashMap.put("mediaKind", contains ? "video" : "audio");
                            }
                            else {
                                linkedHashMap.putAll(LocalVideoBridge.probeAudio(file));
                            }
                        }
                        else {
                            linkedHashMap.putAll(LocalVideoBridge.probeVideo(file));
                        }
                    }
                    // Success is handed to the bridge's main handler through DispatchTask2, and
                    // the return skips the cleanup below.
                    localVideoBridge.mainHandler.post(new DispatchTask2(localVideoBridge, decodeJob, file, token, linkedHashMap));
                    return;
                }
                catch (final Exception ex) {
                    failure = ex;
                }
                // On failure the partial copy is deleted if one was created, and no value is
                // delivered. The exception is passed only when the job was not cancelled, so a
                // cancelled import ends without an error.
                if (file != null) {
                    file.delete();
                }
                localVideoBridge.deliverResult(decodeJob, null, decodeJob.cancelled.get() ? null : failure);
                break;
            }
            case 10: {
                final BillingResult billingResult = (BillingResult)this.first;
                final MainActivity mainActivity = (MainActivity)this.second;
                final String purchaseKey = (String)this.third;
                final MethodResult methodResult4 = (MethodResult)this.fourth;
                final int defaultFlag = MainActivity.defaultFlag;
                // Only response code 0 drops the pending entry and reports true. Otherwise the
                // debug message is sent as the error message and the code as details.
                if (billingResult.responseCode == 0) {
                    mainActivity.pendingPurchases.remove(purchaseKey);
                    methodResult4.success(true);
                }
                else {
                    methodResult4.error("billing_acknowledge_failed", billingResult.debugMessage, billingResult.responseCode);
                }
                break;
            }
            case 11: {
                final List listeners = (List)this.first;
                final TaskState taskState = (TaskState)this.second;
                final SchedulerConfig schedulerConfig = (SchedulerConfig)this.third;
                final WorkDatabase workDatabase = (WorkDatabase)this.fourth;
                // Every listener receives the task state's value first, and only then is
                // scheduling run with the same listener list.
                for (final WorkListener listener : (List<WorkListener>)listeners) {
                    listener.accept(taskState.value);
                }
                WorkScheduler.schedule(schedulerConfig, workDatabase, listeners);
                break;
            }
            case 12: {
                final SpeechRecognitionHandler speechRecognitionHandler = (SpeechRecognitionHandler)this.first;
                final AudioRecord audioRecord = (AudioRecord)this.second;
                final PcmCapture pcmCapture = (PcmCapture)this.third;
                final RequestIdentity requestIdentity = (RequestIdentity)this.fourth;
                String failureStage = null;
                try {
                    try {
                        // Reads up to 1600 16-bit samples per pass while recording continues and
                        // the handler still holds this same AudioRecord, so replacing that record
                        // ends the loop.
                        final short[] buffer = new short[1600];
                        while (speechRecognitionHandler.recording && speechRecognitionHandler.audioRecord == audioRecord) {
                            final int read = audioRecord.read(buffer, 0, 1600);
                            // A negative read count ends the loop, and it counts as an audio
                            // failure only if recording was still on; a zero read just tries
                            // again.
                            if (read < 0) {
                                if (speechRecognitionHandler.recording) {
                                    failureStage = "audio";
                                }
                                break;
                            }
                            if (read == 0) {
                                continue;
                            }
                            // A new float array is made for each chunk because it is used later,
                            // after buffer has been overwritten by the next read. Each short is
                            // scaled by 1/32768, so -32768 becomes -1.0 and 16384 becomes 0.5.
                            final float[] samples = new float[read];
                            for (int j = 0; j < read; ++j) {
                                samples[j] = buffer[j] / 32768.0f;
                            }
                            // Each chunk is posted as kind 13, which the default branch handles,
                            // along with the request identity and the record it will be checked
                            // against.
                            speechRecognitionHandler.handler.post(new DispatchRunnable(speechRecognitionHandler, requestIdentity, audioRecord, samples, 13));
                        }
                    }
                    catch (final Exception ex) {
                        // An exception from reading is treated like a failed read: an audio
                        // failure if still recording, otherwise none.
                        failureStage = speechRecognitionHandler.recording ? "audio" : null;
                    }
                }
                catch (final Throwable error) {
                    // A throwable that is not an Exception still stops and releases the record
                    // under the capture lock. It then posts AudioRecordTask kind 0 instead of the
                    // normal stop task and rethrows.
                    synchronized (pcmCapture) {
                        try {
                            // Stop errors are ignored so release still runs.
                            if (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                                audioRecord.stop();
                            }
                        }
                        catch (final Throwable ignored) {}
                        Object releaseResult;
                        try {
                            audioRecord.release();
                            releaseResult = Unit.INSTANCE;
                        }
                        catch (final Throwable releaseError) {
                            releaseResult = new Failure(releaseError);
                        }
                        // released reflects only whether release threw.
                        pcmCapture.released = !(releaseResult instanceof Failure);
                        pcmCapture.stopRequested = true;
                    }
                    speechRecognitionHandler.handler.post(new AudioRecordTask(speechRecognitionHandler, pcmCapture, 0));
                    throw error;
                }
                // On a normal end, the record is stopped if still recording and released under the
                // capture lock, and the capture is marked stop-requested. StopRecordingTask then
                // reports the failure stage, which is null when nothing failed.
                synchronized (pcmCapture) {
                    try {
                        if (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                            audioRecord.stop();
                        }
                    }
                    catch (final Throwable ignored) {}
                    Object releaseResult;
                    try {
                        audioRecord.release();
                        releaseResult = Unit.INSTANCE;
                    }
                    catch (final Throwable releaseError) {
                        releaseResult = new Failure(releaseError);
                    }
                    pcmCapture.released = !(releaseResult instanceof Failure);
                    pcmCapture.stopRequested = true;
                }
                speechRecognitionHandler.handler.post(new StopRecordingTask(speechRecognitionHandler, pcmCapture, failureStage));
                break;
            }
            default: {
                final SpeechRecognitionHandler speechRecognitionHandler = (SpeechRecognitionHandler)this.first;
                final RequestIdentity requestIdentity = (RequestIdentity)this.second;
                final AudioRecord audioRecord = (AudioRecord)this.third;
                final float[] samples = (float[])this.fourth;
                // Kind 13 forwards a chunk as a pcm event at 16000 Hz only if its request is still
                // active and the record has not been replaced; stale chunks are dropped.
                if (Objects2.equal(speechRecognitionHandler.activeRequest, requestIdentity) && speechRecognitionHandler.audioRecord == audioRecord) {
                    speechRecognitionHandler.sendEvent("pcm", MapBuilders.mapOf(new KeyValue[] { new KeyValue("samples", samples), new KeyValue("sampleRate", 16000) }), requestIdentity);
                    break;
                }
                break;
            }
        }
    }
}

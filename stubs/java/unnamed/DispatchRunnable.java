package unnamed;

import android.media.AudioRecord;

import kotlin.Unit;

/**
 * Temporary stand-in for the first commit's DispatchRunnable (src/outside/java/unnamed), which
 * also carries reminder, local-video, billing, CameraX and WorkManager kinds that other jobs bring
 * in. It holds only kinds 12 (the PCM capture loop) and 13 (one pcm event), line for line as the
 * first commit has them, except for the names it is joined under: the worker's cleanup is
 * AudioRecordTask kind 0 (there CaptureCleanupTask), and PcmCapture's flags are released and
 * stopRequested (there succeeded and stopped). Delete this file when DispatchRunnable itself comes
 * into the build, with those names.
 */
public final class DispatchRunnable implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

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
            case 12: {
                final SpeechRecognitionHandler speechRecognitionHandler = (SpeechRecognitionHandler)this.first;
                final AudioRecord audioRecord = (AudioRecord)this.second;
                final PcmCapture pcmCapture = (PcmCapture)this.third;
                final RequestIdentity requestIdentity = (RequestIdentity)this.fourth;
                String failureStage = null;
                try {
                    try {
                        // At the 16000 Hz sent with each chunk, 1600 samples is 0.1 s of audio.
                        final short[] buffer = new short[1600];
                        // The loop ends when recording stops or the handler moves to a different
                        // AudioRecord.
                        while (speechRecognitionHandler.recording && speechRecognitionHandler.audioRecord == audioRecord) {
                            final int read = audioRecord.read(buffer, 0, 1600);
                            // A negative read is an error code. It counts as an audio failure only
                            // if recording was not stopped meanwhile.
                            if (read < 0) {
                                if (speechRecognitionHandler.recording) {
                                    failureStage = "audio";
                                }
                                break;
                            }
                            // An empty read just retries.
                            if (read == 0) {
                                continue;
                            }
                            // A new array for each chunk, because it is handed to another thread
                            // while buffer is reused.
                            final float[] samples = new float[read];
                            for (int j = 0; j < read; ++j) {
                                // Dividing by 32768 maps the short range -32768..32767 into [-1.0,
                                // 1.0).
                                samples[j] = buffer[j] / 32768.0f;
                            }
                            speechRecognitionHandler.handler.post(new DispatchRunnable(speechRecognitionHandler, requestIdentity, audioRecord, samples, 13));
                        }
                    }
                    catch (final Exception ex2) {
                        // Exceptions after recording has stopped are not reported as failures.
                        failureStage = speechRecognitionHandler.recording ? "audio" : null;
                    }
                }
                catch (final Throwable error) {
                    // Stopping, releasing and both flags are set under the pcmCapture lock, so any
                    // thread holding it sees them change together.
                    synchronized (pcmCapture) {
                        try {
                            // 3 is AudioRecord.RECORDSTATE_RECORDING. Stop errors are ignored so
                            // release still runs.
                            if (audioRecord.getRecordingState() == 3) {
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
                        // succeeded reflects only whether release threw.
                        pcmCapture.released = !(releaseResult instanceof Failure);
                        pcmCapture.stopRequested = true;
                    }
                    // On a Throwable escaping the loop, cleanup is posted instead of the normal
                    // stop task, and the error is rethrown.
                    speechRecognitionHandler.handler.post(new AudioRecordTask(speechRecognitionHandler, pcmCapture, 0));
                    throw error;
                }
                synchronized (pcmCapture) {
                    try {
                        if (audioRecord.getRecordingState() == 3) {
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
                // failureStage is null for a normal stop and "audio" when reading failed.
                speechRecognitionHandler.handler.post(new StopRecordingTask(speechRecognitionHandler, pcmCapture, failureStage));
                break;
            }
            default: {
                final SpeechRecognitionHandler speechRecognitionHandler2 = (SpeechRecognitionHandler)this.first;
                final RequestIdentity requestIdentity2 = (RequestIdentity)this.second;
                final AudioRecord audioRecord2 = (AudioRecord)this.third;
                final float[] array2 = (float[])this.fourth;
                // Handles kind 13 and any other kind. A chunk is dropped if the active request or
                // recorder changed after it was posted.
                if (Objects2.equal(speechRecognitionHandler2.activeRequest, requestIdentity2) && speechRecognitionHandler2.audioRecord == audioRecord2) {
                    speechRecognitionHandler2.sendEvent("pcm", MapBuilders.mapOf(new KeyValue[] { new KeyValue("samples", array2), new KeyValue("sampleRate", 16000) }), requestIdentity2);
                    break;
                }
                break;
            }
        }
    }
}

/*
 * Receives Android speech recognizer callbacks and turns them into state changes and events on the
 * owning SpeechRecognitionHandler. Each callback first checks that the handler still holds this
 * listener's recognizer and request. It then updates the shared CaptureDurationTracker, the
 * handler's partial and final transcript and its confidence, and emits "transcript", "level" or
 * "error" events tagged with this listener's request. Final results, timeouts and no-match errors
 * that arrive while the handler is still listening post a RestartTask after 120 ms. Otherwise the
 * handler finishes the transcript, or for other errors releases the recognizer and reports an
 * error code.
 */
package unnamed;

import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.SpeechRecognizer;

import java.util.ArrayList;
import java.util.Collections;

public final class SpeechRecognitionListener implements RecognitionListener {

    public final SpeechRecognitionHandler controller;

    public final SpeechRecognizer recognizer;

    public final RequestIdentity request;

    public SpeechRecognitionListener(SpeechRecognitionHandler speechRecognitionHandler, SpeechRecognizer speechRecognizer, RequestIdentity requestIdentity) {
        // getClass() throws NullPointerException on a null request, so a listener cannot be built
        // without one; the handler and recognizer are not checked here.
        requestIdentity.getClass();
        this.controller = speechRecognitionHandler;
        this.recognizer = speechRecognizer;
        this.request = requestIdentity;
    }

    // Callbacks from a recognizer or request that has since been replaced are ignored.
    public final boolean isCurrentSession() {
        // The recognizer is matched by reference, while the request goes through
        // Objects2.areEqual.
        return this.controller.recognizer == this.recognizer && Objects2.areEqual(this.controller.activeRequest, this.request);
    }

    @Override // android.speech.RecognitionListener
    public final void onBeginningOfSpeech() {
    }

    @Override // android.speech.RecognitionListener
    public final void onBufferReceived(byte[] buffer) {
    }

    @Override // android.speech.RecognitionListener
    public final void onEndOfSpeech() {
        if (isCurrentSession()) {
            CaptureDurationTracker captureDurationTracker = this.controller.durationTracker;
            // Closes the interval that onReadyForSpeech opened and adds its length to
            // elapsedNanos; for example, a start of 1_000 ns and a clock reading of 5_000 ns add
            // 4_000 ns.
            if (captureDurationTracker != null && !captureDurationTracker.finished) {
                Long start = captureDurationTracker.intervalStart;
                if (start != null) {
                    long startNanos = start.longValue();
                    // Clearing intervalStart before adding means a repeated end-of-speech callback
                    // finds null and adds nothing twice.
                    captureDurationTracker.intervalStart = null;
                    captureDurationTracker.speechSeen = true;
                    long length = captureDurationTracker.clock.now() - startNanos;
                    // A negative length or a sum past Long.MAX_VALUE marks the intervals invalid
                    // instead of wrapping; the test is written as MAX_VALUE minus elapsed so the
                    // check itself cannot overflow.
                    if (length < 0 || Long.MAX_VALUE - captureDurationTracker.elapsedNanos < length) {
                        captureDurationTracker.intervalsValid = false;
                    } else {
                        captureDurationTracker.elapsedNanos += length;
                    }
                }
            }
        }
    }

    @Override // android.speech.RecognitionListener
    public final void onError(int error) {
        boolean timeoutOrNoMatch;
        if (isCurrentSession()) {
            CaptureDurationTracker captureDurationTracker = this.controller.durationTracker;
            if (captureDurationTracker != null) {
                // The tracker is finished before any branch, so no interval is counted after an
                // error.
                captureDurationTracker.finish();
            }
            // No-match and speech timeout count as silence rather than failure.
            if (error == SpeechRecognizer.ERROR_NO_MATCH || error == SpeechRecognizer.ERROR_SPEECH_TIMEOUT) {
                timeoutOrNoMatch = true;
            } else {
                timeoutOrNoMatch = false;
            }
            // A pending finish, or silence after listening has stopped, ends with the text
            // gathered so far; silence while still listening drops the partial text and schedules
            // a restart for the same active request; every other error tears the session down.
            if (this.controller.finishPending || (timeoutOrNoMatch && !this.controller.listening)) {
                this.controller.partialTranscript = "";
                this.controller.finishTranscript();
            } else if (timeoutOrNoMatch && this.controller.listening) {
                this.controller.partialTranscript = "";
                RequestIdentity requestIdentity = this.controller.activeRequest;
                if (requestIdentity != null) {
                    this.controller.handler.postDelayed(new RestartTask(this.controller, requestIdentity, 0), 120L);
                }
            } else {
                SpeechRecognitionHandler.releaseRecognizerOrDefault(this.controller, null, 3);
                this.controller.listening = false;
                String code;
                // Network timeout, network and server errors all map to "network"; audio, busy,
                // insufficient permissions and the two language errors get their own codes;
                // anything else becomes "recognition_failed".
                if (error != SpeechRecognizer.ERROR_NETWORK_TIMEOUT && error != SpeechRecognizer.ERROR_NETWORK) {
                    if (error == SpeechRecognizer.ERROR_AUDIO) {
                        code = "audio";
                    } else if (error != SpeechRecognizer.ERROR_SERVER) {
                        if (error != SpeechRecognizer.ERROR_RECOGNIZER_BUSY) {
                            if (error != SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS) {
                                if (error != SpeechRecognizer.ERROR_LANGUAGE_NOT_SUPPORTED && error != SpeechRecognizer.ERROR_LANGUAGE_UNAVAILABLE) {
                                    code = "recognition_failed";
                                } else {
                                    code = "language_unavailable";
                                }
                            } else {
                                code = "denied";
                            }
                        } else {
                            code = "busy";
                        }
                    } else {
                        code = "network";
                    }
                } else {
                    code = "network";
                }
                this.controller.sendEvent("error", Collections.singletonMap("code", code), this.request);
                // The active request is cleared only after the error event has gone out with this
                // listener's request.
                this.controller.activeRequest = null;
            }
        }
    }

    @Override // android.speech.RecognitionListener
    public final void onEvent(int eventType, Bundle params) {
    }

    @Override // android.speech.RecognitionListener
    public final void onPartialResults(Bundle bundle) {
        if (isCurrentSession()) {
            ArrayList<String> results;
            String text;
            // Only the first hypothesis is used; a missing bundle, a missing list or blank text
            // sends no event.
            if (bundle != null && (results = bundle.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION)) != null) {
                text = (String) CollectionsKt.firstOrNull(results);
            } else {
                text = null;
            }
            if (text != null && !StringsKt.isBlank(text)) {
                KeyValue[] values = new KeyValue[2];
                SpeechRecognitionHandler handler = this.controller;
                // The partial transcript is replaced, not appended, and the event carries the
                // handler's joinPartialText() result with final set to false.
                handler.partialTranscript = text;
                String composed = handler.joinPartialText();
                values[0] = new KeyValue("text", composed);
                Boolean isFinal = Boolean.FALSE;
                values[1] = new KeyValue("final", isFinal);
                handler.sendEvent("transcript", MapBuilders.mapOf(values), this.request);
            }
        }
    }

    @Override // android.speech.RecognitionListener
    public final void onReadyForSpeech(Bundle bundle) {
        if (isCurrentSession()) {
            CaptureDurationTracker captureDurationTracker = this.controller.durationTracker;
            // readySeen lets only the first ready callback per tracker open an interval; later
            // ones leave the timing untouched.
            if (captureDurationTracker != null && !captureDurationTracker.finished && !captureDurationTracker.readySeen) {
                captureDurationTracker.hasReadyInterval = true;
                captureDurationTracker.readySeen = true;
                captureDurationTracker.intervalStart = captureDurationTracker.clock.now();
            }
        }
    }

    @Override // android.speech.RecognitionListener
    public final void onResults(Bundle bundle) {
        if (isCurrentSession()) {
            SpeechRecognitionHandler handler = this.controller;
            CaptureDurationTracker captureDurationTracker = handler.durationTracker;
            if (captureDurationTracker != null) {
                // Finishing the tracker first stops timing before the transcript is built.
                captureDurationTracker.finish();
            }
            Float confidence = null;
            ArrayList<String> results;
            String text;
            if (bundle != null && (results = bundle.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION)) != null) {
                text = (String) CollectionsKt.firstOrNull(results);
            } else {
                text = null;
            }
            // A blank or missing final result keeps the last partial text, so the final transcript
            // falls back to what was already heard.
            if (text != null && !StringsKt.isBlank(text)) {
                handler.partialTranscript = text;
            }
            // The joined text becomes the transcript and the partial is cleared, so partials from
            // a restarted recognizer start fresh.
            handler.transcript = handler.joinPartialText();
            handler.partialTranscript = "";
            if (bundle != null) {
                float[] scores = bundle.getFloatArray(SpeechRecognizer.CONFIDENCE_SCORES);
                // Only the first score is read, matching the first hypothesis taken as the text;
                // an empty array leaves confidence null.
                if (scores != null && scores.length != 0) {
                    confidence = scores[0];
                }
            }
            // Only finite scores within [0, 1] are kept.
            if (confidence != null && Math.abs(confidence.floatValue()) <= Float.MAX_VALUE) {
                float value = confidence;
                if (0.0F <= value && value <= 1.0F) {
                    handler.confidence = (double) value;
                }
            }
            // When listening has stopped the transcript is finished; otherwise the same active
            // request is restarted after 120 ms, and nothing happens if it was cleared.
            if (!handler.listening) {
                handler.finishTranscript();
                return;
            }
            RequestIdentity requestIdentity = handler.activeRequest;
            if (requestIdentity != null) {
                handler.handler.postDelayed(new RestartTask(handler, requestIdentity, 0), 120L);
            }
        }
    }

    @Override // android.speech.RecognitionListener
    public final void onRmsChanged(float rmsdB) {
        // Non-finite values are dropped, since NaN and infinities fail the bound, and levels are
        // sent only while listening.
        if (isCurrentSession() && this.controller.listening && Math.abs(rmsdB) <= Float.MAX_VALUE) {
            // Maps dB linearly so that -2 gives 0 and 10 gives 1; for example, 4 dB gives (4 + 2)
            // / 12 = 0.5, and values outside that range are clamped.
            float level = (rmsdB + 2.0f) / 12.0f;
            if (0.0f > level) {
                level = 0.0f;
            }
            if (level > 1.0f) {
                level = 1.0f;
            }
            this.controller.sendEvent("level", Collections.singletonMap("level", Double.valueOf(level)), this.request);
        }
    }
}

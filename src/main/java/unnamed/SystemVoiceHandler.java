/*
 * Handles two kinds of calls for system text-to-speech export, both keyed by the RequestIdentity
 * passed to invoke. One starts synthesizing text into a WAV file. The other reports whether a
 * clip's export is done. The start path checks the exporter's shared state, records the request in
 * pendingRequests and currentRequest, arms a timeout and hands the request to the engine. The
 * status path reads the same pendingRequests map plus exportedCache, so it gives useful answers
 * only for keys used by an earlier start call.
 */
package unnamed;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import java.io.File;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import kotlin.Unit;

public final class SystemVoiceHandler implements Callback {
    // 0 reports whether a clip's export is ready, 1 starts a new synthesis request
    public final int variant;
    public final MethodCall methodCall;
    public final SystemVoiceExporter systemVoiceExporter;
    public final MethodResult methodResult;

    /**
     * Builds the start handler; only the argument order tells it apart from the status
     * constructor.
     */
    public SystemVoiceHandler(MethodCall methodCall, SystemVoiceExporter systemVoiceExporter, MethodResult methodResult) {
        this.variant = 1;
        this.methodCall = methodCall;
        this.systemVoiceExporter = systemVoiceExporter;
        this.methodResult = methodResult;
    }

    @Override // unnamed.Callback
    public final Object invoke(Object obj) {
        boolean released;
        Unit unit = Unit.INSTANCE;
        SystemVoiceExporter systemVoiceExporter = this.systemVoiceExporter;
        MethodCall methodCall = this.methodCall;
        switch (this.variant) {
            case 0:
                // getClass() throws NullPointerException on a null key before any map is touched.
                RequestIdentity requestKey = (RequestIdentity) obj;
                requestKey.getClass();
                Map<RequestIdentity, SynthesisRequest> requests = systemVoiceExporter.pendingRequests;
                SynthesisRequest synthesisRequest = requests.get(requestKey);
                String clipId = methodCall.argument("clipId");
                MethodResult methodResult = this.methodResult;
                // With no pending request, the clip counts as done only when exportedCache maps
                // the given clipId to this very key.
                if (synthesisRequest == null) {
                    if (clipId == null || !Objects2.equals(systemVoiceExporter.exportedCache.get(clipId), requestKey)) {
                        released = false;
                    } else {
                        released = true;
                    }
                    methodResult.success(Boolean.valueOf(released));
                } else if (!Objects2.equals(clipId, synthesisRequest.clipId)) {
                    methodResult.success(Boolean.FALSE);
                } else if (synthesisRequest.ready) {
                    methodResult.success(systemVoiceExporter.cacheOutputFile(synthesisRequest));
                } else {
                    methodResult.success(Boolean.FALSE);
                }
                return unit;
            default:
                RequestIdentity newKey = (RequestIdentity) obj;
                newKey.getClass();
                String text = methodCall.argument("text");
                if (text == null) {
                    text = "";
                }
                String locale = methodCall.argument("locale");
                if (locale == null) {
                    locale = "";
                }
                Number number = methodCall.argument("rate");
                // A missing rate defaults to 1.0, which lies inside the accepted 0.5 to 2.0 range.
                float rate = number != null ? number.floatValue() : 1.0f;
                boolean shuttingDown = systemVoiceExporter.shuttingDown;
                MethodResult result = this.methodResult;
                File file = systemVoiceExporter.cacheDir;
                Map<RequestIdentity, SynthesisRequest> pendingRequests = systemVoiceExporter.pendingRequests;
                // Only one synthesis may be current and at most 32 requests may be pending;
                // failing either, or during shutdown, the call is answered as synthesis_busy.
                if (!shuttingDown && systemVoiceExporter.currentRequest == null && pendingRequests.size() < 32) {
                    // Math.abs(rate) <= Float.MAX_VALUE is false for infinity and NaN, so only
                    // finite rates reach the range check; a rate of 2.5 passes here but fails the
                    // next check.
                    if (!StringsKt.isBlank(text) && text.length() <= 4000 && Math.abs(rate) <= Float.MAX_VALUE && 0.5f <= rate) {
                        // Locale.forLanguageTag must yield a non-empty language, and a key already
                        // pending is refused so one key never maps to two requests.
                        if ((rate <= 2.0f) && !Objects2.equals(Locale.forLanguageTag(locale).getLanguage(), "") && !pendingRequests.containsKey(newKey)) {
                            file.mkdirs();
                            // Each request writes to a fresh UUID-named WAV file in the cache
                            // directory. The result is stored in the request, so a successful
                            // start sends its reply later instead of here.
                            SynthesisRequest newRequest = new SynthesisRequest(newKey, text, locale, methodCall.argument("voiceId"), rate, new File(file, UUID.randomUUID() + ".wav"), result);
                            pendingRequests.put(newKey, newRequest);
                            // While currentRequest stays set, later start calls fail the busy
                            // check.
                            systemVoiceExporter.currentRequest = newRequest;
                            // The timeout is armed before synthesis begins, so it also covers the
                            // time spent creating the engine.
                            systemVoiceExporter.mainHandler.postDelayed(new TimeoutRunnable(systemVoiceExporter, newRequest, 0), 8000L);
                            TextToSpeech textToSpeech = systemVoiceExporter.textToSpeech;
                            Context context = systemVoiceExporter.context;
                            // With no engine yet, a TextToSpeech is built with an InitListener. If
                            // an engine exists but ready is false, nothing starts here and the
                            // request waits as currentRequest.
                            if (textToSpeech == null) {
                                systemVoiceExporter.textToSpeech = new TextToSpeech(context, new InitListener(1, systemVoiceExporter));
                            } else if (systemVoiceExporter.ready) {
                                systemVoiceExporter.startSynthesis(newRequest);
                            }
                            return unit;
                        }
                    }
                    result.error("invalid_request", "Unsupported system voice request", null);
                    return unit;
                }
                result.error("synthesis_busy", "System voice synthesis is not ready", null);
                return unit;
        }
    }

    /**
     * Builds the status handler.
     */
    public SystemVoiceHandler(SystemVoiceExporter systemVoiceExporter, MethodCall methodCall, MethodResult methodResult) {
        this.variant = 0;
        this.systemVoiceExporter = systemVoiceExporter;
        this.methodCall = methodCall;
        this.methodResult = methodResult;
    }
}

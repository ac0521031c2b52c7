package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * System-voice export (app.telmerex/system_voice): synthesises one text at a time with the system
 * TextToSpeech into a WAV file in the cache. An export is answered {clipId, path} once its file is
 * written; it stays pending (at most 32) until `release` hands its file over.
 */
public final class SystemVoiceExporter {
    public final Context context;
    public final File cacheDir;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final Map<RequestIdentity, SynthesisRequest> pendingRequests = new LinkedHashMap<>();
    /** Released clips: clipId to the request identity that made it. */
    public final Map<String, RequestIdentity> exportedCache = new HashMap<>();
    public TextToSpeech textToSpeech;
    public boolean ready;
    public boolean shuttingDown;
    public SynthesisRequest currentRequest;

    public SystemVoiceExporter(Context context) {
        this.context = context;
        this.cacheDir = new File(context.getCacheDir(), "system_voice");
    }

    /** Every call names its owner and request; without both it is refused. */
    public static void validateIdentity(MethodCall call, MethodResult result, Callback handler) {
        Object ownerId = call.argument("ownerId");
        Object requestId = call.argument("requestId");
        if (!(ownerId instanceof String) || !(requestId instanceof String)
                || StringsKt.isBlank((String) ownerId) || StringsKt.isBlank((String) requestId)) {
            result.error("invalid_request", "Missing ownerId or requestId", null);
            return;
        }
        handler.invoke(new RequestIdentity((String) ownerId, (String) requestId));
    }

    public void startSynthesis(SynthesisRequest request) {
        TextToSpeech tts = textToSpeech;
        tts.setLanguage(Locale.forLanguageTag(request.locale));
        if (request.voiceId != null && tts.getVoices() != null) {
            for (Voice voice : tts.getVoices()) {
                if (voice.getName().equals(request.voiceId)) {
                    tts.setVoice(voice);
                }
            }
        }
        tts.setSpeechRate(request.rate);
        tts.setOnUtteranceProgressListener(new TtsProgressListener(1, this));
        if (tts.synthesizeToFile(request.text, new Bundle(), request.file, request.clipId) != TextToSpeech.SUCCESS) {
            fail(request, "System voice synthesis could not start");
        }
    }

    /** The engine's answer for the current request: the export is answered with its file. */
    public void finish(String clipId, boolean done) {
        SynthesisRequest request = currentRequest;
        if (request == null || !request.clipId.equals(clipId)) return;
        if (!done || request.file.length() == 0) {
            fail(request, "System voice synthesis failed");
            return;
        }
        currentRequest = null;
        request.ready = true;
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("clipId", request.clipId);
        answer.put("path", request.file.getAbsolutePath());
        request.result.success(answer);
    }

    /** Drops a request that has not been answered and answers it with an error. */
    public void fail(SynthesisRequest request, String message) {
        if (currentRequest == request) {
            currentRequest = null;
        }
        pendingRequests.remove(request.key);
        request.file.delete();
        request.result.error("synthesis_failed", message, null);
    }

    /** release: the clip's file now belongs to the Dart side; a later release answers true. */
    public Object cacheOutputFile(SynthesisRequest request) {
        pendingRequests.remove(request.key);
        exportedCache.put(request.clipId, request.key);
        return request.file.getAbsolutePath();
    }
}

package app.telmerex.telmerex;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTextToSpeech;

/**
 * Robolectric's TextToSpeech shadow as an installed system engine: it answers init with SUCCESS,
 * writes the files it is asked to synthesize, and while speaking reports each word's range
 * between the utterance's start and its end.
 */
@Implements(TextToSpeech.class)
public class SystemVoiceShadow extends ShadowTextToSpeech {
    private static final Pattern WORD = Pattern.compile("\\S+");

    /** Whether a new engine comes up by itself; a test clears it to keep an engine starting. */
    static boolean comesUp = true;

    @Implementation
    @Override
    protected void __constructor__(Context context, TextToSpeech.OnInitListener listener, String engine, String packageName, boolean useFallback) {
        super.__constructor__(context, listener, engine, packageName, useFallback);
        simulateSynthesizeToFileResult(TextToSpeech.SUCCESS);
        if (comesUp) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onInit(TextToSpeech.SUCCESS));
        }
    }

    @Implementation
    @Override
    protected int speak(CharSequence text, int queueMode, Bundle params, String utteranceId) {
        int result = super.speak(text, queueMode, params, utteranceId);
        if (result == TextToSpeech.SUCCESS && utteranceId != null) {
            new Handler(Looper.getMainLooper()).post(() -> {
                Matcher word = WORD.matcher(text);
                UtteranceProgressListener listener = getUtteranceProgressListener();
                while (listener != null && !isStopped() && word.find()) {
                    listener.onRangeStart(utteranceId, word.start(), word.end(), 0);
                }
            });
        }
        return result;
    }
}

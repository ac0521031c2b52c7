package app.telmerex.telmerex;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.speech.tts.Voice;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTextToSpeech;

import unnamed.LocalVideoBridge;

/**
 * Robolectric's TextToSpeech shadow as an installed system engine: it answers init with SUCCESS,
 * writes the files it is asked to synthesize as PCM WAVs (a plain tone whose length follows the
 * text), and while speaking reports each word's range between the utterance's start and its end.
 */
@Implements(TextToSpeech.class)
public class SystemVoiceShadow extends ShadowTextToSpeech {
    private static final Pattern WORD = Pattern.compile("\\S+");
    private static final int RATE = 16000;

    /** Whether a new engine comes up by itself; a test clears it to keep an engine starting. */
    static boolean comesUp = true;

    /**
     * The engine installed as a phone has it (the start command; the tests add their own voices):
     * its service listed for TTS_SERVICE, and local voices for en-US, en-GB and zh-CN, whose
     * languages are available.
     */
    public static void install() {
        ResolveInfo info = new ResolveInfo();
        info.serviceInfo = new ServiceInfo();
        info.serviceInfo.packageName = "org.example.tts";
        info.serviceInfo.name = "org.example.tts.EngineService";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(TextToSpeech.Engine.INTENT_ACTION_TTS_SERVICE), info);
        voice("en-us-x-local-female", Locale.US, "female");
        voice("en-gb-x-local-male", Locale.UK, "male");
        voice("zh-cn-x-local", Locale.SIMPLIFIED_CHINESE, null);
    }

    private static void voice(String name, Locale locale, String gender) {
        addVoice(new Voice(name, locale, Voice.QUALITY_HIGH, Voice.LATENCY_NORMAL, false,
                gender == null ? null : new HashSet<>(Collections.singleton(gender))));
        addLanguageAvailability(locale);
    }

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

    /**
     * The engine's file: 16-bit mono PCM at 16 kHz, a 440 Hz tone of 0.1 s per character, in place
     * of the text that the shadow writes before it answers (the answers reach the app's listener,
     * which posts them on, so the file is audio by the time they are handled).
     */
    @Implementation
    @Override
    protected int synthesizeToFile(CharSequence text, Bundle params, File file, String utteranceId) throws IOException {
        int result = super.synthesizeToFile(text, params, file, utteranceId);
        int samples = text.length() * RATE / 10;
        ByteBuffer pcm = ByteBuffer.allocate(samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        for (int i = 0; i < samples; i++) {
            pcm.putShort((short) (6000 * Math.sin(2 * Math.PI * 440 * i / RATE)));
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(LocalVideoBridge.wavHeader(RATE, samples));
            out.write(pcm.array());
        }
        return result;
    }
}

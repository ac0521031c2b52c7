/*
 * Runs one speech request on the session's TextToSpeech engine and reports the outcome to
 * MainActivity through completePreview, finishSpeech and sendPreviewEvent. It first checks that
 * the session is still current and usable. It then sets audio attributes and a progress listener
 * and chooses a voice: one requested by name, or for Simplified Chinese the best installed offline
 * voice, or else the plain locale. Finally it sets the rate and queues the text. The session's
 * cancelled, failed and started flags are the shared state that decides which report is sent.
 */
package unnamed;

import android.media.AudioAttributes;
import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;

import app.telmerex.telmerex.MainActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;

public final class SpeakTask implements Runnable {
    public final MainActivity activity;
    public final SpeechSession session;
    public final int mode;
    public final SpeakRequest request;
    public final String language;
    public final String voiceName;
    public final double speechRate;
    public final String text;

    public SpeakTask(MainActivity activity, SpeechSession session, int mode, SpeakRequest request, String language, String voiceName, double speechRate, String text) {
        this.activity = activity;
        this.session = session;
        this.mode = mode;
        this.request = request;
        this.language = language;
        this.voiceName = voiceName;
        this.speechRate = speechRate;
        this.text = text;
    }

    @Override
    public final void run() {
        final String languageTag = language;
        final double rate = speechRate;
        final String utterance = text;
        final MainActivity mainActivity = activity;
        final SpeechSession speechSession = session;
        // Returns without speaking or reporting when MainActivity has moved to another session or
        // this one was cancelled, so a task queued before a stop does nothing.
        if (mainActivity.activeSpeechSession != speechSession || speechSession.cancelled) return;

        TextToSpeech tts = speechSession.engine;
        int taskMode = mode;
        SpeakRequest speakRequest = request;
        // Only mode 0 with a live engine may speak; any other case marks the session failed and
        // reports both the preview and the session as failed.
        if (taskMode != 0 || tts == null) {
            speechSession.failed = true;
            mainActivity.completePreview(speakRequest, false);
            mainActivity.finishSpeech(speechSession, "failed", null);
            return;
        }

        try {
            tts.setAudioAttributes(new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                    .build());

            // The listener is installed before speak so progress callbacks for this request's
            // utterance id reach this session and request.
            tts.setOnUtteranceProgressListener(new UtteranceListener(mainActivity, speechSession, speakRequest, languageTag, utterance));

            final Locale locale = MainActivity.parseLocale(languageTag);
            final String requestedVoice = voiceName;
            Voice selected = null;
            int bestQuality = 0;
            // A named voice is used only if both its name and its language match; a name match in
            // another language is skipped. No match leaves selected null, and the branch below
            // then fails rather than falling back to the locale.
            if (requestedVoice != null) {
                Set<Voice> voices = tts.getVoices();
                if (voices != null) {
                    for (Voice voice : voices) {
                        if (!Objects2.equal(voice.getName(), requestedVoice)) continue;
                        if (Objects2.equal(voice.getLocale().getLanguage(), locale.getLanguage())) {
                            selected = voice;
                            break;
                        }
                    }
                }
            } else if (locale.equals(Locale.SIMPLIFIED_CHINESE)) {
                // Pick the highest-quality installed offline voice for the exact locale
                final Set<Voice> voiceSet = tts.getVoices();
                if (voiceSet != null) {
                    final ArrayList<Voice> list = new ArrayList<Voice>();
                    for (final Voice item : voiceSet) {
                        // A voice is dropped if its language or country differs, if it needs a
                        // network connection, or if its feature set contains "notInstalled".
                        if (!Objects2.equal(item.getLocale().getLanguage(), locale.getLanguage())
                                || (!Objects2.equal(item.getLocale().getCountry(), locale.getCountry()))
                                || (item.isNetworkConnectionRequired())
                                || (item.getFeatures() != null && item.getFeatures().contains("notInstalled"))) continue;
                        list.add(item);
                    }
                    final Iterator iterator = list.iterator();
                    if (iterator.hasNext()) {
                        selected = (Voice) iterator.next();
                        if (iterator.hasNext()) {
                            bestQuality = selected.getQuality();
                            // Strict less-than keeps the earlier voice on ties: qualities 300,
                            // 400, 400 in iteration order end with the first 400 voice. With a
                            // single candidate the loop is skipped and that voice is used.
                            do {
                                final Voice voice = (Voice) iterator.next();
                                final int quality = voice.getQuality();
                                Voice best = selected;
                                int highestQuality = bestQuality;
                                if (bestQuality < quality) {
                                    best = voice;
                                    highestQuality = quality;
                                }
                                selected = best;
                                bestQuality = highestQuality;

                            } while (iterator.hasNext());
                        }
                    }
                }
            }

            // With no chosen voice, setLanguage is tried only when no name was requested; a
            // negative result means missing or unsupported language data. These failure paths
            // report "voice_unavailable" through finishSpeech without calling completePreview.
            if (selected != null) {
                if (tts.setVoice(selected) != TextToSpeech.SUCCESS) {
                    speechSession.failed = true;
                    mainActivity.finishSpeech(speechSession, "failed", "voice_unavailable");
                    return;
                }
            }
            else if (requestedVoice != null || tts.setLanguage(locale) < 0) {
                speechSession.failed = true;
                mainActivity.finishSpeech(speechSession, "failed", "voice_unavailable");
                return;
            }
            // The double rate is narrowed to the float that setSpeechRate takes.
            tts.setSpeechRate((float) rate);
            // Set before speak so that an exception from here on is handled in the catch as a
            // preview event instead of ending the session.
            speechSession.started = true;
            // QUEUE_FLUSH drops anything still queued on the engine. The request's utteranceId
            // links later listener callbacks to this request. A non-error result only means the
            // text was queued.
            if (tts.speak(utterance, TextToSpeech.QUEUE_FLUSH, null, speakRequest.utteranceId) == TextToSpeech.ERROR) {
                speechSession.failed = true;
                mainActivity.completePreview(speakRequest, false);
                mainActivity.finishSpeech(speechSession, "failed", null);
            } else {
                mainActivity.completePreview(speakRequest, true);
            }
        }
        catch (final Exception ex) {
            mainActivity.completePreview(speakRequest, false);
            // Before started is set, an exception fails the whole session. After it, the session
            // is left to the listener, and only a failed preview event with "enqueue_exception" is
            // sent.
            if (!speechSession.started) {
                speechSession.failed = true;
                mainActivity.finishSpeech(speechSession, "failed", null);
            } else {
                MainActivity.sendPreviewEvent(mainActivity, speakRequest, "failed", null, null, "enqueue_exception", 12);
            }
        }
    }
}

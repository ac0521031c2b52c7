/*
 * Tests MainActivity's speech channel, its media session and ReadingPlaybackService, with
 * Robolectric's TextToSpeech shadow as the engine. Every call the native side makes to Dart is
 * recorded as a string in dart. post sends a call and leaves it queued, while call also idles the
 * main looper and reduces the answer to its value or error code. Single runOneTask steps let a
 * test slip a pause or volume change in between the engine's own events. Other tests cover voice
 * listing, preview claims, media commands and session ownership, the foreground playback service
 * and battery metrics.
 */
package app.telmerex.telmerex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static app.telmerex.telmerex.ChannelCalls.args;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowService;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;

import unnamed.EngineMessenger;

/** Reading aloud with the system voice (SystemVoiceShadow plays the installed engine), preview and the media session. */
@RunWith(RobolectricTestRunner.class)
public class ReadingAloudTest {
    private MainActivity activity;
    /** What the Dart side heard: "method arguments". */
    private final List<String> dart = new ArrayList<>();
    /**
     * One shadow of the main looper is shared by all steps, both to run queued tasks and to
     * advance its clock.
     */
    private final ShadowLooper looper = shadowOf(Looper.getMainLooper());

    @Before
    public void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.messenger.setListener(new EngineMessenger.Listener() {
            @Override
            public void onEvent(String channel, Object event) {
            }

            @Override
            public void onMethodCall(String channel, String method, Object arguments) {
                // Arguments are rendered with the map's toString, so the expected strings below
                // depend on its key order.
                dart.add(method + " " + arguments);
            }
        });
    }

    /** Sends a speech call as the Dart side does; the answer lands in it once given. */
    private Object[] post(String method, Map<String, Object> args) {
        return ChannelCalls.send(activity, "app.telmerex/speech", method, args);
    }

    private Object call(String method, Map<String, Object> args) {
        Object[] answer = post(method, args);
        looper.idle();
        // Success gives the value, an error gives its code, and a code slot still null after
        // idling gives "unanswered".
        return answer[0] == null ? "unanswered" : "success".equals(answer[0]) ? answer[1] : answer[0];
    }

    private ShadowTextToSpeech engine() {
        return shadowOf(activity.textToSpeech);
    }

    @Test
    public void speakReadsSentenceBySentenceWithProgressThenFinishes() {
        // The text is queued as two sentences, and the first keeps its trailing space.
        assertEquals(true, call("speak", args("text", "The cat sat. It slept.")));

        assertEquals(Arrays.asList("The cat sat. ", "It slept."), engine().getSpokenTextList());
        // Progress positions are in the whole text: The at 0, cat at 4, sat. at 8 with length 4;
        // the second sentence opens with a zero-length non-word event at 13, then It at 13 and
        // slept. at 16 with length 6.
        assertEquals(Arrays.asList(
                "progress {location=0, length=3}", "progress {location=4, length=3}", "progress {location=8, length=4}",
                "progress {location=13, length=0, isWordBoundary=false}",
                "progress {location=13, length=2}", "progress {location=16, length=6}",
                "finished null"), dart);
        assertNull(activity.currentUtteranceId);
        // With reading finished there is nothing to resume.
        assertEquals(false, call("resume", null));
    }

    @Test
    public void aPauseThatNothingAnswersStopsTheUtteranceAfter800Ms() {
        post("speak", args("text", "One two three."));
        // Only the speak call runs here; the engine's own events stay queued.
        looper.runOneTask();
        // The engine has ended the utterance, but neither its words nor its end reach the app.
        activity.textToSpeech.setOnUtteranceProgressListener(null);
        activity.utteranceState.completed = true;
        Object[] paused = post("pause", null);
        // At 799 ms the pause is still unanswered; one more millisecond reaches 800, and its
        // fallback answers true and stops the engine.
        looper.idleFor(Duration.ofMillis(799));
        assertNull(paused[0]);

        looper.idleFor(Duration.ofMillis(1));
        assertEquals(true, ChannelCalls.value(paused));
        assertTrue(engine().isStopped());
        assertNull(activity.currentUtteranceId);
    }

    @Test
    public void pauseStopsAtTheWordAndResumeSpeaksOnFromIt() {
        post("speak", args("text", "One two three. Four five."));
        looper.runOneTask();
        Object[] paused = post("pause", null);
        // The engine starts the utterance and reaches "three." before the pause arrives.
        looper.runOneTask();
        looper.runOneTask();
        looper.idle();

        assertEquals(true, ChannelCalls.value(paused));
        assertTrue(engine().isStopped());
        assertFalse(dart.contains("finished null"));
        // A second pause while already paused still answers true.
        assertEquals(true, call("pause", null));

        assertEquals(true, call("resume", null));
        // Resuming speaks again from the word the pause stopped on: after the original sentence
        // come three. on its own and then Four five.
        assertEquals(Arrays.asList("One two three. ", "three. ", "Four five."), engine().getSpokenTextList());
        assertEquals("finished null", dart.get(dart.size() - 1));
    }

    @Test
    public void setVolumeWhileSpeakingSpeaksOnFromTheWordAtTheNewVolume() {
        post("speak", args("text", "One two three. Four five."));
        looper.runOneTask();
        Object[] volume = post("setVolume", args("volume", 0.5));
        // The engine reaches "three." before the call arrives.
        looper.runOneTask();
        looper.runOneTask();
        looper.runOneTask();

        assertEquals(true, ChannelCalls.value(volume));
        // The volume change restarted speech at three. instead of changing the running utterance.
        assertEquals(Arrays.asList("One two three. ", "three. "), engine().getSpokenTextList());
        // The last parameters given to speak carry the new volume exactly.
        assertEquals(0.5f, ShadowTextToSpeech.getLastParams().getFloat(TextToSpeech.Engine.KEY_PARAM_VOLUME), 0f);
    }

    @Test
    public void engineErrorEndsReadingAndIsReported() {
        post("speak", args("text", "One. Two."));
        looper.runOneTask();
        // Reports a synthesis error for the utterance in progress.
        engine().getUtteranceProgressListener().onError(activity.currentUtteranceId, TextToSpeech.ERROR_SYNTHESIS);
        looper.idle();

        assertEquals("error null", dart.get(dart.size() - 1));
        // Only the first sentence had been queued before the error; the second is never spoken.
        assertEquals(Collections.singletonList("One. "), engine().getSpokenTextList());
        assertEquals(false, call("resume", null));
    }

    @Test
    public void voiceListHoldsEnglishVoicesWithTheirGender() {
        // An English voice with a male feature and a German one without features; only the English
        // voice is listed.
        ShadowTextToSpeech.addVoice(new Voice("en-us-x-male", Locale.US, Voice.QUALITY_HIGH, Voice.LATENCY_NORMAL, false,
                new HashSet<>(Collections.singleton("male"))));
        ShadowTextToSpeech.addVoice(new Voice("de-de-x-a", Locale.GERMANY, Voice.QUALITY_HIGH, Voice.LATENCY_NORMAL, false, null));

        List<?> voices = (List<?>) call("availableVoices", null);

        assertEquals(1, voices.size());
        Map<?, ?> voice = (Map<?, ?>) voices.get(0);
        assertEquals("en-us-x-male", voice.get("id"));
        // The locale is given as its language tag.
        assertEquals("en-US", voice.get("locale"));
        assertEquals("male", voice.get("gender"));
        assertEquals(true, ((Map<?, ?>) call("systemVoiceStatus", null)).get("ready"));
    }

    @Test
    public void speakRules() {
        ShadowTextToSpeech.addVoice(new Voice("en-gb-x-a", Locale.UK, Voice.QUALITY_HIGH, Voice.LATENCY_NORMAL, false, null));
        // Empty text, an unknown voice and a voice of another language are refused before speaking.
        assertEquals(false, call("speak", args("text", "")));
        assertEquals(false, call("speak", args("text", "Hello.", "voiceId", "nobody")));
        assertEquals(false, call("speak", args("text", "Hello.", "voiceId", "en-gb-x-a")));
        assertTrue(engine().getSpokenTextList().isEmpty());
        // Giving the voice's language as " en-GB ", surrounding spaces included, makes the same
        // voice acceptable.
        assertEquals(true, call("speak", args("text", "Hello.", "voiceId", "en-gb-x-a", "languageCode", " en-GB ")));

        // The engine rate is twice the rate, clamped to 0.5..1.6.
        call("speak", args("text", "Hello.", "rate", 1.0));
        // Worked: rate 1.0 doubles to 2.0, is clamped to 1.6 and kept as 160; rate 0.2 doubles to
        // 0.4, is raised to 0.5 and kept as 50. Both values are read by reflection from the
        // TextToSpeech's mParams field.
        assertEquals(160, ((Bundle) ReflectionHelpers.getField(activity.textToSpeech, "mParams")).getInt("rate"));
        call("speak", args("text", "Hello.", "rate", 0.2));
        assertEquals(50, ((Bundle) ReflectionHelpers.getField(activity.textToSpeech, "mParams")).getInt("rate"));
    }

    @Test
    public void previewIsAnsweredWhenItStartsAndStops() {
        // Makes en-US available, so the preview's engine can use it.
        ShadowTextToSpeech.addLanguageAvailability(Locale.US);
        Object[] preview = post("preview", args("text", "Hello there", "ownerId", "card", "requestId", "p1"));
        looper.runOneTask();
        // The preview's own engine answers init; the preview is queued and answered.
        looper.runOneTask();
        assertEquals(true, ChannelCalls.value(preview));
        // The engine is taken from the active speech session so that its shutdown can be checked
        // after stopPreview.
        TextToSpeech engine = activity.activeSpeechSession.engine;
        assertEquals("Hello there", shadowOf(engine).getLastSpokenText());

        Object[] stop = post("stopPreview", args("ownerId", "card", "requestId", "p1"));
        looper.idle();

        assertEquals(true, ChannelCalls.value(stop));
        assertTrue(shadowOf(engine).isShutdown());
        assertNull(activity.activeSpeechSession);
        assertEquals(Arrays.asList("previewState {ownerId=card, requestId=p1, state=started}",
                "previewState {ownerId=card, requestId=p1, state=stopped}"), dart);
    }

    @Test
    public void previewWithoutTheVoiceFailsAndReleasesItsClaim() {
        // A missing voice fails the preview, reports voice_unavailable and clears the request's
        // claim.
        assertEquals(false, call("preview", args("text", "Hello", "ownerId", "card", "requestId", "p1", "voiceId", "nobody")));
        assertEquals(Collections.singletonList(
                "previewState {ownerId=card, requestId=p1, state=failed, code=voice_unavailable}"), dart);
        assertNull(activity.activeSpeechRequest);
        // Blank text is refused; a stopped request does not start again.
        assertEquals(false, call("preview", args("text", "  ")));
        // observePreview claims card/p2, so a preview by another owner is refused while that claim
        // is held.
        assertEquals(true, call("observePreview", args("ownerId", "card", "requestId", "p2")));
        assertEquals(false, call("preview", args("text", "Hi", "ownerId", "other", "requestId", "p3")));
        assertEquals(true, call("stopPreview", args("ownerId", "card", "requestId", "p2")));
        assertEquals(false, call("preview", args("text", "Hi", "ownerId", "card", "requestId", "p2")));
    }

    private Intent mediaButton(String ownerId, String requestId, String command) {
        // Each broadcast names the media session's token, an owner, a request id and a command.
        return new Intent(activity, ReadingMediaCommandReceiver.class)
                .putExtra("session", activity.mediaSession.getSessionToken())
                .putExtra("ownerId", ownerId).putExtra("requestId", requestId).putExtra("command", command);
    }

    @Test
    public void mediaCommandOfTheClaimedSessionReachesTheDartSide() {
        assertEquals(true, call("claimMediaSession", args("ownerId", "book", "requestId", "r1", "kind", "reader")));
        assertEquals(true, call("updateMediaSession", args("ownerId", "book", "requestId", "r1", "title", "Chapter one")));

        activity.sendBroadcast(mediaButton("book", "r1", "next"));
        activity.sendBroadcast(mediaButton("book", "old", "pause"));
        activity.sendBroadcast(mediaButton("book", "r1", "eject"));
        looper.idle();

        // Only the claimed request with a known command reaches Dart; the old request id and the
        // unknown eject command are dropped.
        assertEquals(Collections.singletonList("mediaCommand {command=next, position=null, ownerId=book, requestId=r1}"), dart);
    }

    @Test
    public void foreignOwnerCannotTouchTheSession() {
        assertEquals(true, call("claimMediaSession", args("ownerId", "book", "requestId", "r1", "kind", "original")));
        Map<String, Object> foreign = args("ownerId", "book", "requestId", "r0", "title", "Other");

        // Same owner but request r0 instead of the claimed r1, so every session call below is
        // refused.
        assertEquals(false, call("updateMediaSession", foreign));
        assertEquals(false, call("prepareMediaPlayback", foreign));
        assertEquals(false, call("setMediaArtwork", foreign));
        assertEquals(false, call("clearMediaSession", foreign));
        // Neither the claim nor the refused calls created a media session.
        assertNull(activity.mediaSession);
        // A second claim is refused while r1 holds the session, and only r1 can clear it, which
        // also drops the owner.
        assertEquals(false, call("claimMediaSession", args("ownerId", "book", "requestId", "r2", "kind", "radio")));
        assertEquals(true, call("clearMediaSession", args("ownerId", "book", "requestId", "r1")));
        assertNull(activity.ownerId);
    }

    @Test
    public void playbackServiceRunsInTheForegroundAndStopsAfterItsPausedTimeout() {
        call("claimMediaSession", args("ownerId", "book", "requestId", "r1", "kind", "reader"));
        call("updateMediaSession", args("ownerId", "book", "requestId", "r1", "title", "Chapter one"));
        call("speak", args("text", "Done."));
        // The reader spoke and finished: the app's last start is the paused one.
        Intent start = null;
        // Drains every recorded service start and keeps the last one.
        for (Intent next; (next = shadowOf(activity.getApplication()).getNextStartedService()) != null; ) {
            start = next;
        }
        assertNotNull(start);
        assertTrue(start.getBooleanExtra("paused", false));

        ReadingPlaybackService service = Robolectric.buildService(ReadingPlaybackService.class, start).create().get();
        // Called by hand because create() on the service controller runs only onCreate and does
        // not deliver the start intent.
        service.onStartCommand(start, 0, 1);
        ShadowService shadow = shadowOf(service);
        // The service is promoted to the foreground as a media-playback service with notification
        // id 20433.
        assertEquals(20433, shadow.getLastForegroundNotificationId());
        assertEquals(ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK, service.getForegroundServiceType());
        Notification notification = shadow.getLastForegroundNotification();
        // The service is paused, so the notification's second action offers play.
        assertEquals("play", notification.actions[1].title);

        // Nine minutes of looper time leave the service running; the tenth minute makes it stop
        // itself.
        looper.idleFor(Duration.ofMinutes(9));
        assertFalse(shadow.isStoppedBySelf());
        looper.idleFor(Duration.ofMinutes(1));
        assertTrue(shadow.isStoppedBySelf());
    }

    @Test
    public void playbackServiceIgnoresStartsOfAnotherOwner() {
        call("claimMediaSession", args("ownerId", "book", "requestId", "r1", "kind", "reader"));
        // Same owner, but request r0 while r1 holds the claim.
        Intent start = new Intent(activity, ReadingPlaybackService.class).putExtra("ownerId", "book")
                .putExtra("requestId", "r0").putExtra("paused", true)
                .putExtra("notification", new Notification.Builder(activity, "telmerex-reading").build());

        ReadingPlaybackService service = Robolectric.buildService(ReadingPlaybackService.class, start).create().get();
        service.onStartCommand(start, 0, 1);

        // That start is ignored: there is no foreground notification and no pending resume.
        assertNull(shadowOf(service).getLastForegroundNotification());
        assertNull(service.pendingResume);
    }

    @Test
    public void qualificationMetricsReportDeviceAndBattery() {
        // Sent sticky so the metrics query can read it later: level 45 of scale 100 gives 0.45,
        // and temperature 312 in tenths of a degree gives 31.2 °C.
        activity.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra("level", 45).putExtra("scale", 100).putExtra("temperature", 312));

        Map<?, ?> metrics = (Map<?, ?>) call("qualificationMetrics", null);

        assertEquals("android", metrics.get("platform"));
        assertEquals(0.45, metrics.get("batteryLevel"));
        assertEquals(31.2, metrics.get("batteryTemperatureC"));
        assertEquals(false, metrics.get("lowPowerMode"));
        assertEquals(0, metrics.get("thermalState"));
        // The OS version ends with the SDK level the test runs on.
        assertTrue(((String) metrics.get("osVersion")).endsWith("(API 35)"));
    }
}

/*
 * Drives MainActivity's speech, system voice and widget sync channels the way the Dart side would,
 * and checks what they answer and which calls they send back. Each test builds a fresh activity
 * whose messenger listener records every Android-to-Dart call in events. Calls go out through
 * ChannelCalls, and the main looper is idled until an answer comes or about 100 rounds pass. The
 * recogniser, microphone, audio recording, text-to-speech engine and widget manager are all
 * Robolectric shadows set up per test. Permission prompts are answered by hand through
 * onRequestPermissionsResult.
 */
package app.telmerex.telmerex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static app.telmerex.telmerex.ChannelCalls.args;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.os.Looper;
import android.speech.RecognitionService;
import android.speech.SpeechRecognizer;
import android.speech.tts.TextToSpeech;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowTextToSpeech;

import unnamed.EngineMessenger;

@RunWith(RobolectricTestRunner.class)
public class SpeechVoiceSyncTest {
    /**
     * Channel names must match the ones MainActivity registers, or the sends reach no handler.
     */
    private static final String SPEECH = "app.telmerex/speech_recognition";
    private static final String VOICE = "app.telmerex/system_voice";

    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    /** What reached the Dart side: "method {args}" per call on the speech channel. */
    private final List<String> events = Collections.synchronizedList(new ArrayList<>());

    @Before
    public void start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Only method calls are recorded; events on event channels are ignored, so the assertions
        // on events see transcript, error and PCM calls only.
        activity.messenger.setListener(new EngineMessenger.Listener() {
            @Override
            public void onEvent(String channel, Object event) {
            }

            @Override
            public void onMethodCall(String channel, String method, Object arguments) {
                events.add(method + " " + arguments);
            }
        });
    }

    /** Sends a call and returns its answer ("error code" for errors), or null if none came. */
    private Object call(String channel, String method, Map<String, Object> args) throws InterruptedException {
        // The returned array is filled as the answer arrives, possibly later; answer[0] stays null
        // while the call is parked.
        Object[] answer = ChannelCalls.send(activity, channel, method, args);
        // Up to 100 rounds of 10 ms looper time each. A call still unanswered after that returns
        // null, which tests use to show a call is parked.
        for (int i = 0; i < 100 && answer[0] == null; i++) {
            idle();
        }
        // A success with a null value becomes the string "null", so it is not confused with no
        // answer. For example, stopOwned succeeding returns "null", while a parked start returns
        // null.
        return !"success".equals(answer[0]) ? answer[0] : answer[1] == null ? "null" : answer[1];
    }

    private static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        // The real sleep gives other threads time to run, such as PCM capture, which the looper
        // alone does not advance.
        Thread.sleep(5);
    }

    private void grant() {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
    }

    /** A recognition service is installed, so SpeechRecognizer reports itself available. */
    private void installRecognizer() {
        // The shadow package manager resolves the recognition service intent to this entry, which
        // is enough for the recogniser to report itself available.
        ResolveInfo info = new ResolveInfo();
        info.serviceInfo = new ServiceInfo();
        info.serviceInfo.packageName = "org.example.asr";
        info.serviceInfo.name = "org.example.asr.Service";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(RecognitionService.SERVICE_INTERFACE), info);
    }

    private static Bundle results(String text) {
        Bundle bundle = new Bundle();
        bundle.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList(text)));
        return bundle;
    }

    private void answerPermission(boolean granted) {
        // 7021 is the request code the activity is expected to have used when it asked for
        // RECORD_AUDIO.
        activity.onRequestPermissionsResult(7021, new String[] {Manifest.permission.RECORD_AUDIO},
                new int[] {granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
    }

    @Test
    public void recognitionSendsPartialAndFinalTranscripts() throws Exception {
        grant();
        installRecognizer();
        // Both the permission and the recogniser must be present first, or the start is parked or
        // refused instead of answering "listening".
        assertEquals("listening", call(SPEECH, "startOwned", args("locale", "en-US", "ownerId", "o", "requestId", "r")));
        ShadowSpeechRecognizer recognizer = shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
        recognizer.triggerOnPartialResults(results("hello"));
        // A result while listening is kept; the next ones join it after a space.
        recognizer.triggerOnResults(results("hello world"));
        recognizer.triggerOnPartialResults(results("how are"));
        // Stopping answers at once, before the recogniser delivers its last result.
        assertEquals("null", call(SPEECH, "stopOwned", args("ownerId", "o", "requestId", "r")));
        // This result arrives after the stop, replaces the partial "how are", and is sent as the
        // final transcript.
        recognizer.triggerOnResults(results("how are you today"));
        // The standalone result "hello world" sends nothing itself; it only becomes the prefix for
        // the next partial and for the final text.
        assertEquals(Arrays.asList(
                "transcript {ownerId=o, requestId=r, text=hello, final=false}",
                "transcript {ownerId=o, requestId=r, text=hello world how are, final=false}",
                "transcript {ownerId=o, requestId=r, text=hello world how are you today, final=true}"), events);
    }

    @Test
    public void aNewStartInterruptsTheRunningRequest() throws Exception {
        grant();
        installRecognizer();
        // A start with no owner runs under the owner "legacy" and the request "legacy-untagged".
        assertEquals("listening", call(SPEECH, "start", args()));
        assertEquals("listening", call(SPEECH, "startOwned", args("ownerId", "o", "requestId", "r")));
        // Only the displaced request hears about it, as a single interrupted error; the new start
        // answers normally.
        assertEquals(Collections.singletonList("error {ownerId=legacy, requestId=legacy-untagged, code=interrupted}"), events);
    }

    @Test
    public void pcmCaptureSendsSamplesUntilStopped() throws Exception {
        grant();
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] audioData, int offsetInShorts, int sizeInShorts, boolean isBlocking) {
                // Every read fills the whole buffer with the same sample and reports it full, so
                // capture never runs short.
                Arrays.fill(audioData, offsetInShorts, offsetInShorts + sizeInShorts, (short) 16384);
                return sizeInShorts;
            }
        });
        assertEquals("listening", call(SPEECH, "startPcmOwned", args("ownerId", "o", "requestId", "p")));
        // Waits until at least one pcm call has come, so the stop below interrupts a capture that
        // has produced data.
        for (int i = 0; i < 100 && events.isEmpty(); i++) {
            idle();
        }
        assertEquals("null", call(SPEECH, "stopPcmOwned", args("ownerId", "o", "requestId", "p")));
        // Stopping ends the capture asynchronously, so the test waits until the last event is
        // pcmFinished.
        for (int i = 0; i < 100 && !events.get(events.size() - 1).startsWith("pcmFinished"); i++) {
            idle();
        }
        String first = events.get(0);
        // The samples arrive as a float array, whose default toString gives the "[F@" prefix. The
        // rate is fixed at 16000.
        assertTrue(first, first.startsWith("pcm {ownerId=o, requestId=p, samples=[F@") && first.endsWith("sampleRate=16000}"));
        assertEquals("pcmFinished {ownerId=o, requestId=p}", events.get(events.size() - 1));
        // Once finished, the activity drops its capture, so a new start would not find a stale
        // one.
        assertEquals(null, activity.speechRecognition.pcmCapture);
    }

    @Test
    public void microphonePermissionIsAskedAndAnswered() throws Exception {
        // No grant and no prompt answered yet, so the state is neither granted nor denied.
        assertEquals("undetermined", call(SPEECH, "microphonePermission", args()));
        assertEquals(null, call(SPEECH, "requestMicrophoneAccess", args()));
        // A start without the permission waits for the same answer.
        assertEquals(null, call(SPEECH, "startPcmOwned", args("ownerId", "o", "requestId", "p")));
        answerPermission(false);
        idle();
        assertEquals("denied", call(SPEECH, "microphonePermission", args()));
        // A denial clears both the pending prompt and the parked start.
        assertEquals(null, activity.speechRecognition.permissionRequest);
        assertEquals(null, activity.speechRecognition.activeRequest);
    }

    @Test
    public void cancellingAParkedPcmStartAnswersItUnavailable() throws Exception {
        // Sent without waiting: with no permission the start parks, and its answer array is
        // checked afterwards.
        Object[] parked = ChannelCalls.send(activity, SPEECH, "startPcmOwned", args("ownerId", "o", "requestId", "p"));
        idle();
        // The cancel itself answers true, and it also settles the parked start.
        assertEquals(true, call(SPEECH, "cancelPcmOwned", args("ownerId", "o", "requestId", "p")));
        assertEquals("unavailable", ChannelCalls.value(parked));
        assertEquals(null, activity.speechRecognition.activeRequest);
    }

    @Test
    public void aGrantedPermissionStartsTheParkedRecognition() throws Exception {
        installRecognizer();
        // Without the permission this start parks, answering nothing.
        assertEquals(null, call(SPEECH, "startOwned", args("ownerId", "o", "requestId", "r")));
        grant();
        answerPermission(true);
        // Checked right after the answer with no idling, so a granted answer must start the
        // recogniser synchronously.
        assertTrue(activity.speechRecognition.listening);
        assertEquals("granted", call(SPEECH, "microphonePermission", args()));
    }

    @Test
    public void aPendingPermissionRequestIsInterruptedWhenTheActivityEnds() throws Exception {
        Object[] answer = ChannelCalls.send(activity, SPEECH, "requestMicrophoneAccess", args());
        idle();
        // Destroying the activity must settle the pending request with an error, not leave it
        // hanging.
        controller.destroy();
        assertEquals("error microphone_permission_unavailable", answer[0]);
    }

    private Map<String, Object> export(String text, String locale, Object rate) {
        // The request id is the text length followed by the locale: "Hello there." with "en-US"
        // gives "12en-US", which the release below relies on.
        return args("ownerId", "o", "requestId", text.length() + locale, "text", text, "locale", locale, "rate", rate);
    }

    @Test
    public void exportWritesAWavAndReleaseHandsItOver() throws Exception {
        Object[] answer = ChannelCalls.send(activity, VOICE, "export", export("Hello there.", "en-US", 1.0));
        idle();
        // The system engine comes up.
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // Set before init, so the synthesis the export starts reports success and writes the file.
        shadowOf(tts).simulateSynthesizeToFileResult(TextToSpeech.SUCCESS);
        // The shadow engine does not finish starting on its own; init is completed by hand to let
        // the parked export run.
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        idle();
        Map<?, ?> clip = (Map<?, ?>) ChannelCalls.value(answer);
        File wav = new File((String) clip.get("path"));
        assertTrue(wav.getName().endsWith(".wav") && wav.length() > 0);
        assertEquals("Hello there.", shadowOf(tts).getLastSynthesizeToFileText());
        Map<String, Object> release = args("ownerId", "o", "requestId", "12en-US", "clipId", clip.get("clipId"));
        // The first release answers with the clip's path; asking again answers true instead.
        assertEquals(wav.getPath(), call(VOICE, "release", release));
        assertEquals(true, call(VOICE, "release", release));
    }

    @Test
    public void exportRefusesBadRequestsAndASecondWhileBusy() throws Exception {
        // 4001 characters, a length the export refuses.
        char[] tooLong = new char[4001];
        Arrays.fill(tooLong, 'a');
        assertEquals("error invalid_request", call(VOICE, "export", export(new String(tooLong), "en-US", 1.0)));
        // These are refused in turn: a rate of 2.5, an empty locale, and a request with no owner,
        // request id or rate.
        assertEquals("error invalid_request", call(VOICE, "export", export("Hello", "en-US", 2.5)));
        assertEquals("error invalid_request", call(VOICE, "export", export("Hello", "", 1.0)));
        assertEquals("error invalid_request", call(VOICE, "export", args("text", "Hello", "locale", "en-US")));
        // The engine is still starting, so the first export waits and a second is refused.
        SystemVoiceShadow.comesUp = false;
        try {
            assertEquals(null, call(VOICE, "export", export("Hello", "de-DE", 1.0)));
            assertEquals("error synthesis_busy", call(VOICE, "export", export("Hello again", "en-US", 1.0)));
        } finally {
            // Restored in finally so a failed assertion does not leave the engine stuck for later
            // tests.
            SystemVoiceShadow.comesUp = true;
        }
    }

    @Test
    public void syncStoresTheWidgetPayloadAndRefreshesBothWidgets() throws Exception {
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(activity));
        // Only the notes widget is placed; the brush widget's refresh is checked through the
        // broadcast instead.
        int notes = widgets.createWidget(TelmerexNotesWidgetProvider.class, R.layout.widget_notes);
        Map<String, Object> payload = args("day", "2026-12-16", "empty", false,
                "notes", Collections.singletonList(args("id", "n1", "front", "apple", "back", "苹果")));
        // Sync answers a null success once the payload is stored and the widgets are redrawn.
        assertEquals("null", call("app.telmerex/sync", "sync", payload));
        String stored = activity.getSharedPreferences("telmerex_home_widget", 0).getString("payload", null);
        assertTrue(stored, stored.contains("\"front\":\"apple\""));
        TextView card = widgets.getViewFor(notes).findViewById(R.id.notes_card_0);
        assertEquals("apple", card.getText().toString());
        // The brush widget is refreshed by an explicit update broadcast aimed at its provider,
        // which is the first broadcast sent.
        Intent update = shadowOf(activity.getApplication()).getBroadcastIntents().get(0);
        assertEquals(AppWidgetManager.ACTION_APPWIDGET_UPDATE, update.getAction());
        assertEquals(TelmerexBrushWidgetProvider.class.getName(), update.getComponent().getClassName());
    }
}

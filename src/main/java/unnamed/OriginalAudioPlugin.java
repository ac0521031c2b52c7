/*
 * Bridges a method channel and an event channel to a set of Media3-style audio players keyed by a
 * caller-chosen id. setSource checks the URI and optional clip bounds, builds a player, registers
 * its holder in players and starts preparing it. Every later call looks up that holder by the same
 * id. play, seek and setSource leave their MethodResult pending on the holder and post a
 * ResultTimeout task on the main-thread handler after prepareTimeoutMs. sendEvent pushes id-tagged
 * maps to whatever sink onResult last stored and onCancel cleared, and release detaches both
 * channels and releases every holder.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.security.NetworkSecurityPolicy;

import androidx.media3.common.C;

import app.telmerex.telmerex.MainActivity;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Registered as the handler of both channels in the constructor, so its callbacks arrive through
 * those channel wrappers.
 */
public final class OriginalAudioPlugin implements EventStreamHandler, CancellableCallback {
    public final Context appContext;
    /**
     * Outgoing stream that sendEvent writes to through eventSink, not through this wrapper
     * directly.
     */
    public final EventChannelWrapper eventChannel;
    /**
     * Null while no listener is attached, and sendEvent drops events while it is null.
     */
    public EventSink eventSink;
    /**
     * Bound to the main looper, so every ResultTimeout runs on the main thread.
     */
    public final Handler handler;
    public final ChannelWrapper methodChannel;
    public final long prepareTimeoutMs;
    /**
     * Maps player id to AudioPlayerHolder. sendEvent compares against this map to reject holders
     * that were closed or replaced.
     */
    public final LinkedHashMap players;
    public final long pollIntervalMs;

    public OriginalAudioPlugin(MainActivity activity, BinaryMessenger messenger) {
        // Throws NullPointerException for a null messenger before any channel is created.
        messenger.getClass();
        this.appContext = activity.getApplicationContext();
        this.methodChannel = new ChannelWrapper(messenger, "app.telmerex/original_audio_media3");
        this.eventChannel = new EventChannelWrapper(messenger, "app.telmerex/original_audio_media3_events");
        this.handler = new Handler(Looper.getMainLooper());
        this.players = new LinkedHashMap();
        this.prepareTimeoutMs = 8000L;
        this.pollIntervalMs = 80L;
        // Handlers are attached last, once every field they read has been set.
        this.methodChannel.setMethodCallHandler(this);
        this.eventChannel.setStreamHandler(this);
    }

    public final void release() {
        this.methodChannel.setMethodCallHandler(null);
        this.eventChannel.setStreamHandler(null);
        // Releases holders while iterating a list copy of the map's values, and only then empties
        // the map.
        Iterator it = CollectionsKt.toList(this.players.values()).iterator();
        while (it.hasNext()) {
            ((AudioPlayerHolder) it.next()).release();
        }
        this.players.clear();
        // Drops the sink so nothing is sent after release.
        this.eventSink = null;
    }

    public final void sendEvent(AudioPlayerHolder audioPlayerHolder, Map map) {
        EventSink eventSink;
        // Released holders never emit.
        if (audioPlayerHolder.released) {
            return;
        }
        String playerId = audioPlayerHolder.id;
        // The holder must still be the one registered under its id. Example: if "a" is closed and
        // a new "a" is created, late events from the old holder fail this identity check and are
        // dropped. Events are also dropped when no sink is attached.
        if (this.players.get(playerId) != audioPlayerHolder || (eventSink = this.eventSink) == null) {
            return;
        }
        Map event;
        // An empty map becomes just {id}. Otherwise the payload is copied, so the caller's map is
        // left unchanged and "id" replaces any key of that name.
        if (map.isEmpty()) {
            event = Collections.singletonMap("id", playerId);
        } else {
            LinkedHashMap copy = new LinkedHashMap(map);
            copy.put("id", playerId);
            event = copy;
        }
        eventSink.success(event);
    }

    @Override
    public final void onCancel() {
        this.eventSink = null;
    }

    @Override
    public final void onMethodCall(MethodCall methodCall, MethodResult methodResult) {
        AudioPlayerHolder audioPlayerHolder;
        KeyValue[] fields;
        Float rate;
        methodCall.getClass();
        // Every method needs a non-empty id, setSource included.
        String playerId = (String) methodCall.argument("id");
        if (playerId == null || playerId.length() == 0) {
            methodResult.error("invalid", "Missing player id", null);
            return;
        }
        try {
            if (methodCall.method.equals("setSource")) {
                // An id can be reused only after close removes it.
                if (this.players.containsKey(playerId)) {
                    methodResult.error("invalid", "Player already exists", null);
                    return;
                }
                String uriString = (String) methodCall.argument("uri");
                Uri uri = uriString != null ? Uri.parse(uriString) : null;
                // Only file, http and https are accepted. A string with no scheme, such as a bare
                // relative path, gives a null scheme and is rejected.
                if (uri == null || !CollectionsKt.contains(CollectionsKt.listOf(new String[]{"file", "http", "https"}), uri.getScheme())) {
                    methodResult.error("invalid", "Unsupported audio source", null);
                    return;
                }
                String host = uri.getHost();
                // Plain http is refused when the platform policy disallows cleartext for that
                // host. An http URI with no host skips this check.
                if (Objects2.areEqual(uri.getScheme(), "http") && host != null && !NetworkSecurityPolicy.getInstance().isCleartextTrafficPermitted(host)) {
                    methodResult.error("cleartext_blocked", "Cleartext audio is blocked", null);
                    return;
                }
                Number clipStartNumber = (Number) methodCall.argument("clipStart");
                // Fractional values are truncated by longValue, so 1500.9 becomes 1500.
                Long clipStart = clipStartNumber != null ? Long.valueOf(clipStartNumber.longValue()) : null;
                Number clipEndNumber = (Number) methodCall.argument("clipEnd");
                Long clipEnd = clipEndNumber != null ? Long.valueOf(clipEndNumber.longValue()) : null;
                ClipSettingsBuilder clipBuilder = new ClipSettingsBuilder();
                List list = Collections.EMPTY_LIST;
                ReadOnlyList subtitleList = ReadOnlyList.EMPTY;
                LiveSettingsBuilder liveBuilder = new LiveSettingsBuilder();
                RequestInfo requestInfo = RequestInfo.EMPTY;
                if (clipStart != null || clipEnd != null) {
                    // Both bounds or neither must be given, with start at least 0 and end strictly
                    // greater. Example: start 1000 and end 1000 is rejected, while start 1000 and
                    // end 1001 passes.
                    if (clipStart == null || clipEnd == null || clipStart.longValue() < 0 || clipEnd.longValue() <= clipStart.longValue()) {
                        methodResult.error("invalid", "Invalid clip boundaries", null);
                        return;
                    }
                    ClipSettingsBuilder boundsBuilder = new ClipSettingsBuilder();
                    // msToUs converts each bound before it is stored on the builder.
                    long startUs = BinarySearch.msToUs(clipStart.longValue());
                    Checks.checkArgument(startUs >= 0);
                    boundsBuilder.startPositionUs = startUs;
                    long endUs = BinarySearch.msToUs(clipEnd.longValue());
                    // Long.MIN_VALUE is accepted as an end value alongside non-negative ones.
                    Checks.checkArgument(endUs == Long.MIN_VALUE || endUs >= 0);
                    boundsBuilder.endPositionUs = endUs;
                    // Replaces the empty default builder with one derived from the checked bounds,
                    // and ClipState is later built from it.
                    clipBuilder = new ClipSettings(boundsBuilder).buildUpon();
                }
                // The CloseExceptionHandler gets this plugin and the id and is handed to the
                // tracked source. The same source is kept on the holder and later read by
                // captionAudio.
                CloseExceptionHandler closeExceptionHandler = new CloseExceptionHandler(8, this, playerId);
                TrackedAudioSource audioSource = new TrackedAudioSource(uri, closeExceptionHandler);
                ContextDataSource sourceWrapper = new ContextDataSource(this.appContext, 24);
                sourceWrapper.source = audioSource;
                ExoPlayerBuilder playerBuilder = new ExoPlayerBuilder(this.appContext);
                FormatterCache formatterCache = new FormatterCache(12, audioSource, sourceWrapper);
                // The player's source factory is built from the tracked source and its context
                // wrapper, so playback reads through them.
                playerBuilder.setSourceFactory(new SourceFactory(formatterCache));
                PlayerController player = playerBuilder.build();
                AudioPlayerHolder holder = new AudioPlayerHolder(this, playerId, player, methodResult, audioSource);
                // The holder is registered before prepare and before the listener is added, so
                // events fired during preparation pass sendEvent's identity check.
                this.players.put(playerId, holder);
                holder.log("prepare");
                // Declares the content as speech.
                player.setAudioAttributes(new AudioAttributeSet(C.AUDIO_CONTENT_TYPE_SPEECH), false);
                if (clipStart != null) {
                    // Clipped playback only needs audio, so video tracks are disabled.
                    TrackParams params = player.getTrackSelectionParameters();
                    params.getClass();
                    TrackParamsBuilder paramsBuilder = new TrackParamsBuilder(params);
                    paramsBuilder.disabledTrackTypes.add(C.TRACK_TYPE_VIDEO);
                    player.setTrackSelectionParameters(new TrackParams(paramsBuilder));
                }
                // The forwarder receives clipStart, which is null for unclipped sources.
                PlayerEventForwarder playerEventForwarder = new PlayerEventForwarder(holder, this, clipStart, player);
                player.addListener(playerEventForwarder);
                if (clipStart != null) {
                    holder.log("clip " + clipStart + ".." + clipEnd + " ms");
                }
                // No MIME type or extra data, empty lists, and an unset time value.
                LocalSourceConfig localConfig = new LocalSourceConfig(uri, null, null, list, subtitleList, C.TIME_UNSET);
                ClipState clipState = new ClipState(clipBuilder);
                LiveSettings liveSettings = new LiveSettings(liveBuilder);
                ItemMetadata metadata = ItemMetadata.EMPTY;
                // The media item uses an empty string as its id and the clip state built above.
                player.setMediaItem(new PlaybackItem("", clipState, localConfig, liveSettings, metadata, requestInfo));
                player.prepare();
                this.handler.postDelayed(new ResultTimeout(holder, methodResult, 0), this.prepareTimeoutMs);
                return;
            }
            audioPlayerHolder = (AudioPlayerHolder) this.players.get(playerId);
            String method = methodCall.method;
            if (audioPlayerHolder == null) {
                // stop and close on an unknown id succeed as no-ops, and any other method reports
                // "missing".
                if (!method.equals("stop") && !methodCall.method.equals("close")) {
                    methodResult.error("missing", "Player is unavailable", null);
                    return;
                }
                methodResult.success(null);
                return;
            }
            Number positionNumber = null;
            // Dispatches on the string hash, and each case re-checks equals. Unmatched names fall
            // through to notImplemented.
            switch (method.hashCode()) {
                case -1104326256:
                    if (method.equals("captionAudio")) {
                        CacheVersion cacheVersion = audioPlayerHolder.source.version;
                        // Answers with the cache key of the source's current version, or null when
                        // it has none.
                        methodResult.success(cacheVersion != null ? cacheVersion.cacheKey() : null);
                        return;
                    }
                    break;
                case -810883302:
                    if (method.equals("volume")) {
                        Number volumeNumber = (Number) methodCall.argument("volume");
                        // A missing volume means 1.0, and values are clamped to 0..1. Example: 1.7
                        // becomes 1.0 and -0.2 becomes 0.0.
                        audioPlayerHolder.player.setVolume(MathUtil.clamp(volumeNumber != null ? volumeNumber.floatValue() : 1.0f, 0.0f, 1.0f));
                        methodResult.success(null);
                        return;
                    }
                    break;
                case 3443508:
                    if (method.equals("play")) {
                        audioPlayerHolder.log("play requested");
                        // Already playing answers at once, without storing a pending result or
                        // posting a timeout.
                        if (audioPlayerHolder.player.isPlaying()) {
                            methodResult.success(null);
                            return;
                        }
                        // The result stays pending on the holder until the player reacts or the
                        // ResultTimeout with kind 1 fires.
                        audioPlayerHolder.pendingPlay = methodResult;
                        audioPlayerHolder.player.setPlayWhenReady(true);
                        this.handler.postDelayed(new ResultTimeout(audioPlayerHolder, methodResult, 1), this.prepareTimeoutMs);
                        return;
                    }
                    break;
                case 3493088:
                    if (method.equals("rate")) {
                        Number rateNumber = (Number) methodCall.argument("rate");
                        if (rateNumber != null) {
                            rate = Float.valueOf(rateNumber.floatValue());
                        } else {
                            // A missing rate means 1.0.
                            rate = 1.0f;
                        }
                        PlaybackSettings playbackSettings = audioPlayerHolder.player.getPlaybackParameters();
                        // The current pitch is carried over so only the speed changes.
                        float pitch = playbackSettings.pitch;
                        audioPlayerHolder.player.setPlaybackParameters(new PlaybackSettings(rate.floatValue(), pitch));
                        methodResult.success(null);
                        return;
                    }
                    break;
                case 3526264:
                    if (method.equals("seek")) {
                        audioPlayerHolder.log("seek requested");
                        Number seekNumber = (Number) methodCall.argument("position");
                        if (seekNumber != null) {
                            positionNumber = Long.valueOf(seekNumber.longValue());
                        } else {
                            positionNumber = null;
                        }
                        // A missing position means 0, and negatives are clamped to 0. Example:
                        // -250 becomes 0.
                        long positionMs = positionNumber != null ? positionNumber.longValue() : 0L;
                        if (positionMs < 0) {
                            positionMs = 0;
                        }
                        // Seeking to the exact current position answers immediately with no
                        // pending state.
                        if (positionMs == audioPlayerHolder.player.getCurrentPosition()) {
                            methodResult.success(null);
                            return;
                        }
                        // The result stays pending until the player reports the seek or the
                        // ResultTimeout with kind 2 fires.
                        audioPlayerHolder.pendingSeek = methodResult;
                        audioPlayerHolder.player.seekTo(positionMs, audioPlayerHolder.player.getCurrentMediaItemIndex());
                        this.handler.postDelayed(new ResultTimeout(audioPlayerHolder, methodResult, 2), this.prepareTimeoutMs);
                        return;
                    }
                    break;
                case 3540994:
                    if (method.equals("stop")) {
                        // stop keeps the holder registered, so the id stays in use.
                        audioPlayerHolder.player.stop();
                        methodResult.success(null);
                        return;
                    }
                    break;
                case 94756344:
                    if (method.equals("close")) {
                        // Removing the holder before releasing it means any event it emits
                        // afterwards fails sendEvent's identity check.
                        this.players.remove(playerId);
                        audioPlayerHolder.release();
                        methodResult.success(null);
                        return;
                    }
                    break;
                case 106440182:
                    if (method.equals("pause")) {
                        // pause answers at once and pushes a playing=false event with the current
                        // position, rather than waiting for a player callback.
                        audioPlayerHolder.player.setPlayWhenReady(false);
                        fields = new KeyValue[2];
                        fields[0] = new KeyValue("playing", Boolean.FALSE);
                        long position = audioPlayerHolder.player.getCurrentPosition();
                        fields[1] = new KeyValue("position", Long.valueOf(position));
                        sendEvent(audioPlayerHolder, MapBuilders.mapOf(fields));
                        methodResult.success(null);
                        return;
                    }
                    break;
            }
            methodResult.notImplemented();
            return;
        } catch (Exception e) {
            // Any pending slot that holds this same result is cleared, so the error reply below is
            // the only answer it gets.
            AudioPlayerHolder holder = (AudioPlayerHolder) this.players.get(playerId);
            if (holder != null) {
                if (holder.pendingPrepare == methodResult) {
                    holder.pendingPrepare = null;
                }
                if (holder.pendingPlay == methodResult) {
                    holder.pendingPlay = null;
                }
                if (holder.pendingSeek == methodResult) {
                    holder.pendingSeek = null;
                }
            }
            methodResult.error("player_error", e.getMessage(), null);
            return;
        }
    }

    @Override
    public final void onResult(EventSink eventSink) {
        // Stores the sink for the listener that just attached, replacing any earlier one.
        this.eventSink = eventSink;
    }
}

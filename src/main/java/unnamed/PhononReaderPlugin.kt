/*
 * Plays text aloud on the device. A method channel starts, pauses, resumes, stops and sets the
 * volume of one speech session at a time, and an event channel reports word timings and how each
 * session ended. A start call checks its arguments, records a Session and launches runPlayback on
 * a single-thread coroutine scope. runPlayback opens the native synthesis handle, creates a float
 * AudioTrack, waits for SpeechPlaybackJob and then waits for the track to drain. synthesize splits
 * the segments into chunks, renders each chunk under the mutex and sends its samples and word
 * timings down a channel. Model files come either from bundled assets or from a verified download
 * into modelDir, and session replies and events are settled on the main thread.
 */
package unnamed

import android.media.AudioAttributes
import android.media.AudioFormat
import android.media.AudioTrack
import android.media.PlaybackParams
import android.net.ConnectivityManager
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.Log
import app.telmerex.telmerex.MainActivity
import app.telmerex.telmerex.PhononSynthesis
import com.google.mediapipe.tasks.audio.texttospeech.MediaPipeTtsJni
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.job
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.security.DigestInputStream
import java.security.MessageDigest
import java.util.concurrent.Executors
import kotlin.coroutines.cancellation.CancellationException

/**
 * Registers itself on both channels in init, so one instance serves the messenger until shutdown
 * detaches it.
 */
class PhononReaderPlugin(
    activity: MainActivity,
    messenger: BinaryMessenger
) : EventStreamHandler, CancellableCallback {
    companion object {
        /**
         * Frames per second for both the AudioTrack and the aligner; dividing a frame index by it
         * gives seconds, so frame 12,000 is 0.5 s.
         */
        const val SAMPLE_RATE = 24_000
        /**
         * Interval between tick calls, each of which reads the play head and emits the words that
         * are due.
         */
        const val TICK_MS = 30L

        /**
         * Only these voices pass start's check, and each has a voices/<name>.safetensors entry in
         * assetHashes.
         */
        val voiceNames = listOf("harper", "easton", "freya")
        /**
         * Expected lowercase hex SHA-256 digests, keyed by path under modelDir; the keys also set
         * which files make a complete install for hasAllAssets and downloadAssets.
         */
        val assetHashes = mapOf(
            "config.json" to "b5d0f88353638370d94035b7d73d7d6577c0554d78f8d7ecfd40490aae39ae85",
            "tokenizer.json" to "691a00068fa7b989f2f3e5ae5daa2d1a5bb319f2d5360deafcfb19a8bb6e7936",
            "model.q8.gguf" to "a7d9aad2cd6dc66473f24a08bc6d2939030ef4d751ef82349361fbef3272dbae",
            "voices/harper.safetensors" to "6b3da6e2d796a20c51af892c482bd6509fb88267a221aff83c870843dee2a123",
            "voices/easton.safetensors" to "45c582673cb20edb04ddcca2b5a8865ddfb0a82599efadb269021e87d20fbdd4",
            "voices/freya.safetensors" to "eb3cd47418349e618408c16bea7153988b3ad04b41a6033039dd474a9a4dcd23",
        )

        /**
         * Logs only when the tag is enabled for debug; callers still build the message string
         * either way.
         */
        fun logDebug(message: String) {
            if (Log.isLoggable("TelmerexPhonon", Log.DEBUG)) Log.d("TelmerexPhonon", message)
        }
    }

    /**
     * A piece of text to read, where offset is its position in the caller's text; splitSegments
     * keeps the id and shifts offset for each chunk.
     */
    data class Segment(val text: String, val id: Int, val offset: Int)
    /**
     * offset and length locate the word in the caller's text, and startFrame and endFrame are
     * sample frames on the track's timeline.
     */
    data class WordMark(val offset: Int, val length: Int, val startFrame: Long, val endFrame: Long, val segmentId: Int)

    /**
     * Per-start state shared by the main thread and the coroutine dispatcher, and guarded by
     * synchronized(session) where ordering matters. callback holds the pending start result and is
     * set to null once answered, so start is answered at most once.
     */
    class Session(val id: String, var callback: MethodResult?) {
        @Volatile var track: AudioTrack? = null
        var paused = false
        var playing = false
        /**
         * Set by stopSession; runPlayback checks it before creating a track, so a stop that
         * arrives while the model is opening leaves no track behind.
         */
        var stopped = false
        var wordCount = 0
        /**
         * Words waiting for their start frame, consumed from the front by emitWordEvents.
         */
        val words = ArrayDeque<WordMark>()
        var job: Job? = null
    }

    val context = activity.applicationContext
    val handler = Handler(Looper.getMainLooper())
    val methodChannel = ChannelWrapper(messenger, "app.telmerex/phonon_reader")
    val eventChannel = EventChannelWrapper(messenger, "app.telmerex/phonon_reader_events")
    /**
     * Coroutines launched on scope run on this one thread, so warm-up, runPlayback and the close
     * in shutdown read and set handle one at a time.
     */
    val dispatcher = Executors.newSingleThreadExecutor().asCoroutineDispatcher()
    val scope = CoroutineScope(SupervisorJob() + dispatcher)
    /**
     * Held for each render and for closing the handle in shutdown, so the handle is never closed
     * during a render.
     */
    val mutex = Mutex()
    /**
     * True when the model and every voice are bundled under assets/phonon; openSynthesis then
     * copies them into modelDir instead of downloading.
     */
    val voicesAvailable =
        context.assets.list("phonon")?.contains("model.q8.gguf") == true &&
            context.assets.list("phonon/voices")?.toSet()?.containsAll(
                voiceNames.map { "$it.safetensors" }
            ) == true
    val modelDir = File(context.filesDir, "phonon-q8-v1")
    val downloadExecutor = Executors.newSingleThreadExecutor()
    /**
     * Serializes downloadAssets between the download executor and openSynthesis, so two writers
     * never install files at the same time.
     */
    val downloadLock = Any()
    var eventSink: EventSink? = null
    /**
     * Holds at most one session; start refuses while it is set.
     */
    var currentSession: Session? = null
    /**
     * Native synthesis handle; 0 means not open.
     */
    var handle = 0L
    var warmUpJob: Job? = null
    /** Where download fetches the model files from; tests point it at this machine. */
    var downloadBase = "https://downloads.example/telmerex/"

    init {
        methodChannel.setMethodCallHandler(this)
        eventChannel.setStreamHandler(this)
    }

    override fun onCancel() {
        eventSink = null
    }

    /**
     * While no listener is attached, events are dropped, because every send goes through
     * eventSink?.
     */
    override fun onResult(events: EventSink?) {
        eventSink = events
    }

    override fun onMethodCall(call: MethodCall, result: MethodResult) {
        when (call.method) {
            "available" -> result.success(isAvailable())
            "warmUp" -> {
                // Skipped while a session runs or a warm-up is still active; the reply reports
                // availability without waiting for the open to finish.
                if (isAvailable() && currentSession == null && warmUpJob?.isActive != true) {
                    warmUpJob = scope.launch {
                        val started = SystemClock.elapsedRealtime()
                        // A failed open is only logged, and handle stays 0, so the next
                        // openSynthesis tries again.
                        runCatching { openSynthesis() }.onFailure { return@launch logDebug("warm error=${it.message}") }
                        logDebug("warm bundlePrepareMs=${(SystemClock.elapsedRealtime() - started).toInt()}")
                    }
                }
                result.success(isAvailable())
            }
            "download" -> {
                // Only a Boolean true turns on the unmetered check; any other value, or no value,
                // allows any network.
                val unmetered = call.argument<Any>("unmeteredOnly") == true
                if (!PhononSynthesis.INSTANCE.available) return result.success(false)
                if (isAvailable()) return result.success(true)
                val connectivity = context.getSystemService(ConnectivityManager::class.java)
                // A missing ConnectivityManager counts as metered.
                if (
                    unmetered &&
                    (connectivity == null || connectivity.isActiveNetworkMetered)
                ) return result.success(false)
                // Runs the blocking transfer off the main thread, and the reply is posted back to
                // the main handler whether it succeeds or fails.
                downloadExecutor.execute {
                    result.runCatching {
                        synchronized(downloadLock) { downloadAssets(true) }
                        handler.post { success(true) }
                    }.onFailure { error ->
                        handler.post { result.success(false) }
                        logDebug("download error=${error.message}")
                    }
                }
            }
            "start" -> {
                // Only one session may exist, so a second start is answered false at once.
                if (!isAvailable() || currentSession != null) return result.success(false)
                val id = call.argument<String>("id")
                val speed = call.argument<Double>("rate")?.toFloat()
                val voice = call.argument<String>("voice")
                    ?: if (call.argument<Any>("locale") == "en-GB") "freya" else "harper"
                // An entry that lacks a String text, an Int id or an Int offset is dropped instead
                // of failing the call.
                val segments = call.argument<List<Map<Any?, Any?>>>("segments")?.mapNotNull { map ->
                    Segment(map["text"] as? String ?: return@mapNotNull null,
                        map["id"] as? Int ?: return@mapNotNull null,
                        map["offset"] as? Int ?: return@mapNotNull null)
                } ?: emptyList()
                // An empty id, a rate outside 0.6 to 1.5, an unknown voice or no usable segments
                // answers false without creating a session.
                if (id.isNullOrEmpty() || speed == null || speed !in 0.6f..1.5f ||
                    voice !in voiceNames || segments.isEmpty()) return result.success(false)
                val session = Session(id, result)
                // Set before the launch, so a racing start is refused and the control calls can
                // find the session.
                currentSession = session
                logDebug("$id requested voice=$voice")
                // If start has not been answered within 12 s, it is answered with false and the
                // session is stopped.
                handler.postDelayed({ if (session.callback != null) stopSession(session) }, 12_000)
                session.job = scope.launch {
                    // A failed playback ends the session with false, or with an error event once
                    // start was answered.
                    try { runPlayback(session, segments, speed, voice) } catch (error: CancellationException) {
                        // Cancellation from stopSession is rethrown, so it is not reported as an
                        // error.
                        throw error
                    } catch (error: Exception) {
                        logDebug("$id error=${error.message}")
                        handler.post { finishSession(session, true) }
                    }
                }
            }
            "pause", "resume", "stop", "volume" -> {
                // A missing or different id answers true for stop and false for the other calls.
                val session = currentSession?.takeIf { it.id == call.argument<Any>("id") }
                    ?: return result.success(call.method == "stop")
                try {
                    // Locking the session keeps these track calls from interleaving with
                    // stopSession releasing the track or runPlayback creating it.
                    synchronized(session) {
                        when (call.method) {
                            "pause" -> {
                                session.track?.pause()
                                session.paused = true
                            }
                            "resume" -> {
                                session.paused = false
                                // The track restarts only if session.playing is set; otherwise
                                // only the paused flag is cleared.
                                if (session.playing) session.track?.play()
                            }
                            "stop" -> stopSession(session)
                            "volume" -> {
                                // Any Number is accepted and narrowed to Float; a missing value
                                // throws and is answered as a playback error.
                                session.track?.setVolume(
                                    (requireNotNull(call.argument<Any>("value")) as Number).toDouble().toFloat())
                            }
                        }
                    }
                    logDebug("${session.id} ${call.method}")
                    result.success(true)
                } catch (error: Exception) {
                    result.error("playback", error.message, null)
                }
            }
            else -> result.notImplemented()
        }
    }

    fun shutdown() {
        currentSession?.let { stopSession(it) }
        methodChannel.setMethodCallHandler(null)
        eventChannel.setStreamHandler(null)
        eventSink = null
        // The close is queued on the scope behind pending work and taken under the mutex, so no
        // render is using the handle; the dispatcher thread is closed last.
        scope.launch {
            mutex.withLock {
                if (handle != 0L) PhononSynthesis.INSTANCE.close(handle)
                handle = 0L
            }
            dispatcher.close()
        }
        // A download already running may finish, but the executor accepts no new work.
        downloadExecutor.shutdown()
    }

    /**
     * Needs the native library plus either the bundled files or every assetHashes file on disk.
     */
    fun isAvailable() = PhononSynthesis.INSTANCE.available && (voicesAvailable || hasAllAssets())

    /**
     * Installs each missing file, from the network when remote is true and from bundled assets
     * otherwise. Files already present are skipped, so an interrupted run resumes file by file.
     */
    fun downloadAssets(remote: Boolean) {
        for ((name, expected) in assetHashes) {
            val target = File(modelDir, name)
            if (target.isFile) continue
            val parent = requireNotNull(target.parentFile)
            check(parent.isDirectory || parent.mkdirs())
            // The temporary file sits in the target's own directory, so a partial or unverified
            // file never appears under its final name and the rename stays within one directory.
            val temporary = File.createTempFile("phonon-", ".part", parent)
            try {
                val digest = MessageDigest.getInstance("SHA-256")
                val input = if (remote) {
                    val connection = URL(
                        downloadBase +
                            "phonon-q8-v1/$name"
                    ).openConnection() as HttpURLConnection
                    connection.connectTimeout = 15_000
                    connection.readTimeout = 30_000
                    // Any status other than 200 aborts the whole call, and files installed earlier
                    // stay in place.
                    check(connection.responseCode == HttpURLConnection.HTTP_OK) {
                        "HTTP ${connection.responseCode} for $name"
                    }
                    connection.inputStream
                } else context.assets.open("phonon/$name")
                // The digest is updated as the bytes stream through, so the file is hashed without
                // a second read.
                input.use { source ->
                    temporary.outputStream().use { output ->
                        DigestInputStream(source, digest).copyTo(output)
                    }
                }
                val actual = buildString {
                    // Each byte becomes two lowercase hex digits, negative bytes included: 0x0a
                    // gives 0a and -1 gives ff, matching the stored digests.
                    digest.digest().forEach { byte -> append("%02x".format(byte)) }
                }
                // On a mismatch this throws and the target is never created.
                check(actual == expected) { "Phonon asset verification failed: $name" }
                // After a successful rename, the finally delete finds nothing to remove; on any
                // failure, it removes the partial file.
                check(temporary.renameTo(target)) { "Could not install Phonon asset" }
            } finally { temporary.delete() }
        }
    }

    /**
     * Checks only that the files exist; their contents were verified once, at install time.
     */
    fun hasAllAssets() = assetHashes.keys.all { File(modelDir, it).isFile }

    fun openSynthesis(): Long {
        // The handle is opened once and reused until shutdown closes it.
        if (handle != 0L) return handle
        // With bundled files, copies any file not yet in modelDir, holding downloadLock against a
        // concurrent download.
        if (voicesAvailable) synchronized(downloadLock) { downloadAssets(false) }
        if (!hasAllAssets()) error("Phonon voice is not downloaded")
        // The native side receives the directory path as UTF-8 bytes.
        handle = PhononSynthesis.INSTANCE.open(modelDir.absolutePath.toByteArray(Charsets.UTF_8))
        check(handle != 0L)
        return handle
    }

    suspend fun runPlayback(session: Session, segments: List<Segment>, speed: Float, voice: String) {
        val synthesisHandle = openSynthesis()
        // The stopped check and the track assignment share one lock, so a stopSession that runs
        // first prevents the track, and one that runs later releases it.
        val track = synchronized(session) {
            if (session.stopped) return
            createTrack(speed).also { session.track = it }
        }
        var finalFrame = 0L
        // coroutineScope returns only after every coroutine started in it has finished, and
        // SpeechPlaybackJob's callback supplies finalFrame.
        coroutineScope {
            SpeechPlaybackJob(this@PhononReaderPlugin, session, track, segments, synthesisHandle, voice) {
                finalFrame = it
            }
        }
        // Zero frames ends the session with an error event through the catch in start.
        if (finalFrame <= 0L) error("No speech audio generated")
        // Wait until the track has played every written frame.
        while (track.playbackHeadPosition.toLong() and 0xffff_ffffL < finalFrame) {
            delay(20L)
        }
        // Read on the dispatcher before posting, because finishSession releases the track.
        val underruns = track.underrunCount
        handler.post {
            logDebug("done frames=$finalFrame underruns=$underruns")
            finishSession(session, false)
        }
    }

    /**
     * The producer: renders the segments chunk by chunk, in order, and hands each chunk's samples
     * and word timings to the playback loop.
     */
    suspend fun synthesize(segments: List<Segment>, synthesisHandle: Long, voice: String, session: Session,
        channel: SendChannel<SynthesizedSentence>) {
        // Captured once so the render callback can poll it from native code.
        val job = currentCoroutineContext().job
        // Per-call JSON config carrying only the voice name, such as {"voice":"freya"}.
        val config = "{\"voice\":\"$voice\"}".toByteArray(Charsets.UTF_8)
        for (sentence in splitSegments(segments)) {
            // The mutex keeps reset from closing the handle during a render; a cancelled job
            // stops the render early.
            val samples = mutex.withLock {
                PhononSynthesis.INSTANCE.render(synthesisHandle, sentence.text.toByteArray(Charsets.UTF_8), config) {
                    !job.isActive
                }
            }
            logDebug("${session.id} synthesized sentence=${sentence.id} frames=${samples.size}")
            // The aligner's word timings; an empty text or no samples has none, without the call.
            val words = if (sentence.text.isEmpty() || samples.isEmpty()) emptyList()
                else MediaPipeTtsJni.INSTANCE.nativeComputeWordTimestamps(sentence.text, samples, SAMPLE_RATE, 0f)
            // Chunks are sent in the order splitSegments returned them, and closing the channel
            // afterwards marks the end.
            channel.send(SynthesizedSentence(sentence, samples, words))
        }
        channel.close()
    }

    /**
     * Cuts segments into chunks. The first chunk of the whole output aims for 82 characters and
     * later chunks for 178, because isEmpty tests the list being built rather than the segment.
     */
    fun splitSegments(segments: List<Segment>): List<Segment> = buildList {
        for (segment in segments) {
            var offset = 0
            while (offset < segment.text.length) {
                val target = if (isEmpty()) 82 else 178
                val available = segment.text.length - offset
                var split = minOf(offset + target, segment.text.length)
                // Example with offset 0 and target 82 in a 200-character text: indices 81 down to
                // 41 are scanned for a comma, semicolon, colon or em dash followed by whitespace.
                // A comma at 60 gives split 61; failing that, the last space at or before 82 is
                // used if it lies past 41, and otherwise the cut is at 82.
                if (available > target) {
                    // Prefer a clause break in the second half, then the last space before the limit,
                    // else cut at the limit.
                    split = ((offset + target - 1) downTo (offset + target / 2)).firstOrNull {
                        segment.text[it] in ",;:—" && segment.text.getOrNull(it + 1)?.isWhitespace() == true
                    }?.plus(1) ?: segment.text.lastIndexOf(' ', offset + target).takeIf {
                        it > offset + target / 2
                    } ?: (offset + target)
                }
                // Trailing whitespace is trimmed and whitespace-only pieces are dropped. Adding
                // segment.offset keeps positions in the caller's text, so a chunk starting at 61
                // in a segment at offset 100 reports 161.
                val text = segment.text.substring(offset, split).trimEnd()
                if (text.isNotEmpty()) add(segment.copy(text = text, offset = segment.offset + offset))
                offset = split
                // Skipping the leading whitespace makes the next chunk's offset point at its first
                // visible character.
                while (offset < segment.text.length && segment.text[offset].isWhitespace()) offset += 1
            }
        }
    }

    fun emitWordEvents(session: Session, playedFrames: Long) {
        // Takes queued words whose start frame has been reached and stops at the first that has
        // not, so the words need to be queued in start order; events are sent after the lock is
        // released.
        val due = synchronized(session) {
            buildList {
                while (true) session.words.firstOrNull()?.takeIf { it.startFrame <= playedFrames }
                    ?.let { add(session.words.removeFirst()) } ?: break
            }
        }
        due.forEach { word ->
            session.wordCount += 1
            logDebug("${session.id} word sentence=${word.segmentId} offset=${word.offset} " +
                "frame=${word.startFrame} played=$playedFrames")
            eventSink?.success(mapOf("id" to session.id, "segmentId" to word.segmentId,
                "offset" to word.offset, "length" to word.length,
                "startUs" to word.startFrame * 1_000_000 / SAMPLE_RATE,
                "endUs" to word.endFrame * 1_000_000 / SAMPLE_RATE))
        }
    }

    fun finishSession(session: Session, error: Boolean) {
        // Ignores a session that was already replaced or stopped, so late posts from its coroutine
        // do nothing.
        if (currentSession !== session) return
        // If start is still unanswered, it is answered false and no event is sent; otherwise
        // listeners get a completed or error state event.
        session.callback?.success(false)?.also { session.callback = null } ?: eventSink?.success(
            mapOf("id" to session.id,
                "state" to if (error) "error" else "completed"))
        currentSession = null
        session.track?.release()
    }

    fun stopSession(session: Session) {
        synchronized(session) {
            // Flush discards audio already written so nothing keeps sounding after stop; then the
            // track is released.
            session.track?.run { if (session.playing) pause(); flush(); release() }
            session.stopped = true
        }
        // The slot is cleared before cancelling, so the coroutine's later finishSession posts are
        // ignored; a start still waiting for its reply is answered false.
        currentSession = null
        session.job?.cancel()
        session.callback?.success(false)?.also { session.callback = null }
    }

    /**
     * Reads the play head every TICK_MS on the main thread and reschedules itself until the
     * session is no longer current. No words are emitted while the session is paused or before a
     * track exists.
     */
    fun tick(session: Session) {
        if (currentSession !== session) return
        val played = synchronized(session) {
            session.track?.takeIf { !session.paused }?.let { it.playbackHeadPosition.toLong() and 0xffff_ffffL }
        }
        played?.let { emitWordEvents(session, it) }
        handler.postDelayed({ tick(session) }, TICK_MS)
    }

    fun createTrack(speed: Float): AudioTrack {
        // Fails early when the device reports no buffer size for 24 kHz mono float output.
        val minimum = AudioTrack.getMinBufferSize(
            SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_FLOAT)
        check(minimum > 0) { "24 kHz float playback is unavailable" }
        // The buffer is at least twice the minimum and at least 96,000 bytes, which at 4 bytes per
        // mono float frame is 24,000 frames, one second of audio.
        return AudioTrack.Builder()
            .setAudioAttributes(AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                .build())
            .setAudioFormat(AudioFormat.Builder()
                .setEncoding(AudioFormat.ENCODING_PCM_FLOAT)
                .setSampleRate(SAMPLE_RATE)
                .setChannelMask(AudioFormat.CHANNEL_OUT_MONO)
                .build())
            .setTransferMode(AudioTrack.MODE_STREAM)
            .setBufferSizeInBytes(maxOf(minimum * 2, 96_000))
            .build()
            .also { track ->
                try {
                    // A track that failed to initialize or rejected the speed is released before
                    // the error propagates.
                    check(track.state == AudioTrack.STATE_INITIALIZED)
                    // Pitch stays at 1, so a changed speed does not shift the voice.
                    if (speed != 1f) track.playbackParams = PlaybackParams().setSpeed(speed).setPitch(1f)
                } catch (error: Exception) { track.release(); throw error }
            }
    }
}

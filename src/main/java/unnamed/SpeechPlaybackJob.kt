/*
 * Streams synthesized speech into an AudioTrack while recording where each word falls on the
 * track's frame timeline. A child coroutine on synthesisDispatcher hands the channel to
 * engine.synthesize. The loop below takes each SynthesizedSentence, turns its timestamps into
 * WordMark frame spans offset by the frames already written, and appends them to session.words
 * under the session lock. It then writes the samples without blocking, retrying every 12 ms while
 * paused or while the track is full. Playback starts on the first accepted write, a set stop flag
 * throws CancellationException, and the frame total goes to onFinalFrame once the channel is
 * closed and drained.
 */
package unnamed

import android.media.AudioTrack
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.PhononReaderPlugin.Segment
import unnamed.PhononReaderPlugin.Session
import unnamed.PhononReaderPlugin.WordMark
import kotlin.math.min
import kotlin.math.roundToLong

suspend fun CoroutineScope.SpeechPlaybackJob(
    engine: PhononReaderPlugin,
    session: Session,
    track: AudioTrack,
    segments: List<Segment>,
    handle: Long,
    voice: String,
    onFinalFrame: (Long) -> Unit,
) {
    // Frames written to the track so far; reported through onFinalFrame at the end.
    var frameCounter = 0L
    // With capacity 3, synthesis can run up to three sentences ahead of playback before its send
    // suspends.
    val channel = Channel<SynthesizedSentence>(3)
    launch(synthesisDispatcher) {
        engine.synthesize(segments, handle, voice, session, channel)
    }
    for (chunk in channel) {
        // Marks are absolute track frames, so if 48000 frames were written before this sentence, a
        // word at 0.5 s lands at frame 12000 + 48000 = 60000.
        val frameOffset = frameCounter
        val text = chunk.sentence.text
        // Audio is produced at 24000 frames per second.
        val durationSec = chunk.samples.size / 24000.0f
        val marks = ArrayList<WordMark>()
        for (timestamp in chunk.timestamps) {
            val startChar = timestamp.startChar
            val endChar = timestamp.endChar
            // Offsets are taken as character indices only when the slice they select equals the
            // reported word exactly.
            val range: IntRange? = if (startChar >= 0 && endChar > startChar && endChar <= text.length &&
                text.substring(startChar, endChar) == timestamp.word
            ) {
                startChar until endChar
            } else {
                // The offsets may be UTF-8 byte positions instead of character positions.
                val bytes = text.toByteArray(Charsets.UTF_8)
                if (startChar >= 0 && endChar > startChar && endChar <= bytes.size) {
                    if (String(bytes, startChar, endChar - startChar, Charsets.UTF_8) != timestamp.word) {
                        null
                    } else {
                        // Decoding the byte prefix turns a byte offset into a character index. For
                        // "éa" with word "a" at bytes 2..3, the prefix decodes to "é", so the
                        // range is 1 until 2.
                        val start = String(bytes, 0, startChar, Charsets.UTF_8).length
                        start until timestamp.word.length + start
                    }
                } else {
                    null
                }
            }
            // A word is dropped if it has no matching range, a non-finite or negative start, an
            // end before its start, or a start at or beyond this sentence's audio length. Ends
            // past that length are clamped below.
            val mark = if (range == null || !timestamp.startSec.isFinite() || !timestamp.endSec.isFinite() ||
                timestamp.startSec < 0.0f || timestamp.endSec < timestamp.startSec ||
                timestamp.startSec >= durationSec
            ) {
                null
            } else {
                val startFrame = (timestamp.startSec * 24000.0f).roundToLong() + frameOffset
                val endFrame = (min(timestamp.endSec, durationSec) * 24000.0f).roundToLong() + frameOffset
                val sentence = chunk.sentence
                // Each mark holds the word's character position in the whole text (sentence offset
                // plus range start), its length, its frame span and its sentence id.
                WordMark(sentence.offset + range.first, range.last - range.first + 1, startFrame, endFrame, sentence.id)
            }
            if (mark != null) {
                marks.add(mark)
            }
        }
        // Marks are sorted before they are published, so session.words receives each sentence's
        // marks already ordered.
        val sortedMarks = marks.sortedWith(MarkComparator(4))
        synchronized(session) {
            session.words.addAll(sortedMarks)
        }
        var written = 0
        while (written < chunk.samples.size) {
            // The flag checks, the write and the playing transition all happen under the session
            // lock, so a stop or pause set by another lock holder is seen before the next write.
            val count = synchronized(session) {
                if (session.stopped) {
                    throw CancellationException()
                }
                if (session.paused) {
                    0
                } else {
                    val samples = chunk.samples
                    // A non-blocking write may accept only part of the remaining samples, or none
                    // when the buffer is full; the loop resumes from written.
                    val writeResult = track.write(samples, written, samples.size - written, AudioTrack.WRITE_NON_BLOCKING)
                    if (writeResult < 0) {
                        throw IllegalStateException("AudioTrack write failed: $writeResult")
                    }
                    // play() is called only once data is queued, and the playing flag makes this
                    // start, and its posted event, happen once per session.
                    if (writeResult > 0 && !session.playing) {
                        track.play()
                        session.playing = true
                        engine.handler.post(PlaybackEventRunnable(engine, session, 2))
                    }
                    writeResult
                }
            }
            written += count
            frameCounter += count.toLong()
            // A zero count means paused or full, so the loop backs off 12 ms instead of spinning.
            if (count == 0) {
                delay(12)
            }
        }
        PhononReaderPlugin.logDebug("${session.id} sentence=${chunk.sentence.id} written=$frameCounter underruns=${track.underrunCount}")
    }
    onFinalFrame(frameCounter)
}

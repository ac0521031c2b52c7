package unnamed

import com.google.mediapipe.tasks.audio.texttospeech.WordTimestamp
import kotlinx.coroutines.Dispatchers

/** One rendered chunk of text: its 24 kHz samples and the timings of its words. */
class SynthesizedSentence(
    val sentence: PhononReaderPlugin.Segment,
    val samples: FloatArray,
    val timestamps: List<WordTimestamp>,
)

/** Synthesis runs beside the playback loop, one render at a time, so it can work ahead of it. */
val synthesisDispatcher = Dispatchers.IO.limitedParallelism(1)

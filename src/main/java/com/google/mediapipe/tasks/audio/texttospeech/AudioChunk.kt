/*
 * Holds one piece of synthesized audio as float samples, together with its sample rate, its
 * position in the stream, whether it is the last piece, and its word timings.
 */
package com.google.mediapipe.tasks.audio.texttospeech

data class AudioChunk @JvmOverloads constructor(
    val samples: FloatArray,
    val sampleRateHz: Int = 24000,
    val chunkIndex: Int = 0,
    val isFinal: Boolean = false,
    val wordTimestamps: List<WordTimestamp> = emptyList(),
) {
    /**
     * Duration is sample count divided by rate. For example, 48000 samples at 24000 Hz gives 2.0
     * seconds. A non-positive rate yields 0 rather than dividing by it.
     */
    val durationSeconds: Float
        get() = if (sampleRateHz > 0) samples.size.toFloat() / sampleRateHz else 0f

    fun isFinalChunk(): Boolean = isFinal

    /**
     * Samples are compared by content, because array equality alone would compare references.
     * hashCode uses the same fields, so equal chunks hash alike.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AudioChunk) return false
        return samples.contentEquals(other.samples) &&
            sampleRateHz == other.sampleRateHz &&
            chunkIndex == other.chunkIndex &&
            isFinal == other.isFinal &&
            wordTimestamps == other.wordTimestamps
    }

    override fun hashCode(): Int {
        var result = samples.contentHashCode()
        result = 31 * result + sampleRateHz
        result = 31 * result + chunkIndex
        result = 31 * result + isFinal.hashCode()
        result = 31 * result + wordTimestamps.hashCode()
        return result
    }
}

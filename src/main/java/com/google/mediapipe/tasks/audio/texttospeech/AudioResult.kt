/*
 * Holds a complete synthesized clip as samples, rate and word timings, with the same duration rule
 * and content-based equality as AudioChunk.
 */
package com.google.mediapipe.tasks.audio.texttospeech

data class AudioResult @JvmOverloads constructor(
    val samples: FloatArray,
    val sampleRateHz: Int = 24000,
    val wordTimestamps: List<WordTimestamp> = emptyList(),
) {
    val durationSeconds: Float
        get() = if (sampleRateHz > 0) samples.size.toFloat() / sampleRateHz else 0f

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AudioResult) return false
        return samples.contentEquals(other.samples) &&
            sampleRateHz == other.sampleRateHz &&
            wordTimestamps == other.wordTimestamps
    }

    /**
     * Combines the sample-content hash, rate and timings with multiplier 31, matching the fields
     * compared in equals.
     */
    override fun hashCode(): Int =
        31 * (31 * samples.contentHashCode() + sampleRateHz) + wordTimestamps.hashCode()
}

package com.google.mediapipe.tasks.audio.texttospeech

/**
 * Per-word alignment metadata returned by
 * [TextToSpeech.computeWordTimestamps].
 *
 * `startChar`/`endChar` are offsets into the synthesized `text` string;
 * `startSec`/`endSec` are times in seconds.
 */
data class WordTimestamp(
  val word: String,
  val startChar: Int,
  val endChar: Int,
  val startSec: Float,
  val endSec: Float,
)

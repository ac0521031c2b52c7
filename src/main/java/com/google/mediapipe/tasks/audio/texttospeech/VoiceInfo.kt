package com.google.mediapipe.tasks.audio.texttospeech

/** Voice descriptor returned by [TextToSpeech.listVoices]. */
data class VoiceInfo(
  val voiceId: String,
  val displayName: String,
  val locale: String,
  val sampleRateHz: Int,
  val isDownloaded: Boolean,
)

package com.google.mediapipe.tasks.audio.texttospeech

import unnamed.BaseOptions

/**
 * Options for the text-to-speech generation task.
 *
 * @param baseOptions Specifies the delegate, model asset, etc.
 * @param defaultVoiceId Voice id used when per-call SynthesisOptions.voiceId
 *   is unset.
 * @param defaultLocale Locale tag for the engine-wide default language.
 *   Per-call SynthesisOptions.locale overrides it per utterance.
 * @param speakingRate Speed multiplier; 1.0 = normal.
 * @param targetBucket Target bucket id passed to the engine.
 * @param cacheDir Local-disk path used by the engine as its cache directory.
 */
data class TextToSpeechOptions(
  val baseOptions: BaseOptions,
  val defaultVoiceId: String? = null,
  val defaultLocale: String? = null,
  val speakingRate: Float = 1.0f,
  val targetBucket: Int = 0,
  val cacheDir: String = ""
) {
  /**
   * Lets callers pass any CharSequence, which is converted to a String; a String argument resolves
   * to the primary constructor.
   */
  constructor(
    baseOptions: BaseOptions,
    defaultVoiceId: String? = null,
    defaultLocale: String? = null,
    speakingRate: Float = 1.0f,
    targetBucket: Int = 0,
    cacheDir: CharSequence,
  ) : this(baseOptions, defaultVoiceId, defaultLocale, speakingRate, targetBucket, cacheDir.toString())

  /**
   * Same value as cacheDir.
   */
  val cacheDirectory: String
    get() = cacheDir
}

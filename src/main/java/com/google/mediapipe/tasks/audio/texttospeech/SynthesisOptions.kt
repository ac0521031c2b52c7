/*
 * Optional voice and locale for synthesis; either may be left null.
 */
package com.google.mediapipe.tasks.audio.texttospeech

data class SynthesisOptions(
    val voiceId: String? = null,
    val locale: String? = null,
)

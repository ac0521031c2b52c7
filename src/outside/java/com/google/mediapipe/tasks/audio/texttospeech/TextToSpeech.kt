package com.google.mediapipe.tasks.audio.texttospeech

import kotlin.jvm.Volatile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext
import unnamed.BaseOptions
import unnamed.Delegate

/**
 * MediaPipe Text-to-Speech — Android / Kotlin wrapper.
 *
 *   - [synthesize] / [synthesizeAsync] return a single [AudioResult]
 *   - [synthesizeStream] returns a cold [Flow] of [AudioChunk]
 *
 * [synthesizeAsync] runs the JNI call on [Dispatchers.IO]. Cancelling the
 * surrounding coroutine cancels the native synthesis underneath.
 */
class TextToSpeech private constructor(
  @Volatile private var nativeHandle: Long,
) : AutoCloseable {

  // Serializes synchronous synthesize() calls with each other and with close().
  private val synthLock = Any()

  /**
   * Synthesize text to waveform.
   *
   * [SynthesisOptions.voiceId] and [SynthesisOptions.locale] are passed to
   * the engine when set; otherwise the engine defaults apply.
   */
  @JvmOverloads
  fun synthesize(text: String, options: SynthesisOptions? = null): AudioResult = synchronized(synthLock) {
    // Read the handle once so the check and the native call use the same value; under synthLock,
    // close() cannot zero it in between.
    val h = nativeHandle
    check(h != 0L) { "TextToSpeech is closed." }
    MediaPipeTtsJni.INSTANCE.nativeSynthesize(
      h,
      text,
      options?.voiceId,
      options?.locale,
    )
  }

  /** Suspend variant that runs the JNI call on [Dispatchers.IO]. */
  @OptIn(InternalCoroutinesApi::class)
  suspend fun synthesizeAsync(
    text: String,
    options: SynthesisOptions? = null,
  ): AudioResult = withContext(Dispatchers.IO) {
    // As soon as this job is cancelled or fails, while synthesize() still blocks, the handler calls
    // cancel(), which sends nativeCancel to the engine; a normal return does nothing.
    val completionHandle = currentCoroutineContext()[kotlinx.coroutines.Job]
      ?.invokeOnCompletion(onCancelling = true) { cause ->
        if (cause != null) cancel()
      }
    try {
      synthesize(text, options)
    } finally {
      // Dispose so the handler is not left registered on the job after synthesize() returns or
      // throws.
      completionHandle?.dispose()
    }
  }

  /**
   * Returns a cold [Flow] of chunks. The underlying native stream is
   * cancelled and destroyed when collection ends.
   */
  @JvmOverloads
  @OptIn(InternalCoroutinesApi::class)
  fun synthesizeStream(
    text: String,
    options: SynthesisOptions? = null,
  ): Flow<AudioChunk> = flow {
    // Nothing native starts until collection begins, and each collection opens its own stream.
    val handle = nativeHandle
    if (handle == 0L) {
      error("TextToSpeech is closed.")
    }
    val streamHandle = MediaPipeTtsJni.INSTANCE.nativeStartStream(
      handle,
      text,
      options?.voiceId,
      options?.locale,
      true,
    )
    // A failed or cancelled collector cancels the native stream through this handler, at once,
    // while a read still blocks.
    val completionHandle = currentCoroutineContext()[kotlinx.coroutines.Job]
      ?.invokeOnCompletion(onCancelling = true) { cause ->
        if (cause != null) MediaPipeTtsJni.INSTANCE.nativeStreamCancel(streamHandle)
      }
    try {
      while (true) {
        // A cancelled collector stops here, before the next native read.
        currentCoroutineContext().ensureActive()
        // A null chunk ends the stream.
        val chunk = MediaPipeTtsJni.INSTANCE.nativeStreamReadNext(streamHandle) ?: break
        emit(chunk)
      }
    } finally {
      completionHandle?.dispose()
      // Runs on normal end, early stop or exception: cancel first, then destroy, so the stream
      // handle is released once per collection.
      MediaPipeTtsJni.INSTANCE.nativeStreamCancel(streamHandle)
      MediaPipeTtsJni.INSTANCE.nativeStreamDestroy(streamHandle)
    }
  }

  /** Open a stream handle directly (escape hatch for custom collection). */
  @JvmOverloads
  fun openStream(
    text: String = "",
    options: SynthesisOptions? = null,
    auto: Boolean = false,
  ): TtsStream {
    val handle = nativeHandle
    if (handle == 0L) {
      error("TextToSpeech is closed.")
    }
    val h = MediaPipeTtsJni.INSTANCE.nativeStartStream(
      handle,
      text,
      options?.voiceId,
      options?.locale,
      auto,
    )
    // The caller owns this stream; nothing in this class cancels or destroys it.
    return TtsStream(h)
  }

  /** Open a stream with empty initial text and the given options. */
  fun openStream(options: SynthesisOptions): TtsStream = openStream("", options, false)

  /** Cancel any in-flight synthesis call. */
  fun cancel() {
    val h = nativeHandle
    if (h != 0L) MediaPipeTtsJni.INSTANCE.nativeCancel(h)
  }

  /** Snapshot of the voices the engine currently exposes. */
  fun listVoices(): List<VoiceInfo> {
    val h = nativeHandle
    if (h == 0L) {
      error("TextToSpeech is closed.")
    }
    return MediaPipeTtsJni.INSTANCE.nativeListVoices(h).toList()
  }

  override fun close() {
    // Called outside synthLock, so a running synthesize() is asked to stop instead of running to
    // its end while close() waits.
    cancel() // cancel in-flight synthesis before destroying the engine
    // Holding synthLock makes a running synthesize() finish before the
    // native instance is destroyed.
    synchronized(synthLock) {
      val h = nativeHandle
      if (h != 0L) {
        // Zeroed before destroy so later calls fail the closed check and a second close() does
        // nothing.
        nativeHandle = 0L
        MediaPipeTtsJni.INSTANCE.nativeDestroy(h)
      }
    }
  }

  companion object {
    /** Model path sentinel that selects the synthetic test model. */
    const val SYNTHETIC_TEST_MODEL_PATH: String = ":synthetic_test_model:"

    @JvmStatic
    fun create(options: TextToSpeechOptions): TextToSpeech {
      val engine = MediaPipeTtsJni.INSTANCE.nativeCreate(
        baseOptions = options.baseOptions,
        defaultVoiceId = options.defaultVoiceId,
        defaultLocale = options.defaultLocale,
        speakingRate = options.speakingRate,
        targetBucket = options.targetBucket,
        cacheDir = options.cacheDir,
      )
      return TextToSpeech(engine)
    }

    /**
     * Compute per-word start/end timestamps for an already-synthesized
     * utterance. Does not need an engine instance.
     *
     * Returns an empty list when [text] or [samples] is empty or
     * [sampleRate] is not positive.
     */
    @JvmStatic
    @JvmOverloads
    fun computeWordTimestamps(
      text: String,
      samples: FloatArray,
      sampleRate: Int = 24_000,
      startSec: Float = 0f,
    ): List<WordTimestamp> {
      // Empty or invalid input returns without calling into native code.
      if (text.isEmpty() || samples.isEmpty() || sampleRate <= 0) {
        return emptyList()
      }
      return MediaPipeTtsJni.INSTANCE.nativeComputeWordTimestamps(
        text, samples, sampleRate, startSec,
      )
    }

    // ── helpers ───────────────────────────────────────────────────
    internal fun BaseOptions.toNativeDelegate(): Int =
      when (delegate()) {
        Delegate.GPU    -> MediaPipeTtsJni.DELEGATE_GPU
        Delegate.NPU    -> MediaPipeTtsJni.DELEGATE_NPU
        // DEFAULT runs on CPU.
        Delegate.DEFAULT, Delegate.CPU -> MediaPipeTtsJni.DELEGATE_CPU
      }

  }
}

/*
 * Binds Java to the native text-to-speech code through one shared instance, whose class loads the
 * native library before any native method can run. nativeCreate returns an engine handle that is
 * passed to synthesis, voice listing, cancelling and nativeStartStream. The stream handle from
 * nativeStartStream then feeds the stream methods until nativeStreamDestroy.
 */
package com.google.mediapipe.tasks.audio.texttospeech;

import java.util.List;

public final class MediaPipeTtsJni {
  private static final String JNI_LIB_NAME = "mediapipe_tasks_audio_jni";

  public static final MediaPipeTtsJni INSTANCE = new MediaPipeTtsJni();

  static {
    System.loadLibrary(JNI_LIB_NAME);
  }

  private MediaPipeTtsJni() {}

  public final native long nativeCreate(
      String litertlmPath, int backend, float volume, int threadCount, String cacheDir,
      String ttsKind, String g2pDir);

  public final native void nativeDestroy(long handle);

  public final native AudioResult nativeSynthesize(long handle, String text, String voice, String language);

  /**
   * Takes no engine handle, only the text, samples, sample rate and start time.
   */
  public final native List<WordTimestamp> nativeComputeWordTimestamps(String text, float[] samples,
      int sampleRate, float startSec);

  public final native long nativeStartStream(
      long handle, String text, String voice, String language, boolean continuousDecoding);

  public final native AudioChunk nativeStreamReadNext(long streamHandle);

  public final native void nativeStreamDestroy(long streamHandle);

  public final native void nativeStreamCancel(long streamHandle);

  public final native void nativeCancel(long handle);

  public final native void nativeStreamPushText(long streamHandle, String text);

  public final native void nativeStreamFinishInput(long streamHandle);

  public final native VoiceInfo[] nativeListVoices(long engineHandle);
}

/*
 * Wraps a native stream handle for pushing text, marking input finished, reading audio chunks and
 * cancelling, then releases it through close. A handle of zero means closed: reads return null and
 * pushes only log.
 */
package com.google.mediapipe.tasks.audio.texttospeech;

import unnamed.LibraryLog;

public final class TtsStream implements AutoCloseable {
  private final Object lock = new Object();
  /**
   * Volatile so a close on one thread is seen by the others; each method reads it once into a
   * local.
   */
  private volatile long streamHandle;

  public TtsStream(long streamHandle) {
    this.streamHandle = streamHandle;
  }
  public final AudioChunk readNext() {
    long h = streamHandle;
    if (h == 0) {
      LibraryLog.log("TtsStream is closed.");
      return null;
    }
    return MediaPipeTtsJni.INSTANCE.nativeStreamReadNext(h);
  }
  public final void cancel() {
    long h = streamHandle;
    if (h != 0) {
      MediaPipeTtsJni.INSTANCE.nativeStreamCancel(h);
    }
  }
  public final void pushText(String text) {
    long h = streamHandle;
    if (h != 0) {
      MediaPipeTtsJni.INSTANCE.nativeStreamPushText(h, text);
    } else {
      LibraryLog.log("TtsStream is closed.");
    }
  }
  public final void finishInput() {
    long h = streamHandle;
    if (h != 0) {
      MediaPipeTtsJni.INSTANCE.nativeStreamFinishInput(h);
    } else {
      LibraryLog.log("TtsStream is closed.");
    }
  }
  @Override
  public void close() {
    // Cancels, then clears the handle under the lock before destroying it, so a second close finds
    // zero and destroys nothing.
    cancel();
    synchronized (lock) {
      long h = streamHandle;
      if (h != 0) {
        streamHandle = 0;
        MediaPipeTtsJni.INSTANCE.nativeStreamDestroy(h);
      }
    }
  }
}

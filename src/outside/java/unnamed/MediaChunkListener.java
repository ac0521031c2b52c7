/*
 * Contract for loading media from a format spec, with seeking, retry decisions and error
 * reporting.
 */
package unnamed;

public interface MediaChunkListener {
  void setMode(int mode);

  void seekTo(long position);

  VideoEncoder load(AudioFormat2 dataSpec) throws PlaybackException2;

  boolean shouldRetry(int errorCode, AudioFormat2 dataSpec);

  void onError(PlaybackException2 ex);
}

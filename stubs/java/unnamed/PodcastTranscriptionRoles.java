package unnamed;

/*
 * Compile-only stand-ins for TelmerexChannelDispatcher kind 9 (podcast transcription), the job of
 * its own issue: only the members kind 9 names, no behaviour (PluginHandler is in PluginHandler.java).
 * That issue brings the real classes.
 */

final class FrameExtractionRunnable implements Runnable {
    FrameExtractionRunnable(PluginHandler handler, Object cancelled, CacheVersion version, TrackedAudioSource source, MethodCall call, String path, MethodResult result) {
    }

    @Override
    public void run() {
    }
}

/*
 * Runs one of two tasks chosen by kind, reusing the same untyped fields for each. Kind 0 wraps an
 * analyzed image in a new frame that carries the analyzer's rotation, the transform and the crop,
 * hands it to the consumer and completes the completer. Any other kind serves a plugin method
 * call. It returns a media duration, or extracts a waveform for a time window from a cached or
 * local source, then posts the value or a Failure to the plugin's handler.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.Handler;

import java.io.File;
import java.io.Serializable;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public final class FrameExtractionRunnable implements Runnable {
  public final int kind;
  /**
   * Each constructor stores different types in these fields, and run casts them back by kind, so
   * kind and field contents must come from the same constructor.
   */
  public final Object target, flag;
  public final Object request, provider, params, callback, finisher;

  public FrameExtractionRunnable(
      ImageAnalyzerBase target,
      ImageFrame flag,
      Matrix provider,
      ImageFrame request,
      Rect params,
      FrameConsumer callback,
      Completer finisher) {
    this.kind = 0;
    this.target = target;
    this.flag = flag;
    this.provider = provider;
    this.request = request;
    this.params = params;
    this.callback = callback;
    this.finisher = finisher;
  }

  public FrameExtractionRunnable(
      PluginHandler target,
      AtomicBoolean flag,
      CacheVersion request,
      TrackedAudioSource provider,
      MethodCall params,
      String callback,
      MethodResult finisher) {
    this.kind = 1;
    this.target = target;
    this.flag = flag;
    this.request = request;
    this.provider = provider;
    this.params = params;
    this.callback = callback;
    this.finisher = finisher;
  }

  @Override
  public final void run() {
    switch (this.kind) {
      case 0 -> {
        var analyzer = (ImageAnalyzerBase) target;
        var image = (ImageFrame) flag;
        var transform = (Matrix) this.provider;
        var output = (ImageFrame) this.request;
        var cropRect = (Rect) this.params;
        var consumer = (FrameConsumer) this.callback;
        var completer = (Completer) this.finisher;
        // A detached analyzer fails the completer with OperationCancelled, and the consumer never
        // sees the frame.
        if (analyzer.attached) {
          // Rotation is reported as 0 once the analyzer has already applied it; otherwise it is
          // the analyzer's relative rotation.
          var info =
              new FrameInfo(
                  image.getInfo().getTagBundle(),
                  image.getInfo().getTimestamp(),
                  (analyzer.rotationApplied) ? 0 : analyzer.relativeRotation,
                  transform,
                  image.getInfo().getFlashState());
          var imageFromPool = new SettableFrame(output, null, info);
          // An empty crop rectangle leaves the new frame's crop as constructed.
          if (!cropRect.isEmpty()) {
            imageFromPool.setCropRect(cropRect);
          }
          consumer.analyze(imageFromPool);
          completer.set(null);
        } else {
          completer.setException(new OperationCancelled("ImageAnalysis is detached"));
        }
      }
      default -> {
        final var plugin = (PluginHandler) target;
        final var canceled = (AtomicBoolean) flag;
        final var cacheVersion = (CacheVersion) request;
        final var trackedSource = (TrackedAudioSource) provider;
        final var call = (MethodCall) params;
        final var url = (String) this.callback;
        final var result = (MethodResult) this.finisher;

        // This one progress callback is shared by both extraction paths and by the posted result
        // task.
        final var progressHandler = new ProgressCallback(canceled, cacheVersion, trackedSource, 2);
        Object value;
        try {
          // Only "duration" needs the url; every other method name is treated as a waveform
          // request.
          if (call.method.equals("duration")) {
            if (url == null) {
              throw new IllegalArgumentException("Required value was null.");
            }
            value = plugin.getDurationMs(url);
          } else {
            Object startValue = call.argument("startMs");
            if (startValue == null) {
              throw new IllegalArgumentException("Required value was null.");
            }
            final int startMs = ((Number) startValue).intValue();
            Object endValue = call.argument("endMs");
            if (endValue == null) {
              throw new IllegalArgumentException("Required value was null.");
            }
            final int endMs = ((Number) endValue).intValue();
            // At most 3 hours into the media and at most 30 seconds long.
            if (startMs < 0 || endMs <= startMs || endMs > 10800000 || endMs - startMs > 30000) {
              // For example, startMs 1000 with endMs 31000 passes at exactly 30000 ms, while endMs
              // 31001 fails.
              throw new IllegalArgumentException("Failed requirement.");
            }

            var stats =
                Objects2.equal(call.argument("measure"), Boolean.TRUE) ? new MeasureStats() : null;
            // Caching is skipped only when measure and bypassCache are both true.
            var useCache =
                stats == null || !Objects2.equal(call.argument("bypassCache"), Boolean.TRUE);
            Uri source;
            // A cached version's URI takes precedence; otherwise url is taken as a local file
            // path.
            if (cacheVersion != null) {
              source = cacheVersion.uri;
            } else {
              if (url == null) {
                throw new IllegalArgumentException("Required value was null.");
              }
              source = Uri.fromFile(new File(url));
            }

            Map graph;
            // Measuring builds a fresh extractor over a caching source that records into stats,
            // and releases it in finally, so the counts cover this call alone.
            if (stats != null) {
              final var extractorFactory = new ExtractorFactory();
              final var audioExtractor =
                  new AudioExtractor(
                      new CachingSourceFactory(cacheVersion, progressHandler, stats, useCache),
                      extractorFactory);
              final var extractorSource = (TrackSource) audioExtractor.source;
              try {
                extractorSource.prepare(
                    extractorSource.dataFactory.createDataSource(),
                    extractorSource.buildRequest(source, 0L));
                // The audio track is selected before its format is read and extraction starts.
                final int track = PluginHandler.findAudioTrack(audioExtractor);
                extractorSource.selectedTracks.add(track);
                MediaFormat format = audioExtractor.trackFormat(track);
                // Milliseconds become microseconds in long arithmetic. The 10800000 ms ceiling
                // gives 10800000000 µs, which would overflow an int.
                graph =
                    PluginHandler.extractWaveform(
                        new ExtractorHolder(source, audioExtractor, format),
                        startMs * 1000L,
                        endMs * 1000L,
                        progressHandler);
                value = graph;
              } finally {
                audioExtractor.release();
              }
            } else {
              // Without measuring, the plugin's extractor is looked up by the cache version, or by
              // the source URI when there is none.
              Object key = (cacheVersion == null) ? source : cacheVersion;
              final var holder =
                  plugin.getOrCreateExtractor(
                      key, source, new ProgressCallback(cacheVersion, plugin, trackedSource, 3));
              long endUs = endMs * 1000L;
              long startUs = startMs * 1000L;
              try {
                graph = PluginHandler.extractWaveform(holder, startUs, endUs, progressHandler);
                value = graph;
              } catch (Throwable e) {
                // On failure, the holder in pendingBindings is released and cleared before the
                // error is rethrown.
                ExtractorHolder active = (ExtractorHolder) plugin.pendingBindings;
                if (active != null) {
                  ((AudioExtractor) active.extractor).release();
                }
                plugin.pendingBindings = null;
                throw e;
              }
            }
            // With stats, rangeRequests and reusedBytes are merged into the waveform map.
            if (stats != null) {
              KeyValue[] metrics = new KeyValue[2];
              metrics[0] = new KeyValue("rangeRequests", stats.rangeRequests);
              metrics[1] = new KeyValue("reusedBytes", stats.reusedBytes);
              value = MapBuilders.mergeMaps(graph, MapBuilders.mapOf(metrics));
            }
          }
        } catch (Throwable e) {
          // Any throwable, including those from the argument checks above, becomes a Failure
          // value. The result is then still posted to the plugin's handler together with the
          // cancel flag and the progress callback.
          value = new Failure(e);
        }
        ((Handler) plugin.cameraRegistry)
            .post(
                new DispatchTask2(
                    plugin, canceled, progressHandler, result, (Serializable) value));
      }
    }
  }
}

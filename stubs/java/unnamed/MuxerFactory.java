package unnamed;

import android.content.Context;

import androidx.media3.transformer.Transformer;

/**
 * Stands in for Media3's Transformer, built from what DispatchTask2 kind 0 gathered (context,
 * request MIME types, listeners, muxer factory; the other slots keep Media3's defaults). prepare is
 * start; as a Job it is cancelled by the dubbed-video cancel.
 */
public class MuxerFactory implements Job {
    public final Transformer transformer;
    /** The owner that DispatchingCallback kind 19 checks; MuxerListener answers failures here. */
    public Object plugin;

    public MuxerFactory(Object context, Object request, Object processors, Object removeAudio, Object maxDelayMs,
            Object mode, Object listeners, Object loaderFactory, Object mixerFactory, Object frameFactory,
            Object muxerFactory, Object looper, Object clock, Object viewProvider, Object encoderFactory) {
        OutputRequest outputRequest = (OutputRequest) request;
        Transformer.Builder builder = new Transformer.Builder((Context) context)
                .setMuxerFactory(((MuxerFormatFactory) muxerFactory).factory);
        if (outputRequest.audioMimeType != null) {
            builder.setAudioMimeType(outputRequest.audioMimeType);
        }
        if (outputRequest.videoMimeType != null) {
            builder.setVideoMimeType(outputRequest.videoMimeType);
        }
        for (Object listener : (Iterable) listeners) {
            builder.addListener((Transformer.Listener) listener);
        }
        transformer = builder.build();
    }

    public void prepare(Request composition, String outputPath) {
        transformer.start(((CompositionBuilder) composition).composition, outputPath);
    }

    @Override
    public void cancel() {
        transformer.cancel();
    }
}

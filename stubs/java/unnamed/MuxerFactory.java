package unnamed;

/** Placeholder for the dubbed-video job (issue 12): only what compiling needs, to be pointed at Media3. */
public class MuxerFactory {
    public Object plugin;

    public MuxerFactory(Object context, Object request, Object processors, Object removeAudio, Object maxDelayMs,
            Object mode, Object listeners, Object loaderFactory, Object mixerFactory, Object frameFactory,
            Object muxerFactory, Object looper, Object clock, Object viewProvider, Object encoderFactory) {
    }

    public void prepare(Request composition, String outputPath) {
        throw new UnsupportedOperationException("Media3 Transformer is not in the build yet");
    }
}

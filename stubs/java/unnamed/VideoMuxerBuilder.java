package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for Media3's Transformer.Builder as DispatchTask2 kind 0 fills it: the MIME types, the
 * listeners, the request and the muxer factory (Media3's default, DefaultMuxer). The other slots
 * stay null: MuxerFactory leaves them at Media3's defaults.
 */
public class VideoMuxerBuilder {
    public Object context;
    public String videoMimeType;
    public String audioMimeType;
    public final List listeners = new ArrayList();
    public OutputRequest request;
    public MuxerFormatFactory muxerFactory = new MuxerFormatFactory();
    public Object processors;
    public Object removeAudio;
    public Object maxDelayMs;
    public Object mode;
    public Object loaderFactory;
    public Object mixerFactory;
    public Object frameFactory;
    public Object looper;
    public Object clock;
    public Object viewProvider;
    public Object encoderFactory;

    public VideoMuxerBuilder(Object context) {
        this.context = context;
    }
}

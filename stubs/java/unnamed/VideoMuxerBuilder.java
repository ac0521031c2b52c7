package unnamed;

import java.util.ArrayList;
import java.util.List;

/** Placeholder for the dubbed-video job (issue 12): only what compiling needs, to be pointed at Media3. */
public class VideoMuxerBuilder {
    public Object context;
    public String videoMimeType;
    public String audioMimeType;
    public final List listeners = new ArrayList();
    public OutputRequest request;
    public MuxerFormatFactory muxerFactory;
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

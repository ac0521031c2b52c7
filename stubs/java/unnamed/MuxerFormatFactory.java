package unnamed;

import java.util.Collection;

/** Placeholder for the dubbed-video job (issue 12): only what compiling needs, to be pointed at Media3. */
public class MuxerFormatFactory {
    public interface Capabilities {
        Collection supportedSampleMimeTypes(int trackType);
    }

    public Capabilities capabilities;
}

package unnamed;

import androidx.media3.muxer.Muxer;
import androidx.media3.transformer.DefaultMuxer;

import java.util.Collection;

/** Stands in for Media3's Muxer.Factory (DefaultMuxer's): its sample MIME types by track type. */
public class MuxerFormatFactory {
    public interface Capabilities {
        Collection supportedSampleMimeTypes(int trackType);
    }

    public final Muxer.Factory factory = new DefaultMuxer.Factory();
    public final Capabilities capabilities = factory::getSupportedSampleMimeTypes;
}

package unnamed;

import java.io.IOException;
import java.io.Writer;

/** Google datatransport HTTP role (PluginDispatcher.postRequest): a minimal compiling type. */
public class JsonWriter {
    public final Writer writer;

    public JsonWriter(Writer writer, Object indent, Object separator, Object lineEnd, Object depth) {
        this.writer = writer;
    }

    /**
     * Always throws here, unlike the real JSON encoder.
     */
    public void add(Object value) throws EncodingException, IOException {
        throw new EncodingException("no encoder");
    }

    public void close() throws IOException {
    }
}

package unnamed;

/** Google datatransport HTTP role (PluginDispatcher.postRequest): a minimal compiling type. */
public class EncoderConfig {
    public Object indent;
    public Object separator;
    public Object lineEnd;
    public Object depth;
}

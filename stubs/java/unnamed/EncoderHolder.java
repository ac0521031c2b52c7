package unnamed;

/** Google datatransport HTTP role (PluginDispatcher.postRequest): a minimal compiling type. */
public class EncoderHolder {
    public Object config;
}

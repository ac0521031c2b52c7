package unnamed;

/** Google datatransport HTTP role (PluginDispatcher.postRequest): a minimal compiling type. */
public class Config {
    public int readTimeout;
    public EncoderHolder holder;
}

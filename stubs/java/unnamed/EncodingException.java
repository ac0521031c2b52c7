package unnamed;

/** Google datatransport HTTP role (PluginDispatcher.postRequest): a minimal compiling type. */
public class EncodingException extends Exception {
    public EncodingException(String message) {
        super(message);
    }
}

package unnamed;

import java.io.BufferedReader;

/** Google datatransport HTTP role (PluginDispatcher.postRequest): a minimal compiling type. */
public final class ResponseParser {
    public long value;

    public static ResponseParser parse(BufferedReader reader) {
        return new ResponseParser();
    }
}

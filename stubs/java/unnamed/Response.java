package unnamed;

import java.net.URL;

/** Google datatransport HTTP role (PluginDispatcher.postRequest): a minimal compiling type. */
public final class Response {
    public final int code;
    public final URL redirect;
    public final long value;

    public Response(int code, URL redirect, long value) {
        this.code = code;
        this.redirect = redirect;
        this.value = value;
    }
}

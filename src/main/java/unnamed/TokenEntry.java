package unnamed;

import java.io.File;

/** A file that LocalVideoBridge handed out under a token: its owner, request and the file. */
public final class TokenEntry {
    public final String owner;
    public final String requestId;
    public final File file;

    public TokenEntry(String owner, String requestId, File file) {
        this.owner = owner;
        this.requestId = requestId;
        this.file = file;
    }
}

package unnamed;

import java.io.File;

/** Placeholder for the local-media job (its own class is in src/outside): only the members the merged classes call. */
public class TokenEntry {
    public TokenEntry(Object owner, Object requestId, File file) {
    }
}

package unnamed;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/** Stands in for protobuf-lite Internal (its UTF_8). */
public final class LiteInternal {
    public static final Charset UTF_8 = StandardCharsets.UTF_8;

    private LiteInternal() {
    }
}

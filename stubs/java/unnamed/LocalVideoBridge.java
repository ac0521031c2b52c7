package unnamed;

import android.content.Context;
import android.os.Handler;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

/** Placeholder for the local-media job (its own class is in src/outside): only the members the merged classes call. */
public abstract class LocalVideoBridge {
    public final LinkedHashMap activeDecodes = new LinkedHashMap();
    public final Map tokens = new LinkedHashMap();
    public File cacheDir;
    public Context activity;
    public Handler mainHandler;
    public boolean closing;

    public abstract boolean releaseTokensFor(OwnerRequest request);

    public abstract void resolvePermission();

    public abstract void deliverResult(DecodeJob job, Map value, Exception error);

    public static Map probeVideo(File file) {
        throw new UnsupportedOperationException("local media probing is not in the build yet");
    }

    public static Map probeAudio(File file) {
        throw new UnsupportedOperationException("local media probing is not in the build yet");
    }
}

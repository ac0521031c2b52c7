package unnamed;

import java.io.File;

/** Placeholder for the dubbed-video job (issue 12): only what compiling needs, to be pointed at Media3. */
public final class ShareTask implements Runnable {
    public ShareTask(PluginState state, String fileName, File file, MethodResult result, int mode) {
    }

    @Override
    public void run() {
    }
}

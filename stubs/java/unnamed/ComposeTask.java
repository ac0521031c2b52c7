package unnamed;

/** Placeholder for the dubbed-video job (issue 12): only what compiling needs, to be pointed at Media3. */
public final class ComposeTask implements Runnable {
    public ComposeTask(PluginState state, String key, CompositionBuilder composition, String outputPath,
            MethodResult result) {
    }

    @Override
    public void run() {
    }
}

package unnamed;

/** Placeholder for the podcast-transcription job: only the members DispatchTask2 calls. */
public abstract class PluginHandler {
    public Object cache;

    public abstract void attachCameraProvider(PendingResult provider, Object context);
}

package unnamed;

/**
 * Placeholder for the podcast-transcription job (PluginHandler.kt, still in src/outside): only the
 * members TelmerexChannelDispatcher kind 9, DispatchTask2 and DispatchLambda name. That issue brings
 * the real class.
 */
public abstract class PluginHandler {
    public Object cache;
    public Object lock;
    public Object executor;
    public Object cameraProvider;

    public abstract void attachCameraProvider(PendingResult provider, Object context);
}

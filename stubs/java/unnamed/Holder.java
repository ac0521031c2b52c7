package unnamed;

/** Media3 listener-event role (PluginDispatcher.invoke 10-26): a minimal compiling type. */
public class Holder {
    public PlaybackException playbackError;
    public long total;
    public long count;
    public Object sourceValue;
}

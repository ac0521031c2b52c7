package unnamed;

/** Media3 listener-event role (PluginDispatcher.invoke 10-26): a minimal compiling type. */
public class MediaHolder {
    public static class State {
        public Cue cue;
    }

    public State state;
}

package unnamed;

/** Media3 listener-event role (PluginDispatcher.invoke 10-26): a minimal compiling type. */
public class Tracks {
}

package unnamed;

/** Stand-in for Flutter's BinaryMessenger under the name a library copy uses. */
public interface PluginBinding extends BinaryMessenger {
}

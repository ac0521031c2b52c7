package unnamed;

/** Stand-in for Dagger's Provider under the name SettingsStore uses. */
public interface InstanceProvider extends BaseProvider {
}

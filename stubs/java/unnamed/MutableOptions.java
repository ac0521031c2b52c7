package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/** Stands in for CameraX MutableOptionsBundle: options stored by key. */
public final class MutableOptions implements OptionsHolder {
    private final Map<ConfigOption, Object> options = new LinkedHashMap<>();

    public static MutableOptions create() {
        return new MutableOptions();
    }

    public void insert(ConfigOption option, Object value) {
        options.put(option, value);
    }

    @Override
    public Object retrieve(ConfigOption option) {
        // A missing key gives option.defaultValue here, whereas CameraX's one-argument
        // retrieveOption throws.
        return options.containsKey(option) ? options.get(option) : option.defaultValue;
    }
}

package unnamed;

/** Stands in for CameraX Config.Option: an option id, its value class and a default. */
public final class ConfigOption {
    public final String id;
    public final Class<?> valueClass;
    public final Object defaultValue;

    public ConfigOption(String id, Class<?> valueClass, Object defaultValue) {
        this.id = id;
        this.valueClass = valueClass;
        this.defaultValue = defaultValue;
    }
}

package unnamed;

/** Stands in for Tink's AndroidKeysetManager.Builder: the fields SettingsStore reads. */
public final class KeysetPrefsBuilder {
    public Object context;
    public Object keysetName;
    public Object prefFileName;
    public Object manager;
}

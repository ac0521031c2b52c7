/*
 * Declares two configuration options, one typed String holding a target name and one typed Class
 * holding a target class.
 */
package unnamed;

public interface CameraTargetOptions extends ReadableConfig {
    public static final ConfigOption targetNameOption = new ConfigOption("camerax.core.target.name", String.class, null);
    public static final ConfigOption targetClassOption = new ConfigOption("camerax.core.target.class", Class.class, null);
}

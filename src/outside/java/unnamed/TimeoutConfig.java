/*
 * The default timeout is 30000 or 10000, chosen once, when the interface is initialised, by
 * BinarySearch.isEnabled().
 */
package unnamed;

public interface TimeoutConfig extends BaseConfig {
    public static final int DEFAULT_TIMEOUT_MS = BinarySearch.isEnabled() ? 30000 : 10000;
}

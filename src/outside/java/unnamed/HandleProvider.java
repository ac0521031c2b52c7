/*
 * Requires implementers to supply a Handle through getHandle.
 */
package unnamed;

public interface HandleProvider {
    Handle getHandle();
}

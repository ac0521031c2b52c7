/*
 * Marker interface that extends PlayerListener without adding any methods.
 */
package unnamed;

public interface ExtendedListener extends PlayerListener {}

/*
 * Marker interface that extends PlayerListener without adding members.
 */
package unnamed;

public interface PlayerEventListener extends PlayerListener {}

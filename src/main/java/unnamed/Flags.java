/*
 * Holds a zero default flag value and two shared atomic booleans, both starting false.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class Flags {
	public static final int DEFAULT_FLAGS = 0;
	public static final AtomicBoolean
	initialized = new AtomicBoolean();
	
	public static final AtomicBoolean shutdown = new AtomicBoolean();
}

/*
 * Exposes a position and a settable range; isFlagSet returns false unless an implementation
 * overrides it.
 */
package unnamed;

public interface TimedSource
{
	long getPosition();
	
	SourceRange getRange();
	
	void setRange(final SourceRange range);
	
	default boolean isFlagSet()
	{
		return false;
	}
}

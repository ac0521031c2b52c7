/*
 * Abstract MessageLite subclass that adds only a public no-argument constructor.
 */
package unnamed;

public abstract class AbstractMessage
        extends MessageLite {
    public AbstractMessage() {
    }
}

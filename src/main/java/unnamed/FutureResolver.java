/*
 * Implementors receive a FutureCompleter in attachCompleter and return some object.
 */
package unnamed;

public interface FutureResolver {
    Object attachCompleter(FutureCompleter input);
}

/*
 * Supplies a DataSource on demand through a single provide method.
 */
package unnamed;

public interface SourceProvider {
    DataSource provide();
}

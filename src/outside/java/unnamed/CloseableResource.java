/*
 * Abstract Closeable base over ResourceBase; loading the class null-checks ResourceBase.scope.
 */
package unnamed;

import java.io.Closeable;

public abstract class CloseableResource
        extends ResourceBase implements Closeable, AutoCloseable {
    static {
        ResourceBase.scope.getClass();
    }
}

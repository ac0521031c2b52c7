/*
 * A shared ContextProvider whose getContext always returns EmptyContext.INSTANCE, so callers
 * receive the empty execution context.
 */
package unnamed;

public final class DefaultRegistryProvider implements ContextProvider {
    public static final DefaultRegistryProvider INSTANCE;

    static {
        INSTANCE = new DefaultRegistryProvider();
    }

    @Override
    public ExecutionContext getContext() {
        return EmptyContext.INSTANCE;
    }
}

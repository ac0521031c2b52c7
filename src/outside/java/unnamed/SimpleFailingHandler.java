/*
 * Singleton ThrowingVisitor whose fail always throws the Errors.notSupported error for the value.
 * Loading the class registers SchemaType annotated with SchemaOptions.
 */
package unnamed;

public final class SimpleFailingHandler implements ThrowingVisitor {
    public static final SimpleFailingHandler INSTANCE = new SimpleFailingHandler();

    @Override // unnamed.ThrowingVisitor
    public void fail(Object value, Object target) {
        throw Errors.notSupported(value);
    }

    static {
        SchemaRegistry.register(SchemaRegistry.annotate(SchemaType.class, new SchemaOptions(1)));
    }
}

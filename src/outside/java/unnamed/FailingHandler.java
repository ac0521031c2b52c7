/*
 * Singleton ThrowingVisitor whose fail always throws the Errors.notSupported error built from the
 * value and ignores the target. Loading the class registers with SchemaRegistry a SchemaType
 * annotation wrapping a tagged, annotated SchemaOptions.
 */
package unnamed;

public final class FailingHandler implements ThrowingVisitor {
    public static final FailingHandler INSTANCE = new FailingHandler();

    @Override // unnamed.ThrowingVisitor
    public void fail(Object value, Object target) {
        throw Errors.notSupported(value);
    }

    static {
        Class<SchemaType> type = SchemaType.class;
        SchemaRegistry.register(SchemaRegistry.annotate(SchemaType.class,
                SchemaRegistry.tagged(SchemaRegistry.annotate(type, new SchemaOptions(1)), 2)));
    }
}

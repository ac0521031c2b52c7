/*
 * Singleton ThrowingVisitor whose fail always throws the Errors.notSupported error for the value.
 * Loading the class registers a SchemaType chain with SchemaRegistry in which SchemaOptions is
 * wrapped four times by annotate, with tags 2, 3 and 4 between levels.
 */
package unnamed;

public final class NestedFailingHandler implements ThrowingVisitor {
    public static final NestedFailingHandler INSTANCE = new NestedFailingHandler();

    @Override // unnamed.ThrowingVisitor
    public void fail(Object value, Object target) {
        throw Errors.notSupported(value);
    }

    static {
        Class<SchemaType> innerType = SchemaType.class;
        Class<SchemaType> middleType = SchemaType.class;
        Class<SchemaType> outerType = SchemaType.class;
        SchemaRegistry.register(SchemaRegistry.annotate(SchemaType.class,
                SchemaRegistry.tagged(SchemaRegistry.annotate(outerType,
                        SchemaRegistry.tagged(SchemaRegistry.annotate(middleType,
                                SchemaRegistry.tagged(SchemaRegistry.annotate(innerType, new SchemaOptions(1)), 2)), 3)), 4)));
    }
}

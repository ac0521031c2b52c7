/*
 * When the class is first initialised, registers a seven-level nested chain of SchemaType nodes.
 * As a visitor, it rejects every value by throwing the error that Errors.unsupported builds for
 * it.
 */
package unnamed;

public final class ChainedSchema implements ThrowingVisitor {
    public static final ChainedSchema INSTANCE = new ChainedSchema();

    static {
        Class<SchemaType> cls = SchemaType.class;
        // The innermost node carries SchemaOptions(1); each wrapping level passes the next index,
        // 2 through 7, to indexed, with 7 outermost.
        SchemaRegistry.register(SchemaRegistry.node(SchemaType.class, SchemaRegistry.indexed(SchemaRegistry.node(cls, SchemaRegistry.indexed(SchemaRegistry.node(cls, SchemaRegistry.indexed(SchemaRegistry.node(cls, SchemaRegistry.indexed(SchemaRegistry.node(cls, SchemaRegistry.indexed(SchemaRegistry.node(cls, SchemaRegistry.indexed(SchemaRegistry.node(cls, new SchemaOptions(1)), 2)), 3)), 4)), 5)), 6)), 7)));
    }

    @Override // unnamed.ThrowingVisitor
    public final void throwUnsupported(Object value, Object other) {
        throw Errors.unsupported(value);
    }
}

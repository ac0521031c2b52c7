/*
 * Registers one SchemaType node with SchemaOptions(1) when the class is initialised, and rejects
 * every visited value by throwing Errors.unsupported for it.
 */
package unnamed;

public final class SimpleSchema implements ThrowingVisitor {
    public static final SimpleSchema INSTANCE = new SimpleSchema();

    static {
        SchemaRegistry.register(SchemaRegistry.node(SchemaType.class, new SchemaOptions(1)));
    }

    @Override // unnamed.ThrowingVisitor
    public final void throwUnsupported(Object value, Object other) {
        throw Errors.unsupported(value);
    }
}

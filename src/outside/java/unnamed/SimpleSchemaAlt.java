/*
 * On class initialisation, adds a single SchemaType node with SchemaOptions(1) to the registry;
 * throwUnsupported throws the error built from its first argument.
 */
package unnamed;

public final class SimpleSchemaAlt implements ThrowingVisitor {
    public static final SimpleSchemaAlt INSTANCE = new SimpleSchemaAlt();

    static {
        SchemaRegistry.register(SchemaRegistry.node(SchemaType.class, new SchemaOptions(1)));
    }

    @Override // unnamed.ThrowingVisitor
    public final void throwUnsupported(Object value, Object other) {
        throw Errors.unsupported(value);
    }
}

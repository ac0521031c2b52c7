/*
 * Provides a shared ThrowingVisitor that rejects every value. Loading the class also registers a
 * SchemaType annotation chain.
 */
package unnamed;

public final class ThrowingHandler implements ThrowingVisitor {
    public static final ThrowingHandler INSTANCE;

    @Override
    public void accept(final Object value, final Object context) {
        // Always throws the exception built by Errors.cannotHandle for the value; the context is
        // never read.
        throw Errors.cannotHandle(value);
    }

    static {
        INSTANCE = new ThrowingHandler();
        final Class<SchemaType> clazz = SchemaType.class;
        // The calls nest from the inside out: SchemaOptions(1) is annotated onto SchemaType,
        // tagged 2, annotated, tagged 3, annotated again, and then registered.
        SchemaRegistry.register(SchemaRegistry.annotate(SchemaType.class, SchemaRegistry.tag(SchemaRegistry.annotate(clazz, SchemaRegistry.tag(SchemaRegistry.annotate(clazz, new SchemaOptions(1)), 2)), 3)));
    }
}

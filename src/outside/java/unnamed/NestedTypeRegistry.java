/*
 * Registers a SchemaType schema three levels deep when the class loads, with options 1 innermost
 * and levels 2 and 3 around it. failWithError always throws an error built from the target and
 * ignores the argument.
 */
package unnamed;

public final class NestedTypeRegistry implements ThrowingVisitor {
    public static final NestedTypeRegistry INSTANCE = new NestedTypeRegistry();

    static {
        SchemaRegistry.register(SchemaRegistry.wrapNested(SchemaType.class, SchemaRegistry.levelNested(SchemaRegistry.wrapNested(SchemaType.class, SchemaRegistry.levelNested(SchemaRegistry.wrapNested(SchemaType.class, new SchemaOptions(1)), 2)), 3)));
    }

    @Override
    public final void failWithError(Object target, Object argument) {
        throw Errors.newError(target);
    }
}

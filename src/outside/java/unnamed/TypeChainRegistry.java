/*
 * Registers a ChainType schema nested eight levels deep when the class loads, with
 * ChainTypeOptions(1) innermost and levels 2 through 8 wrapped around it in turn. failWithError
 * always throws an error built from the target and ignores the argument.
 */
package unnamed;

public final class TypeChainRegistry implements ThrowingVisitor {
    public static final TypeChainRegistry INSTANCE = new TypeChainRegistry();

    static {
        SchemaRegistry.register(SchemaRegistry.wrap(ChainType.class, SchemaRegistry.level(SchemaRegistry.wrap(ChainType.class, SchemaRegistry.level(SchemaRegistry.wrap(ChainType.class, SchemaRegistry.level(SchemaRegistry.wrap(ChainType.class, SchemaRegistry.level(SchemaRegistry.wrap(ChainType.class, SchemaRegistry.level(SchemaRegistry.wrap(ChainType.class, SchemaRegistry.level(SchemaRegistry.wrap(ChainType.class, SchemaRegistry.level(SchemaRegistry.wrap(ChainType.class, new ChainTypeOptions(1)), 2)), 3)), 4)), 5)), 6)), 7)), 8)));
    }

    @Override
    public final void failWithError(Object target, Object argument) {
        throw Errors.newError(target);
    }
}

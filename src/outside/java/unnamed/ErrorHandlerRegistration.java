/*
 * Supplies one shared ErrorVisitor whose visit rejects every value, and registers a single nested
 * schema description with SchemaRegistry when the class loads. The description starts from
 * SchemaOptionsNode(1) and is nested eight times inside SchemaType levels tagged 2 through 9. It
 * is then wrapped once more in an untagged outer level before registration.
 */
package unnamed;

public final class ErrorHandlerRegistration
        implements ErrorVisitor {
    public static final ErrorHandlerRegistration INSTANCE = new ErrorHandlerRegistration();

    static {
        Class<SchemaType> type0 = SchemaType.class;
        Class<SchemaType> type1 = SchemaType.class;
        Class<SchemaType> type2 = SchemaType.class;
        Class<SchemaType> type3 = SchemaType.class;
        Class<SchemaType> type4 = SchemaType.class;
        Class<SchemaType> type5 = SchemaType.class;
        Class<SchemaType> type6 = SchemaType.class;
        Class<SchemaType> type7 = SchemaType.class;

        // Each level wraps the previous one and is tagged with the next number
        SchemaRegistry.register(SchemaRegistry.nest(SchemaType.class,
                SchemaRegistry.tag(SchemaRegistry.nest(type7,
                SchemaRegistry.tag(SchemaRegistry.nest(type6,
                SchemaRegistry.tag(SchemaRegistry.nest(type5,
                SchemaRegistry.tag(SchemaRegistry.nest(type4,
                SchemaRegistry.tag(SchemaRegistry.nest(type3,
                SchemaRegistry.tag(SchemaRegistry.nest(type2,
                SchemaRegistry.tag(SchemaRegistry.nest(type1,
                SchemaRegistry.tag(SchemaRegistry.nest(type0, new SchemaOptionsNode(1)), 2)), 3)), 4)), 5)), 6)), 7)),
                8)), 9)));
    }

    @Override
    public final void visit(
            Object value,
            Object other
    ) {
        // The second argument is ignored, and value goes into the error, which is thrown on every
        // call.
        throw Errors.unsupported(
                value
        );
    }
}

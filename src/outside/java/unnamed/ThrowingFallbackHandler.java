/*
 * Singleton visitor whose visit always throws Errors.unexpected for the value. Its static block
 * builds a shorter descriptor chain, with tags 2 to 4 over ProtoFieldImpl(1), and discards the
 * result.
 */
package unnamed;

public final class ThrowingFallbackHandler implements ThrowingVisitor {
    public static final ThrowingFallbackHandler INSTANCE = new ThrowingFallbackHandler();

    // Builds the chained field descriptors for this handler.
    static {
        Class<ProtoField> type1 = ProtoField.class;
        Class<ProtoField> type2 = ProtoField.class;
        Class<ProtoField> type3 = ProtoField.class;
        FieldDescriptors.build(FieldDescriptors.withAnnotation(ProtoField.class,
                FieldDescriptors.withTag(FieldDescriptors.withAnnotation(type3,
                FieldDescriptors.withTag(FieldDescriptors.withAnnotation(type2,
                FieldDescriptors.withTag(FieldDescriptors.withAnnotation(type1, new ProtoFieldImpl(1)), 2)),
                3)), 4)));
    }

    @Override
    public final void visit(Object value, Object context) {
        throw Errors.unexpected(value);
    }
}

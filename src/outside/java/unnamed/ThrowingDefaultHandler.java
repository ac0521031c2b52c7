/*
 * Singleton visitor whose visit always throws Errors.unexpected for the value it receives. Its
 * static initializer builds a chain of field descriptors over ProtoField annotations and discards
 * the result.
 */
package unnamed;

public final class ThrowingDefaultHandler implements ThrowingVisitor {
    public static final ThrowingDefaultHandler INSTANCE = new ThrowingDefaultHandler();

    // Builds the chained field descriptors for this handler.
    static {
        Class<ProtoField> type1 = ProtoField.class;
        Class<ProtoField> type2 = ProtoField.class;
        Class<ProtoField> type3 = ProtoField.class;
        Class<ProtoField> type4 = ProtoField.class;
        Class<ProtoField> type5 = ProtoField.class;
        Class<ProtoField> type6 = ProtoField.class;
        Class<ProtoField> type7 = ProtoField.class;
        Class<ProtoField> type8 = ProtoField.class;
        Class<ProtoField> type9 = ProtoField.class;
        Class<ProtoField> type10 = ProtoField.class;
        // Reading from the inside out, ProtoFieldImpl(1) is annotated with type1 and given tag 2.
        // Each of type2 to type10 then adds an annotation and the next tag, from 3 up to 11. A
        // final ProtoField annotation wraps the chain before build, whose return value is not
        // kept.
        FieldDescriptors.build(FieldDescriptors.withAnnotation(ProtoField.class,
                FieldDescriptors.withTag(FieldDescriptors.withAnnotation(type10,
                FieldDescriptors.withTag(FieldDescriptors.withAnnotation(type9,
                FieldDescriptors.withTag(FieldDescriptors.withAnnotation(type8,
                FieldDescriptors.withTag(FieldDescriptors.withAnnotation(type7,
                FieldDescriptors.withTag(FieldDescriptors.withAnnotation(type6,
                FieldDescriptors.withTag(FieldDescriptors.withAnnotation(type5,
                FieldDescriptors.withTag(FieldDescriptors.withAnnotation(type4,
                FieldDescriptors.withTag(FieldDescriptors.withAnnotation(type3,
                FieldDescriptors.withTag(FieldDescriptors.withAnnotation(type2,
                FieldDescriptors.withTag(FieldDescriptors.withAnnotation(type1, new ProtoFieldImpl(1)), 2)),
                3)), 4)), 5)), 6)), 7)), 8)), 9)), 10)), 11)));
    }

    @Override
    public final void visit(Object value, Object context) {
        throw Errors.unexpected(value);
    }
}

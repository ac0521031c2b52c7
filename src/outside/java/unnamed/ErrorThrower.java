/*
 * A shared PairConsumer that ignores its second argument and throws whatever ErrorFactory.create
 * builds from the first. Loading the class also builds a descriptor chain with FieldDescriptors:
 * five FieldProperty entries around PropertyValue(1), tagged 2, 4, 5 and 6, and the result is
 * discarded.
 */
package unnamed;

public final class ErrorThrower implements PairConsumer {
    public static final ErrorThrower INSTANCE = new ErrorThrower();

    static {
        FieldDescriptors.build(FieldDescriptors.with(FieldProperty.class,
                FieldDescriptors.tag(FieldDescriptors.with(FieldProperty.class,
                        FieldDescriptors.tag(FieldDescriptors.with(FieldProperty.class,
                                FieldDescriptors.tag(FieldDescriptors.with(FieldProperty.class,
                                        FieldDescriptors.tag(FieldDescriptors.with(FieldProperty.class, new PropertyValue(1)), 2)), 4)), 5)), 6)));
    }

    @Override
    public final void accept(Object value, Object other) {
        throw ErrorFactory.create(value);
    }
}

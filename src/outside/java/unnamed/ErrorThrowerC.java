/*
 * accept throws what ErrorFactory.create returns for its first argument and ignores the second.
 * Loading the class builds a chain of three FieldProperty entries around PropertyValue(1), tagged
 * 2 and 3.
 */
package unnamed;

public final class ErrorThrowerC implements PairConsumer {
    public static final ErrorThrowerC INSTANCE = new ErrorThrowerC();

    static {
        FieldDescriptors.build(FieldDescriptors.with(FieldProperty.class,
                FieldDescriptors.tag(FieldDescriptors.with(FieldProperty.class,
                        FieldDescriptors.tag(FieldDescriptors.with(FieldProperty.class, new PropertyValue(1)), 2)), 3)));
    }

    @Override
    public final void accept(Object value, Object other) {
        throw ErrorFactory.create(value);
    }
}

/*
 * Works like the other ErrorThrower classes: accept throws what ErrorFactory.create returns for
 * its first argument. Its load-time chain holds two FieldProperty entries, with one tag of 2.
 */
package unnamed;

public final class ErrorThrowerB implements PairConsumer {
    public static final ErrorThrowerB INSTANCE = new ErrorThrowerB();

    static {
        FieldDescriptors.build(FieldDescriptors.with(FieldProperty.class,
                FieldDescriptors.tag(FieldDescriptors.with(FieldProperty.class, new PropertyValue(1)), 2)));
    }

    @Override
    public final void accept(Object value, Object other) {
        throw ErrorFactory.create(value);
    }
}

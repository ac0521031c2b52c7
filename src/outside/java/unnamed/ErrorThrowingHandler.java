/*
 * A visitor whose accept always throws the error that Errors.unsupported builds from its first
 * argument. Loading the class registers a schema entry, and a single shared instance is kept.
 */
package unnamed;

public final class ErrorThrowingHandler implements ThrowingVisitor {

    public static final ErrorThrowingHandler instance = new ErrorThrowingHandler();

    static {
        SchemaRegistry.register(SchemaRegistry.of(SchemaType.class, new SchemaOptions(1)));
    }

    @Override
    public final void accept(Object value, Object other) {
        throw Errors.unsupported(value);
    }
}

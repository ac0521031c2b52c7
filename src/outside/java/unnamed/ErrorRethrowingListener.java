package unnamed;

/** A {@link ThrowingVisitor} that always throws the error built from the first argument it is given. */
public final class ErrorRethrowingListener
implements ThrowingVisitor
{
    /**
     * Shared single instance; the class keeps no per-instance state.
     */
    public static final ErrorRethrowingListener INSTANCE = new ErrorRethrowingListener();

    static {
        Class<FieldMarker> markerType = FieldMarker.class;
        Descriptors.seal(Descriptors.pair(FieldMarker.class, Descriptors.withOrder(Descriptors.pair(markerType, new FieldMarkerImpl(1)), 2)));
    }

    @Override
    public void accept(Object value, Object other) {
        // The second argument is ignored, and this method never returns normally.
        throw Errors.asThrowable(value);
    }
}

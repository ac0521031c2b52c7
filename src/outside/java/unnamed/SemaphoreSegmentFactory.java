/*
 * Two-argument function object, described as createSegment, that builds an sr2 from a numeric id
 * and a previous sr2.
 */
package unnamed;

public final class SemaphoreSegmentFactory extends w31
        implements m31 {

    public static final SemaphoreSegmentFactory CREATE_SEGMENT = new SemaphoreSegmentFactory(2, rr2.class, "createSegment", "createSegment(JLkotlinx/coroutines/sync/SemaphoreSegment;)Lkotlinx/coroutines/sync/SemaphoreSegment;", 1);

    public SemaphoreSegmentFactory(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }

    @Override
    public final Object invoke(Object object, Object previousObject) {
        // Throws ClassCastException unless the first argument is a Number and the second is an sr2
        // or null.
        long id = ((Number)object).longValue();
        sr2 previous = (sr2)previousObject;
        // touches rr2 so that its static state is initialized
        int segmentSize = rr2.a;
        return new sr2(id, previous, 0);
    }
}

/*
 * h22 handler whose fail throws what wa0.k returns for the target; class loading runs three nested
 * wz2 calls.
 */
package unnamed;

public final class NestedThrowingHandler implements h22 {

    public static final NestedThrowingHandler INSTANCE = new NestedThrowingHandler();

    static {
        wz2.s(wz2.n(jd4.class, wz2.p(wz2.n(jd4.class, wz2.p(wz2.n(jd4.class, new rc4(1)), 2)), 3)));
    }

    @Override
    public final void fail(Object target, Object value) {
        throw wa0.k(target);
    }
}

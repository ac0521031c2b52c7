package unnamed;

public final class ThrowingCallHandler implements h22 {

    public static final ThrowingCallHandler INSTANCE = new ThrowingCallHandler();

    static {
        wz2.s(wz2.n(jd4.class, wz2.p(wz2.n(jd4.class, wz2.p(wz2.n(jd4.class, wz2.p(wz2.n(jd4.class, new rc4(1)), 2)), 3)), 4)));
    }

    @Override
    public final void fail(Object target, Object value) {
        throw wa0.k(target);
    }
}

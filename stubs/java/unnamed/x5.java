package unnamed;

/** Placeholder for the billing job: only the members the merged classes call. */
public class x5 {
    public String b;

    public x5(int flags) {
    }

    public Object a() {
        return b;
    }
}

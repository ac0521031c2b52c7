package unnamed;

/** Stands in for the compiler's string-concatenation helper. */
public final class StringConcat {
    private StringConcat() {
    }

    public static String concat(String a, String b, String c) {
        return a + b + c;
    }
}

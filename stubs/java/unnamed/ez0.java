package unnamed;

/** Placeholder for the billing job: only the members the merged classes call. */
public interface ez0 {
    void a(String code, String message, Object details);
}

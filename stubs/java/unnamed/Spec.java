package unnamed;

/** Placeholder for the dubbed-video job (issue 12): only what compiling needs, to be pointed at Media3. */
public class Spec {
    public Spec(SpecBuilder builder) {
    }
}

package unnamed;

/** Placeholder for the local-media job (its own class is in src/outside): only the members the merged classes call. */
public class OwnerRequest {
    public Object id;
    public Object value;
}

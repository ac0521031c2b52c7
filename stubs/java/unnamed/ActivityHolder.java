package unnamed;

/** Placeholder for the dubbed-video job (issue 12): only what compiling needs, to be pointed at Media3. */
public class ActivityHolder {
    public Object activity;
    public Object sessions;
}

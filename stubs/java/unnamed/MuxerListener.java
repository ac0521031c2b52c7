package unnamed;

/** Placeholder for the dubbed-video job (issue 12): only what compiling needs, to be pointed at Media3. */
public class MuxerListener {
    public final ActivityHolder holder;
    public final String id;
    public final MethodResult result;
    public final String path;

    public MuxerListener(ActivityHolder holder, String id, MethodResult result, String path) {
        this.holder = holder;
        this.id = id;
        this.result = result;
        this.path = path;
    }
}

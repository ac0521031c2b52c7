package unnamed;

/** Placeholder for the dubbed-video job (issue 12): only what compiling needs, to be pointed at Media3. */
public class MuxerListener {
    public MuxerListener(ActivityHolder holder, String id, MethodResult result, String path) {
    }
}

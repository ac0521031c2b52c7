package unnamed;

/** CameraX role of the merged classes: a minimal compiling type with only the called members. */
public abstract class CaptureJob {
    public Object session;

    public abstract void process(Image image);

    public abstract void fail(CaptureFailure failure);
}

package unnamed;

/** Renders one page of an open preview as PNG bytes. Finished by the export and PDF job. */
public final class RenderPageTask implements Runnable {
    private final MethodResult result;

    public RenderPageTask(PdfRenderManager manager, String id, int index, int width, MethodResult result) {
        this.result = result;
    }

    @Override
    public void run() {
        // Finished by the export and PDF job.
        result.notImplemented();
    }
}

package unnamed;

/** Opens (kind 1, from bytes) or closes (kind 0, by id) a PDF preview. Finished by the export and PDF job. */
public final class PreviewTask implements Runnable {
    private final MethodResult result;

    public PreviewTask(PdfRenderManager manager, Object idOrBytes, MethodResult result, int kind) {
        this.result = result;
    }

    @Override
    public void run() {
        // Finished by the export and PDF job.
        result.notImplemented();
    }
}

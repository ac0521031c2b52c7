package unnamed;

import android.graphics.pdf.PdfRenderer;

/** An open PDF preview; closing the renderer also closes its file descriptor. */
public final class PdfDocumentEntry {
    public final PdfRenderer renderer;

    public PdfDocumentEntry(PdfRenderer renderer) {
        this.renderer = renderer;
    }
}

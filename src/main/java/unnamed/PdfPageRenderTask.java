/*
 * Renders one page of an already opened PDF document, found by key in the manager's shared map, to
 * PNG bytes and posts the outcome on the manager's handler. An unknown key, a page index out of
 * range or a non-positive width posts a dispatch with code 6. Success posts the bytes with code
 * 16, and any exception posts an error dispatch with code 3.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.Handler;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;

public final class PdfPageRenderTask
implements Runnable {
	public final PdfRenderManager manager;
	public final String documentKey;
	public final int pageIndex;
	public final int width;
	public final MethodResult callback;
	private void renderPage() {
		PdfRenderManager manager = this.manager;
		HashMap documents = manager.documents;
		Handler handler = manager.handler;
		
		PdfDocumentEntry document = (PdfDocumentEntry)documents.get(this.documentKey);
		
		MethodResult callback = this.callback;
		if (document == null)
		{
			handler.post(
				new CallbackDispatch(
					callback,
					6
				)
			);
			return;
		}
		
		PdfRenderer renderer = document.renderer;
		
		// Valid indexes run from 0 to getPageCount() - 1, so an index equal to the count is
		// rejected.
		if (this.pageIndex < 0 ||
		this.pageIndex >= renderer.getPageCount()) {
			handler.post(
				new CallbackDispatch(
					callback,
					6
				)
			);
			return;
		}
		
		int width = this.width;
		if (width <= 0) {
			handler.post(
				new CallbackDispatch(
					callback,
					6
				)
			);
			return;
		}
		// Closed on failure too: the renderer opens no other page while this one is open.
		PdfRenderer.Page page = null;
		try {
			page = renderer.openPage(this.pageIndex);
			page.getClass();
			
			// Cap the width at 2400 pixels.
			if (width > 2400)
				width = 2400;
			double pageWidth =
			page.getWidth();
			// Keeps the page's aspect ratio at the capped width; for example, a 612x792 page at
			// width 1224 gives 792 * 1224 / 612 = 1584.
			int height =
			(int)((double)page.getHeight() *
			width /
			pageWidth);
			
			// Truncation can give 0 for a very wide, short page, and createBitmap rejects a zero
			// height.
			if (height < 1)
				height = 1;
			Bitmap bitmap = Bitmap.createBitmap(
				width,
				height,
				Bitmap.Config.ARGB_8888
			);
			bitmap.getClass();
			
			
			// White background.
			bitmap.eraseColor(Color.WHITE);
			// Render the page into the bitmap.
			page.render(
				bitmap,
				null,
				null,
				PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY
			);
			
			// Setting page to null after closing it stops the catch block from closing it a second
			// time.
			page.close();
			page = null;
			
			byte[] bytes;
			{
				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				bitmap.compress(
					Bitmap.CompressFormat.PNG,
					100,
					stream
				);
				// The pixels are no longer needed once the PNG is in the stream.
				bitmap.recycle();
				bytes = stream.toByteArray();
			}
			// Deliver the PNG bytes.
			handler.post(
			new ValueDispatch(
				16,
				callback,
				bytes
			));
		} catch (Exception ex) {
			if (page != null)
				page.close();
			handler.post(
			new ErrorDispatch(
				callback,
				ex,
				3
			));
		}
	}
	@Override
	public final void run() {
		renderPage();
	}
	public PdfPageRenderTask(
	PdfRenderManager manager,
	String documentKey,
	int pageIndex,
	int width,
	MethodResult callback) {
		this.manager = manager;
		this.documentKey = documentKey;
		this.pageIndex = pageIndex;
		this.width = width;
		this.callback = callback;
	}
}

/*
 * Runs once per surface: when the SurfaceView's surface exists, it applies the stored alpha and
 * crop to its SurfaceControl in a transaction from the owner and asks frameScheduler for a frame.
 * It then unregisters itself from the owner's surfaceCallbacks under callbackId and from the
 * holder. Destruction unregisters it the same way without touching the surface.
 */
package unnamed;

import android.graphics.Rect;
import android.view.SurfaceControl;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public final class OverlaySurfaceCallback implements SurfaceHolder.Callback {
   public final SurfaceView view;
   public final float alpha;
   public final Rect cropBounds;
   public final int callbackId;
   public final OverlayController owner;

   public OverlaySurfaceCallback(OverlayController owner, SurfaceView view, float alpha, Rect cropBounds, int callbackId) {
      this.view = view;
      this.alpha = alpha;
      this.cropBounds = cropBounds;
      this.callbackId = callbackId;
      this.owner = owner;
   }

   @Override
   public void surfaceCreated(SurfaceHolder holder) {
      SurfaceControl surface = this.view.getSurfaceControl();
      OverlayController overlay = this.owner;
      // A null or invalid SurfaceControl skips the alpha and crop, but the frame is still
      // scheduled and the callback still removed.
      if (surface != null && surface.isValid()) {
         SurfaceControl.Transaction transaction = overlay.newTransaction();
         SurfaceTransactions.applyCrop(transaction.setAlpha(surface, this.alpha), surface, this.cropBounds);
      } else {
         this.view.getId();
      }

      overlay.frameScheduler.scheduleFrame();
      overlay.surfaceCallbacks.remove(this.callbackId);
      this.view.getHolder().removeCallback(this);
   }

   @Override
   public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
   }

   @Override
   public void surfaceDestroyed(SurfaceHolder holder) {
      this.owner.surfaceCallbacks.remove(this.callbackId);
      this.view.getHolder().removeCallback(this);
   }
}

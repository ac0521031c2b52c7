/*
 * Declares encoder operations for finishing, status, format, waiting for a frame, frame count,
 * drawing a bitmap and an input surface. Each has a default body that throws
 * UnsupportedOperationException, so an implementation overrides only the ones it supports.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.Surface;

public interface VideoEncoder
{
    default void finishEncoding()
    {
        throw new UnsupportedOperationException();
    }

    default boolean isEncoding()
    {
        throw new UnsupportedOperationException();
    }

    default EncoderFormat getFormat()
    {
        throw new UnsupportedOperationException();
    }

    default boolean waitForFrame(long durationUs)
    {
        throw new UnsupportedOperationException();
    }

    default int getFrameCount()
    {
        throw new UnsupportedOperationException();
    }

    default int drawBitmap(Bitmap bitmap, DrawOptions paint)
    {
        throw new UnsupportedOperationException();
    }

    default Surface getInputSurface()
    {
        throw new UnsupportedOperationException();
    }
}

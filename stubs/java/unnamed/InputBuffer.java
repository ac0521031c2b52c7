package unnamed;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.atomic.AtomicBoolean;

/** Stands in for CameraX's encoder InputBuffer. */
public abstract class InputBuffer {
    public final AtomicBoolean terminated = new AtomicBoolean();
    public boolean endOfStream;
    public ListenableFuture<Object> terminationFuture;

    public abstract void setPresentationTimeUs(long timeUs);

    public abstract boolean submit();
}

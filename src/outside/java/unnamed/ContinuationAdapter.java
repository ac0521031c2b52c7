/*
 * Adapts one of four targets to a three-argument call chosen by variant: 0 builds an
 * ElementCancelHandler from the third argument, the buffer and the first argument as selector; 1
 * passes the first argument to a cancel handler; 2 releases a mutex; any other value releases a
 * semaphore permit.
 */
package unnamed;

public final class ContinuationAdapter
implements SuspendFunction3
{
    /**
     * Builds variant 2 around the mutex.
     */
    public ContinuationAdapter(SimpleMutex mutex, OwnedContinuation continuation) {
        this.variant = 2;
        this.target = mutex;
    }

    public final int variant;
    public final Object target;

    public ContinuationAdapter(int variant, Object target) {
        this.variant = variant;
        this.target = target;
    }

    @Override
    public Object invoke(Object o1, Object o2, Object o3) {
        switch (variant) {
            case 0:
                return
                new ElementCancelHandler(o3, (ChannelBuffer) target, (Selector) o1);
            case 1:
                ((CancelHandler) target).invoke((Throwable) o1);
                return Unit.INSTANCE;
            case 2:
            {
                SimpleMutex mutex = (SimpleMutex) target;
                // Clear the owner before releasing the lock.
                SimpleMutex.OWNER.set(mutex, null);
                mutex.unlock(null);
                return Unit.INSTANCE;
            }
            default:
                ((PermitSemaphore) target).release();
                return Unit.INSTANCE;
        }
    }
}

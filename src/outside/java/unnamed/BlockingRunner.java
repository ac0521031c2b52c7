package unnamed;

public abstract class BlockingRunner {

    /**
     * Runs block through WithContext with the empty context and returns its result. A pending
     * interrupt is dropped first.
     */
    public static final Object runBlocking(SuspendBlock block) {
        // Clears the calling thread's interrupt flag before running.
        Thread.interrupted();
        BlockingTask dispatcherScope = new BlockingTask(
                block,
                null,
                12
        );
        return WithContext.run(EmptyContext.INSTANCE, dispatcherScope);
    }
}

/*
 * Hands the tracked frame descriptor to the consumer with a timestamp, runs one pending flush and
 * clears its flag, then lowers the pending-frame count.
 */
package unnamed;

public final class FrameReleaser {
	public final FrameTracker state;
	public final void release(long timestamp) {
		FrameTracker state = this.state;
		FrameConsumer consumer = state.consumer;
		
		FrameDescriptor descriptor = state.descriptor;
		
		descriptor.getClass();
		
		consumer.submit(descriptor, timestamp);
		
		if (state.flushPending.get()) {
			state.consumer.flush();
			state.flushPending.set(false);
		}
		
		state.pendingCount.decrementAndGet();
	}
	
	public FrameReleaser(FrameTracker state) {
		this.state = state;
	}
}

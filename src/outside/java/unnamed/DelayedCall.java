/*
 * A delayed task that, when run, invokes the target with the stored owner token; its string form
 * appends the target.
 */
package unnamed;

public final class DelayedCall extends DelayedTask {

	public final PendingToken owner;
	public final CallTarget target;

	public DelayedCall(PendingToken owner, long when, CallTarget target) {
		super(when);

		this.owner = owner;
		this.target = target;
	}

	@Override
	public final void run() { target.invoke(owner); }

	@Override
	public final String toString() { return super.toString() + target; }

}

/*
 * A continuation for a suspending host. invokeSuspend stores the result, flags the label and
 * re-enters the host's work, boxing any outcome other than the suspended marker.
 */
package unnamed;

public final class ResumableContinuation extends BaseContinuation {
    public int label;
    public Object result;
    public final SuspendHost host;

    public ResumableContinuation(SuspendHost host, BaseContinuation completion) {
        super(completion);
        this.host = host;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // the sign bit marks a resumed call
        this.label |= 0x80000000;
        Object outcome = SuspendHost.resumeWork(this.host, this);
        // The suspended marker is passed through unchanged so callers can tell suspension apart
        // from a finished result.
        return outcome == CoroutineSingletons.COROUTINE_SUSPENDED ? outcome : new ResultBox(outcome);
    }
}

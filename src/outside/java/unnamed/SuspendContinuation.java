/*
 * Continuation frame for a StateMachine that keeps result, label and index between resumptions.
 * invokeSuspend stores the incoming result, ORs Integer.MIN_VALUE into label while keeping its low
 * bits, and hands this frame back to the state machine's run.
 */
package unnamed;

public final class SuspendContinuation extends BaseContinuation {
    public Object result;

    public int label;

    public int index;

    public final StateMachine stateMachine;

    public SuspendContinuation(StateMachine stateMachine, BaseContinuation completion) {
        super(completion);
        this.stateMachine = stateMachine;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.stateMachine.run(this);
    }
}

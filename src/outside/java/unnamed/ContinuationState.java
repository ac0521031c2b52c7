/*
 * Holds the saved item and result lists, the last resumed value and the resume label for
 * SuspendingLoader.load. invokeSuspend stores the value it is given, sets the sign bit of label,
 * and re-enters load with this same state object.
 */
package unnamed;

import java.util.ArrayList;

public final class ContinuationState extends SuspendContinuation {

    public ArrayList savedItems;
    public ArrayList savedResults;
    public Object result;
    public int label;
    public final SuspendingLoader owner;

    public ContinuationState(SuspendingLoader owner, SuspendContinuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.load(this);
    }
}

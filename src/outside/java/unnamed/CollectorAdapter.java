/*
 * Passes each emitted value to a suspending action, returning the suspension marker unchanged and
 * replacing any other result with the unit value.
 */
package unnamed;

public final class CollectorAdapter implements ValueCollector {
    public final SuspendAction delegate;

    public CollectorAdapter(CollectAction action) {
        this.delegate = action;
    }

    @Override // unnamed.ValueCollector
    public final Object emit(Object obj, ResumeContext context) {
        Object result = this.delegate.perform(context, obj);
        return result == SuspendState.COROUTINE_SUSPENDED ? result : UnitValue.INSTANCE;
    }
}

package unnamed;

/**
 * Applies and restores the thread-local values carried by an
 * {@link ExecutionContext}.
 */
public abstract class ThreadContexts
{
	// Returned when the context carries no thread-local elements.
	public static final Marker NO_THREAD_ELEMENTS =
	new Marker(11, "NO_THREAD_ELEMENTS");
	public static final ContextFoldOperation threadLocalKey =
	new ContextFoldOperation(6);
	
	public static final ContextFoldOperation updateStateKey =
	new ContextFoldOperation(7);
	public static final ContextFoldOperation countKey =
	new ContextFoldOperation(8);
	public static final void restoreState(
	ExecutionContext context,
	Object oldState)
	{
		if (oldState == NO_THREAD_ELEMENTS)
			return;
		if (!(oldState instanceof ThreadState)) {
			ThreadLocalElement element = (ThreadLocalElement)context.fold(
				null,
				updateStateKey
			);
			element.getClass();
			
			element.threadLocal.set(oldState);
			return;
		}
		ThreadState holder = (ThreadState)oldState;
		
		// Restore the elements from last to first.
		int index = holder.elements.length - 1;
		if (index >= 0)
			do
			{
				ThreadLocalElement element = holder.elements[index];
				element.getClass();
				ThreadLocal threadLocal = element.threadLocal;
				Object value = holder.values[index];
				threadLocal.set(value);
				
				--index;
			} while (index >= 0);
	}
	public static final Object fetchContext(ExecutionContext context)
	{
		Object result = context.fold(
			0,
			threadLocalKey
		);
		result.getClass();
		return result;
	}
	/**
	 * Applies the thread-local values of {@code context} and returns the
	 * previous state to pass to {@link #restoreState}, or the
	 * {@link #NO_THREAD_ELEMENTS} marker.
	 */
	public static final Object updateThreadContext(
	ExecutionContext context,
	Object old)
	{
		if (old == null)
			old = fetchContext(context);
		
		Object state = Integer.valueOf(0);
		if (old == state) {
			state = NO_THREAD_ELEMENTS;
		} else if (old instanceof Integer) {
			state = context.fold(
				new ThreadState(
					((Number)old)
					.intValue(),
					context
				),
				countKey
			);
		} else {
			ThreadLocalElement element = (ThreadLocalElement)old;
			ThreadLocal threadLocal = element.threadLocal;
			
			state = threadLocal.get();
			
			threadLocal.set(element.value);
		}
		return state;
	}
}

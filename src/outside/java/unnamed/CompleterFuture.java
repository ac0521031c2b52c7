/*
 * Settable future whose pending description shows the tag of the completer referenced by the
 * SafeCompleterFuture it holds, or notes that the completer was garbage collected.
 */
package unnamed;

/**
 * A {@link SettableFutureBase} whose pending description shows the tag of its completer.
 */
public final class CompleterFuture
        extends SettableFutureBase
{
    public final SafeCompleterFuture completer;

    public CompleterFuture(SafeCompleterFuture completer)
    {
        this.completer = completer;
    }

    @Override
    public final String pendingToString()
    {
        final FutureCompleter c = (FutureCompleter) completer.completerRef.get();

        if (c == null)
        {
            return "Completer object has been garbage collected, future will fail soon";
        }

        return "tag=[" + c.tag + "]";
    }
}

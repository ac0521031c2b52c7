/*
 * Holds one load event's dispatch context, info, data and count, so the same event can be
 * delivered to any LoadListener passed to accept, together with the context's index and key.
 */
package unnamed;

public final class ReloadAction implements ValueConsumer {
    public final DispatchContext context;

    public final LoadInfo loadInfo;

    public final LoadData loadData;

    public final int count;

    public ReloadAction(DispatchContext context, LoadInfo loadInfo, LoadData loadData, int count) {
        this.context = context;
        this.loadInfo = loadInfo;
        this.loadData = loadData;
        this.count = count;
    }

    @Override
    public final void accept(Object obj) {
        // A value that is not a LoadListener throws ClassCastException.
        LoadListener listener = (LoadListener) obj;
        DispatchContext context = this.context;
        listener.onLoadEvent(context.index, context.key, this.loadInfo, this.loadData, this.count);
    }
}

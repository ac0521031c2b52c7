package unnamed;

import kotlin.Unit;

/**
 * Answers a pick whose document exceeds the size limit (DispatchLambda's kind 3): first is the
 * document kind, second the FileInfo, third the limit; invoked with the MethodResult.
 */
public final class PickErrorCallback implements Callback {
    public final Object first;
    public final Object second;
    public final Object third;
    public final int kind;

    public PickErrorCallback(Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final Object invoke(Object t) {
        String documentKind = (String) this.first;
        FileInfo info = (FileInfo) this.second;
        KeyValue[] details = new KeyValue[] {
                new KeyValue("fileName", info.name),
                new KeyValue("actualBytes", info.size),
                new KeyValue("maxBytes", (Long) this.third)
        };
        ((MethodResult) t).error("file_too_large", "Selected " + documentKind + " document exceeds the size limit.", MapBuilders.mapOf(details));
        return Unit.INSTANCE;
    }
}

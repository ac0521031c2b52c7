package unnamed;

/** A library copy's keyed source (protobuf-lite schema source of a kind). */
public final class JobKey implements LiteInfoSource {
    public final int kind;

    public JobKey(int kind) {
        this.kind = kind;
    }
}

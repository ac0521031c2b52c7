package unnamed;

/** Stands in for Media3's ClippingProperties: a snapshot of a builder, turned back into one. */
public class SpecSnapshot {
    private final long end;

    public SpecSnapshot(SpecBuilder builder) {
        end = builder.end;
    }

    public SpecBuilder toBuilder() {
        SpecBuilder builder = new SpecBuilder();
        builder.end = end;
        return builder;
    }
}

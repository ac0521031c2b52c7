package unnamed;

/** Stands in for protobuf-lite's schema factory singleton. */
public final class LiteInfoFactory {
    public static final LiteInfoFactory instance = new LiteInfoFactory();
}

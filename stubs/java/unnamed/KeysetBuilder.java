package unnamed;

/** Stands in for Tink's Keyset.Builder. */
public interface KeysetBuilder {
    Object build();
}

package unnamed;

/** Stands in for Tink's Keyset proto (type only). */
public final class Keyset {
}

package unnamed;

/** A library copy's future result value (type only). */
public final class ResultValue {
}

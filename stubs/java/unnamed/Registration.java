package unnamed;

/** A library copy's registration handle (type only). */
public interface Registration {
}

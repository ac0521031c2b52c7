package unnamed;

/** A library copy's event arguments (type only). */
public interface EventArgs {
}

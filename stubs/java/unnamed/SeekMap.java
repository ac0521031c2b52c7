package unnamed;

/** Stand-in for media3 SeekMap (a library copy's type). */
public interface SeekMap {
}

package unnamed;

/** Stand-in for Flutter's TaskQueue (type only). */
public interface TaskQueue {
}

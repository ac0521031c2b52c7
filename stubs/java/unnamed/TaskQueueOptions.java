package unnamed;

/** Stands in for Flutter's TaskQueueOptions (type only). */
public final class TaskQueueOptions {
}

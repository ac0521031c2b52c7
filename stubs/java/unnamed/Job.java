package unnamed;

/** A running dubbed-video export as the cancel call sees it (MuxerFactory, the Transformer). */
public interface Job {
    void cancel();
}

package unnamed;

/** Stand-in for protobuf's MessageInfoFactory as PodcastUpdateHelper implements it. */
public interface av0 extends InfoFactory {
}

package unnamed;

/** Stand-in for a protobuf-lite schema source (type only). */
public interface LiteInfoSource {
}

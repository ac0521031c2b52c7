package unnamed;

/** Stand-in for protobuf's MessageInfo (type only). */
public interface MessageInfo {
}

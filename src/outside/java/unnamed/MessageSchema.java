/*
 * Contract for the per-type operations a message runtime performs on messages held as plain
 * objects. It covers their creation, parsing from a reader or a byte range, serialization and
 * sizing, merging, equality and initialization checks.
 */
package unnamed;

public interface MessageSchema {
    void finishMessage(Object message);

    int getSerializedSize(DataSource message);

    void mergeMessages(Object target, Object source);

    void parseFromStream(Object message, InputReader reader, ExtensionLookup extensions);

    int computeSerializedSize(DataSource message);

    boolean isInitialized(Object message);

    void parseFromBytes(Object input, byte[] data, int position, int limit, ParseState registry);

    void writeTo(Object message, Adapter writer);

    boolean equalsMessages(DataSource first, DataSource second);

    Object newInstance();
}

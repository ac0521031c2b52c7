package unnamed;

import java.nio.ByteBuffer;

/** A library copy's buffer factory (PodcastUpdateHelper implements it). */
public interface BufferFactory {
    ByteBuffer newBuffer(int size, int offset);
}

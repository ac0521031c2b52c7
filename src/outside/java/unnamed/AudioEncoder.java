/*
 * Declares encoder lifecycle and input-buffer queueing calls, with plain and secure buffer
 * variants.
 */
package unnamed;

import android.os.Bundle;

public interface AudioEncoder {
    void configure(Bundle bundle);

    void release();

    void queueSecureBuffer(int index, SecureBufferInfo bufferInfo, long timeUs, int flags);

    void flush();

    void queueInputBuffer(int index, int size, long timeUs, int flags);

    void shutdown();

    void start();
}

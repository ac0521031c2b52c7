/*
 * Growable byte buffer whose writes and rewinds take effect only while ready is set. checkHeader
 * sets ready when the given capacity matches the stored one, and then restarts writing at offset
 * 3, after the three leading bytes filled at construction.
 */
package unnamed;

import java.util.Arrays;

public final class ByteBufferWriter {

    public boolean ready;
    public boolean finished;
    public int position;
    public int capacity;
    public Object buffer;

    public ByteBufferWriter(int capacity) {
        this.capacity = capacity;
        buffer = new byte[131];
        ((byte[])buffer)[2] = 1;
    }

    public void write(byte[] data, int start, int end) {
        if (!ready) {
            return;
        }
        int length = end - start;
        // Grows to twice the needed size: at position 130, writing 10 bytes into the 131-byte
        // buffer gives a new length of 280.
        if (((byte[])buffer).length < position + length) {
            buffer = Arrays.copyOf((byte[])buffer, (position + length) * 2);
        }
        System.arraycopy(data, start, buffer, position, length);
        position += length;
    }

    public boolean rewind(int n) {
        if (!ready) {
            return false;
        }
        position -= n;
        ready = false;
        finished = true;
        return true;
    }

    public void advance(int n) {
        // Any positive n marks the writer ready; zero or a negative n leaves the flag as it was.
        ready |= n > 0;
        capacity += n;
    }

    public void reset() {
        ready = false;
        finished = false;
    }

    public void checkHeader(int capacity) {
        boolean wasReady = ready;
        t35.q(!wasReady);
        ready = capacity == this.capacity;
        if (ready) {
            position = 3;
            finished = false;
        }
    }

    public ByteBufferWriter(e92 source) {
        this.buffer = source;
    }

}

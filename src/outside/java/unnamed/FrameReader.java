/*
 * Reassembles sections from packet payloads and passes each complete one to a SectionReader.
 * consume reads the pointer byte on start-flagged packets and buffers a 3-byte header to learn the
 * section length and checksum flag. It then gathers the body across calls, verifies it when
 * flagged and hands it on without its 4 trailing bytes. seek and init set resyncRequired, so
 * parsing restarts only at the next start-flagged packet.
 */
package unnamed;

public final class FrameReader implements PayloadReader {
    public final SectionReader output;
    public final ParsableBytes buffer = new ParsableBytes(32);
    public int bytesRead;
    public boolean hasChecksum;
    public boolean resyncRequired;
    public int frameSize;

    public FrameReader(SectionReader output) {
        this.output = output;
    }

    @Override
    public final void seek() {
        this.resyncRequired = true;
    }

    @Override
    public final void consume(int i, ParsableBytes data) {
        boolean payloadUnitStart = (i & 1) != 0;
        // Bit 0 of the flags marks a payload start, whose first byte is a pointer to where the
        // next section begins. For example, with the pointer at position 4 and a value of 5,
        // reading leaves position 5, so the section starts at 10.
        int pointerPosition = payloadUnitStart ? data.readUnsignedByte() + data.position : -1;
        if (this.resyncRequired) {
            // Bytes in a packet without the start flag belong to a section already lost, so they
            // are dropped.
            if (!payloadUnitStart) {
                return;
            }
            this.resyncRequired = false;
            data.setPosition(pointerPosition);
            this.bytesRead = 0;
        }
        while (data.bytesLeft() > 0) {
            int read = this.bytesRead;
            ParsableBytes section = this.buffer;
            if (read < 3) {
                if (read == 0) {
                    int tableId = data.readUnsignedByte();
                    // Steps back so the table id byte is read again as part of the header.
                    data.setPosition(data.position - 1);
                    // A table id of 255 ends parsing for this packet and waits for the next start
                    // flag.
                    if (tableId == 255) {
                        this.resyncRequired = true;
                        return;
                    }
                }
                int headerBytes = Math.min(data.bytesLeft(), 3 - this.bytesRead);
                data.readBytes(section.data, this.bytesRead, headerBytes);
                int headerRead = this.bytesRead + headerBytes;
                this.bytesRead = headerRead;
                if (headerRead == 3) {
                    section.setPosition(0);
                    section.setLimit(3);
                    section.skipBytes(1);
                    int firstByte = section.readUnsignedByte();
                    int secondByte = section.readUnsignedByte();
                    this.hasChecksum = (firstByte & 128) != 0;
                    // The length is the low 12 bits of header bytes 1 and 2 plus the 3 header
                    // bytes. For example, 0xB0 0x0D gives 13 + 3 = 16, and the top bit of 0xB0
                    // sets hasChecksum.
                    this.frameSize = (((firstByte & 15) << 8) | secondByte) + 3;
                    byte[] sectionBytes = section.data;
                    if (sectionBytes.length < this.frameSize) {
                        // The buffer grows by at least doubling but is capped at 4098, which
                        // equals the largest possible length of 4095 + 3.
                        section.ensureCapacity(Math.min(4098, Math.max(this.frameSize, sectionBytes.length * 2)));
                    }
                }
            } else {
                int bodyBytes = Math.min(data.bytesLeft(), this.frameSize - this.bytesRead);
                data.readBytes(section.data, this.bytesRead, bodyBytes);
                int bodyRead = this.bytesRead + bodyBytes;
                this.bytesRead = bodyRead;
                if (bodyRead == this.frameSize) {
                    if (this.hasChecksum) {
                        // A section is accepted only when the checksum over all its bytes, the
                        // trailing 4 included, comes out 0; any other value drops it and waits for
                        // resync.
                        if (BinarySearch.crc32(0, bodyRead, -1, section.data) != 0) {
                            this.resyncRequired = true;
                            return;
                        }
                        // Drops the 4 trailing checksum bytes from what output sees.
                        this.bytesRead -= 4;
                    }
                    section.setLimit(this.bytesRead);
                    section.setPosition(0);
                    this.output.consume(section);
                    // Resetting lets the loop start another section that follows in the same
                    // packet.
                    this.bytesRead = 0;
                }
            }
        }
    }

    @Override
    public final void init(TimestampAligner aligner, OutputSink sink, TrackIds trackIds) {
        this.output.init(aligner, sink, trackIds);
        this.resyncRequired = true;
    }
}

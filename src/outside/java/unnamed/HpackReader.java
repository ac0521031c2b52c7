/*
 * Decodes header data from a byte source: prefixed integers, optionally Huffman-coded strings, and
 * a size-bounded table of entries. Indices inside da1.a come from that array, and higher ones come
 * from the dynamic table. The dynamic table fills its array top-down: headerStart is the next free
 * slot, the newest entry is just above it and the oldest is at the last index. Each insert evicts
 * from the oldest end until tableSize fits maxTableSize, which is 4096 at first.
 */
package unnamed;

import java.io.EOFException;
import java.io.IOException;
import java.util.ArrayList;

public final class HpackReader {
   public final ArrayList entries = new ArrayList();
   public final ah2 source;
   public int tableSize;
   public x71[] dynamicTable;
   public int entryCount;
   public int headerStart;
   public int maxTableSize;

   public HpackReader(ta1 upstream) {
      this.source = new ah2(upstream);
      this.maxTableSize = 4096;
      this.dynamicTable = new x71[8];
      this.headerStart = 7;
   }

   /**
    * Drops entries from the oldest end until bytesToRecover is used up. It then shifts the
    * remaining entries up by the number evicted so they again end at the last index, and returns
    * that number.
    */
   public final int evictEntries(int bytesToRecover) {
      int evicted = 0;
      if (bytesToRecover > 0) {
         int index = this.dynamicTable.length - 1;

         int start;
         while(true) {
            start = this.headerStart;
            if (index < start || bytesToRecover <= 0) {
               break;
            }

            x71 entry = this.dynamicTable[index];
            bytesToRecover -= entry.c;
            this.tableSize -= entry.c;
            --this.entryCount;
            ++evicted;
            --index;
         }

         x71[] table = this.dynamicTable;
         System.arraycopy(table, start + 1, table, start + 1 + evicted, this.entryCount);
         this.headerStart += evicted;
         return evicted;
      } else {
         return 0;
      }
   }

   public final ro getHeader(int index) throws IOException {
      if (index >= 0 && index <= da1.a.length - 1) {
         return da1.a[index].a;
      } else {
         // Index da1.a.length maps to headerStart + 1, the newest entry, and each higher index
         // reaches one entry older; the error reports index + 1.
         int tableIndex = this.headerStart + 1 + (index - da1.a.length);
         if (tableIndex >= 0) {
            x71[] table = this.dynamicTable;
            if (tableIndex < table.length) {
               x71 entry = table[tableIndex];
               return entry.a;
            }
         }

         throw new IOException("Header index too large " + (index + 1));
      }
   }

   public final void insertEntry(x71 entry) {
      this.entries.add(entry);
      int size = entry.c;
      int limit = this.maxTableSize;
      // An entry larger than the whole limit empties the table instead of being stored, though it
      // is still added to entries.
      if (size > limit) {
         vb.l(this.dynamicTable, null);
         this.headerStart = this.dynamicTable.length - 1;
         this.entryCount = 0;
         this.tableSize = 0;
      } else {
         // Example: tableSize 4000, entry size 200 and limit 4096 ask to recover 104 bytes.
         this.evictEntries(this.tableSize + size - limit);
         if (this.entryCount + 1 > this.dynamicTable.length) {
            // The array is full here, so it doubles; the old contents move to the upper half,
            // keeping entries packed at the end.
            x71[] grown = new x71[this.dynamicTable.length * 2];
            System.arraycopy(this.dynamicTable, 0, grown, this.dynamicTable.length, this.dynamicTable.length);
            this.headerStart = this.dynamicTable.length - 1;
            this.dynamicTable = grown;
         }

         int slot = this.headerStart;
         this.headerStart = slot - 1;
         this.dynamicTable[slot] = entry;
         ++this.entryCount;
         this.tableSize += size;
      }

   }

   public final ro readByteString() throws EOFException {
      ah2 source = this.source;
      byte first = source.readByte();
      int accumulator = 0;
      boolean huffmanEncoded = (first & 128) == 128;
      long length = (long)this.readPrefixedInt(first & 255, 127);
      if (huffmanEncoded) {
         cn buffer = new cn();
         u22 root = ib1.c;
         u22 node = root;
         int bitCount = 0;

         // Walks the Huffman tree, emitting a symbol at each terminal node.
         for(long read = 0L; read < length; ++read) {
            byte next = source.readByte();
            accumulator = accumulator << 8 | next & 255;
            bitCount += 8;

            // Each step picks a child by the next 8 bits. A node whose c is null is a leaf: its a
            // is emitted, b bits are consumed and decoding restarts at the root. Only the low
            // bitCount bits are read, so bits pushed past the top of the int do not matter.
            while(bitCount >= 8) {
               u22[] children = (u22[])node.c;
               node = children[accumulator >>> bitCount - 8 & 255];
               if (node.c == null) {
                  buffer.L(node.a);
                  bitCount -= node.b;
                  node = root;
                  continue;
               }

               bitCount -= 8;
            }
         }

         // Leftover bits are left-aligned into a byte, and decoding stops at the first lookup that
         // is not a leaf or needs more bits than remain.
         while(bitCount > 0) {
            u22[] children = (u22[])node.c;
            u22 child = children[accumulator << 8 - bitCount & 255];
            int childBits = child.b;
            if (child.c != null || childBits > bitCount) {
               break;
            }

            buffer.L(child.a);
            bitCount -= childBits;
            node = root;
         }

         return buffer.l(buffer.s);
      } else {
         return source.l(length);
      }
   }

   public final int readPrefixedInt(int firstByte, int prefixMask) throws EOFException {
      int prefix = firstByte & prefixMask;
      // Otherwise 7-bit groups follow, lowest first, until a byte with its high bit clear, and
      // prefixMask doubles as the running sum. Example with mask 31: prefix 31, then 0x9a gives 31
      // + 26 = 57, then 0x0a gives 57 + (10 << 7) = 1337.
      if (prefix < prefixMask) {
         return prefix;
      } else {
         int shift = 0;

         while(true) {
            byte next = this.source.readByte();
            int unsigned = next & 255;
            if ((next & 128) == 0) {
               return prefixMask + (unsigned << shift);
            }

            prefixMask += (next & 127) << shift;
            shift += 7;
         }
      }
   }
}

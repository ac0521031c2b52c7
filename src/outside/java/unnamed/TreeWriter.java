/*
 * Encodes a range of byte strings, ordered so that strings sharing a byte at each index sit next
 * to each other, as a trie of ints. Each string maps to the int at the same index in ints. A
 * select node holds the count of distinct next bytes, the node's value, those bytes and one slot
 * per branch. A scan node holds the negated length of a shared run, the value, the run bytes and
 * one slot. A slot holds a leaf value or a negated int offset to a child, and children are written
 * to a separate buffer that is appended after the node. prefixLength is the int offset at which
 * buffer itself will end up.
 */
package unnamed;

import java.util.ArrayList;

public abstract class TreeWriter {
    public static void writeTree(long prefixLength, Buffer2 buffer, int byteIndex, ArrayList<ByteString> byteStrings, int from, int to, ArrayList<Integer> ints) {
        // An empty range, where from is not below to, falls through to the failure at the end.
        if (from < to) {
            for (int i = from; i < to; i++) {
                // Every string in the range must be at least byteIndex bytes long.
                if (byteStrings.get(i).size() < byteIndex) {
                    LibraryLog.fail("Failed requirement.");
                    return;
                }
            }
            ByteString firstString = byteStrings.get(from);
            ByteString lastString = byteStrings.get(to - 1);
            int intValue = -1;
            // A string that ends exactly at byteIndex becomes this node's own value and leaves the
            // range. When none ends there, the value written is -1.
            if (byteIndex == firstString.size()) {
                intValue = ints.get(from);
                from++;
                firstString = byteStrings.get(from);
            }
            boolean sameBytes = firstString.byteAt(byteIndex) == lastString.byteAt(byteIndex);
            if (!sameBytes) {
                // Counts runs of equal bytes at byteIndex. For example, the bytes a, a, b, c give
                // 3 branches.
                int rangeCount = 1;
                for (int i = from + 1; i < to; i++) {
                    if (byteStrings.get(i - 1).byteAt(byteIndex) != byteStrings.get(i).byteAt(byteIndex)) {
                        rangeCount++;
                    }
                }

                // Int offset where the child buffer will start: the prefix, the ints already in
                // buffer (bytes divided by 4), a 2-int header, rangeCount branch bytes and
                // rangeCount slots.
                long childLength = prefixLength + 2 + buffer.size / 4 + (rangeCount * 2);

                buffer.writeInt(rangeCount);
                buffer.writeInt(intValue);

                for (int i = from; i < to; i++) {
                    byte byte1 = byteStrings.get(i).byteAt(byteIndex);
                    if (i == from || byte1 != byteStrings.get(i - 1).byteAt(byteIndex)) {
                        // Each distinct byte is written once, masked to 0..255, in range order.
                        buffer.writeInt(byte1 & 255);
                    }
                }


                Buffer2 childBuffer = new Buffer2();

                int i = from;
                while (i < to) {
                    byte prefixedByte = byteStrings.get(i).byteAt(byteIndex);
                    int childFrom = i;
                    int next = i + 1;
                    int childTo = to;
                    int j = next;
                    while (true) {
                        if (j >= to) {
                            break;
                        } else if (prefixedByte != byteStrings.get(j).byteAt(byteIndex)) {
                            childTo = j;
                            break;
                        } else {
                            j++;
                        }
                    }
                    // When exactly one string ends right after this byte, its value goes into the
                    // slot directly. Otherwise the slot takes the negated offset at which the
                    // child will begin in childBuffer, and then the child is written.
                    if (childFrom + 1 == childTo && byteIndex + 1 == byteStrings.get(childFrom).size()) {
                        buffer.writeInt(ints.get(childFrom).intValue());
                    } else {
                        buffer.writeInt(((int) (childLength + (childBuffer.size / 4))) * -1);
                        writeTree(childLength, childBuffer, byteIndex + 1, byteStrings, childFrom, childTo, ints);
                    }
                    i = childTo;
                }
                buffer.append(childBuffer);
                return;
            }


            // Scan path: the first and last strings agree at byteIndex, and the run extends while
            // they keep agreeing. Because of the range's ordering, every string in between shares
            // the same run.
            int prefixLen = Math.min(firstString.size(), lastString.size());
            int prefixIndex = byteIndex;

            int commonCount = 0;
            while (prefixIndex < prefixLen && firstString.byteAt(prefixIndex) == lastString.byteAt(prefixIndex)) {
                commonCount++;
                prefixIndex++;
            }
            // Child offset: the prefix, the existing ints, a 2-int header, commonCount run bytes
            // and 1 slot.
            long childLength = prefixLength + 1 + buffer.size / 4 + 2 + (long) commonCount;
            buffer.writeInt(-commonCount);
            buffer.writeInt(intValue);
            int end = commonCount + byteIndex;
            while (byteIndex < end) {
                buffer.writeInt(firstString.byteAt(byteIndex) & 255);
                byteIndex++;
            }
            // With one string left, it must end exactly where the run ends, and its value fills
            // the slot.
            if (from + 1 == to) {
                if (end == byteStrings.get(from).size()) {
                    buffer.writeInt(ints.get(from).intValue());
                    return;
                } else {
                    LibraryLog.error("Check failed.");
                    return;
                }
            }
            Buffer2 childBuffer = new Buffer2();
            // childBuffer is still empty here, so the slot points exactly at childLength.
            buffer.writeInt(((int) (childBuffer.size / 4 + childLength)) * -1);
            writeTree(childLength, childBuffer, end, byteStrings, from, to, ints);
            buffer.append(childBuffer);
            return;
        }
        LibraryLog.fail("Failed requirement.");
    }
}

/*
 * Writes a slice of a byte buffer into a BitSet as 8-bit values, each run preceded by a header of
 * a 5-bit marker 31 and a count field. The constructor fixes the slice, writeTo emits headers and
 * bytes, and toString shows the inclusive index range.
 */
package app.dalralix;

import bitset.BitSet;

final class PackedRangeWriter extends BitWriterBase {
    private final short startIndex;
    private final short count;

    PackedRangeWriter(BitWriterBase inner, int startIndex, int count) {
        super(inner);
        this.startIndex = (short) startIndex;
        this.count = (short) count;
    }

    @Override
    public void writeTo(BitSet bitSet, byte[] buffer) {
        for (int i = 0; i < count; i++) {
            // Up to 62 bytes are split into runs of at most 31, e.g. count 40 gives a 5-bit 31
            // header, 31 bytes, then a 5-bit 9 header; above 62 one 16-bit header holds count-31.
            if (i == 0 || (i == 31 && count <= 62)) {
                bitSet.appendBits(31, 5);
                if (count > 62) {
                    bitSet.appendBits(count - 31, 16);
                } else if (i == 0) {
                    bitSet.appendBits(Math.min(count, 31), 5);
                } else {
                    bitSet.appendBits(count - 31, 5);
                }
            }

            bitSet.appendBits(buffer[startIndex + i], 8);
        }
    }

    @Override
    public String toString() {
        return "<" + startIndex + "::" + (startIndex + count - 1) + ">";
    }
}

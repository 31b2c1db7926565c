package bitset;

import java.util.Arrays;

/**
 * Growable bit list packed 32 bits per int, with bit i stored in bits[i/32] at position i%32.
 */
public final class BitSet implements Cloneable {
    private int[] bits;
    private int size; //BIT的大小

    /**
     * Creates an empty {@code BitSet}.
     */
    public BitSet() {
        size = 0;
        bits = new int[1];
    }

    /**
     * @param bits a bitmask representing the BitSet that will be constructed
     */
    BitSet(int[] bits, int size) {
        this.bits = bits;
        this.size = size;
    }

    /**
     * Ensures that the BitSet can hold enough bits.
     *
     * @param size bit的大小
     */
    private void ensureCapacity(int size) {
        // Grows only when size exceeds capacity, which is bits.length*32; existing words are
        // copied over.
        if (size > (bits.length << 5)) {
            //新的bit位
            int[] newBits = newBitArray(size);
            System.arraycopy(bits, 0, newBits, 0, bits.length);
            bits = newBits;
        }
    }

    /**
     * @param size bits can hold
     */
    private static int[] newBitArray(int size) {
        // Rounds up to whole ints, e.g. 33 bits need 2 ints.
        return new int[(size + 31) / 32];
    }

    /**
     * @param value bit to set
     */
    public void appendBit(boolean value) {
        ensureCapacity(size + 1);
        if (value) {
            // size & 0x1F is size % 32, e.g. bit 37 goes to word 1, position 5.
            bits[size / 32] |= 1 << (size & 0x1F);
        }
        size++;
    }

    /** Appends the least-significant bits, from value, in order from most-significant to
     * least-significant. For example, appending 6 bits from 0x000001E will append the bits
     * 0, 1, 1, 1, 1, 0 in that order.
     *
     * @param value {@code int} containing bits to append
     * @param numBits bits from value to append
     */
    public void appendBits(int value, int numBits) {
        // Takes 0 to 32 bits; 0 appends nothing.
        if (numBits < 0 || numBits > 32) {
            throw new IllegalArgumentException("Num bits must be between 0 and 32");
        }
        ensureCapacity(size + numBits);
        for (int numBitsLeft = numBits; numBitsLeft > 0; numBitsLeft--) {
            // Reads the most significant bit first, e.g. value 6 with 3 bits appends 1, 1, 0.
            appendBit(((value >> (numBitsLeft - 1)) & 0x01) == 1);
        }
    }

    /**
     * Appending a set to itself works because otherSize is read before the loop.
     */
    public void appendBitSet(BitSet other) {
        int otherSize = other.size;
        ensureCapacity(size + otherSize);
        for (int i = 0; i < otherSize; i++) {
            appendBit(other.getBit(i));
        }
    }

    @Override
    public BitSet clone() {
        return new BitSet(bits.clone(), size);
    }

    /**
     * @return size of BitSet in bits
     */
    public int getSize() {
        return size;
    }

    /**
     * @return size of BitSet in bytes
     */
    public int getSizeInBytes() {
        // Rounds up to whole bytes, e.g. 9 bits give 2 bytes.
        return (size + 7) / 8;
    }

    /**
     * @param i bit to get
     * @return true if bit is set, false otherwise
     */
    public boolean getBit(int i) {
        // Does not check i against size; positions past size but inside the array read as unset.
        return (bits[i / 32] & (1 << (i & 0x1F))) != 0;
    }

    /**
     * 一对一异或，两个BitSet的大小必须相同
     */
    public void xor(BitSet other) {
        // Sizes must match exactly, or this throws.
        if (size != other.size) {
            throw new IllegalArgumentException("Sizes don't match");
        }
        for (int i = 0; i < bits.length; i++) {
            // The last byte could be incomplete (i.e. not have 8 bits in
            // it) but there is no problem since 0 XOR 0 == 0.
            bits[i] ^= other.bits[i];
        }
    }

    /**
     * Writes numBytes bytes, starting at bit bitOffset, into array at offset,
     * most-significant bit first.
     */
    public void toBytes(int bitOffset, byte[] array, int offset, int numBytes) {
        // Reads bitOffset plus 8*numBytes bits; each byte gets its first bit in the high position.
        for (int i = 0; i < numBytes; i++) {
            int theByte = 0;
            for (int j = 0; j < 8; j++) {
                if (getBit(bitOffset)) {
                    theByte |= 1 << (7 - j);
                }
                bitOffset++;
            }
            array[offset + i] = (byte) theByte;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof BitSet)) {
            return false;
        }
        BitSet other = (BitSet) o;
        // Arrays must match in length too, so equal bits held in arrays of different capacity are
        // not equal.
        return size == other.size && Arrays.equals(bits, other.bits);
    }

    @Override
    public int hashCode() {
        return 31 * size + Arrays.hashCode(bits);
    }

    @Override
    public String toString() {
        // One character per bit plus a space before every group of 8, e.g. 16 bits print as "
        // XX...... ........".
        StringBuilder result = new StringBuilder(size + (size / 8) + 1);
        for (int i = 0; i < size; i++) {
            if ((i & 0x07) == 0) {
                result.append(' ');
            }
            result.append(getBit(i) ? 'X' : '.');
        }
        return result.toString();
    }
}

package byteutil;

import java.util.Arrays;

/**
 * Returns a copy of data from start to end, zero-padded past data's length; start > end throws.
 */
public class ByteArrayUtils {

    /** The bytes of data from start (inclusive) to end (exclusive). */
    public static byte[] subBytes(int start, int end, byte[] data) {
        return Arrays.copyOfRange(data, start, end);
    }
}

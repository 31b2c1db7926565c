/*
 * Static stream helper: copy moves bytes through an 8 KB buffer until read returns -1, adding up
 * the counts.
 */
package stream;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class StreamUtils {

    private StreamUtils() {
    }

    /** Copies the input to the output and closes the input; returns the number of bytes. */
    public static long copy(InputStream in, OutputStream out) throws IOException {
        long total = 0;
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                total += n;
            }
        } finally {
            // The input is closed even when a read or write throws; the output stays open.
            in.close();
        }
        return total;
    }
}

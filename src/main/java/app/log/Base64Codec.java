/*
 * Encodes bytes as Base64 text with Android's Base64, where NO_WRAP keeps line breaks out of the
 * result.
 */
package app.log;

import android.util.Base64;

/** Base64 text of bytes, on one line (the WebSocket handshake's key and accept values). */
public final class Base64Codec {

    private Base64Codec() {
    }

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}

/*
 * Null-tolerant string helpers: format and encode return null for null input, concat skips null
 * parts, and isEncoded decides whether text needs encoding before it is sent.
 */
package app.util;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.IllegalFormatException;

/**
 * The app's own string helpers: format templates, join parts, test for empty text, URL-encode names.
 */
public final class StringUtils2 {
    private static final String TAG = "StringUtils2";

    private StringUtils2() {
    }

    /** String.format over a template; null when the template is null or the arguments don't fit it. */
    public static String format(String template, Object... args) {
        if (template == null) {
            return null;
        }
        try {
            // A template with no specifiers ignores extra arguments; a missing or mismatched
            // argument throws and is turned into null here.
            return String.format(template, args);
        } catch (IllegalFormatException e) {
            Log.w(TAG, "format: " + template, e);
            return null;
        }
    }

    /** Joins the parts in order; a null part adds nothing. */
    public static String concat(Object... parts) {
        StringBuilder sb = new StringBuilder();
        if (parts != null) {
            for (Object part : parts) {
                if (part != null) {
                    // Example: concat("id=", null, 7) gives "id=7".
                    sb.append(part);
                }
            }
        }
        return sb.toString();
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    /** URL-encodes text in UTF-8 (a name sent to the server). */
    public static String encode(String text) {
        if (text == null) {
            return null;
        }
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always present, so this falls back to the raw text only in theory.
            return text;
        }
    }

    /** True when the text is already URL-encoded: decoding it changes it and encoding that gives it back. */
    public static boolean isEncoded(String text) {
        // Empty text counts as not encoded, so callers encode it as usual.
        if (isEmpty(text)) {
            return false;
        }
        try {
            String decoded = URLDecoder.decode(text, "UTF-8");
            // "a+b" decodes to "a b", which encodes back to "a+b", so it is encoded; "a%20b"
            // encodes back as "a+b", so it is not; plain "abc" decodes to itself, so it is not.
            return !decoded.equals(text) && URLEncoder.encode(decoded, "UTF-8").equals(text);
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            // Malformed escapes such as "%zz" make decode throw IllegalArgumentException, which
            // counts as not encoded.
            return false;
        }
    }

    /** Logs the account's bid and uid before a login. */
    public static void trace(String bid, String uid) {
        Log.d(TAG, "login bid=" + bid + " uid=" + uid);
    }
}

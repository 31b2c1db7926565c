/*
 * Checks an SMS code by digest rather than by comparing text: MD5 over the phone number, the code
 * and the salt, written as lower-case hex.
 */
package app.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The SMS code check: the server answers a code request with a hint that is the MD5 (lower-case
 * hex) of the phone number, the code and, when given, a salt; the app checks a typed code by
 * computing the same digest.
 */
public final class SmsCodeUtils {
    private SmsCodeUtils() {
    }

    /** MD5 of phone + code (+ salt); null when the phone or the code is empty. */
    public static String encryptSmsCode(String phone, String smsCode, String salt) {
        // An empty phone or code yields null rather than a digest, so callers must treat null as
        // "cannot check".
        if (phone == null || phone.isEmpty() || smsCode == null || smsCode.isEmpty()) {
            return null;
        }
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // The inputs are joined in this fixed order with no separator, and a null salt adds
            // nothing, so both sides must use the same order and salt.
            byte[] digest = md.digest((phone + smsCode + (salt == null ? "" : salt)).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff makes each byte non-negative so %02x gives exactly two digits;
                // the 16-byte digest becomes 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Without an MD5 provider the result is null, the same as for empty input.
            return null;
        }
    }
}

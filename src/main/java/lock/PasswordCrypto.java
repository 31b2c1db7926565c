/*
 * Wraps the platform Cipher for a single scheme and turns every failure into a null result, so
 * callers test for null instead of catching. encrypt and decrypt undo each other only with the
 * same key and IV.
 */
package lock;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** AES/CBC/PKCS5 of lock passwords as the lock protocol carries them: a 16-character key and IV, Base64 text. */
public final class PasswordCrypto {
    private PasswordCrypto() {
    }

    /** Base64 of the AES cipher text; null when key or IV is not 16 bytes or the text is null. */
    public static String encrypt(String plain, String key, String iv) {
        if (plain == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // The IV is taken as UTF-8 bytes, so a 16-character IV with non-ASCII characters is
            // longer than 16 bytes and init fails.
            cipher.init(Cipher.ENCRYPT_MODE, keySpec(key), new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
            return Base64.encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }

    /** The plain text of encrypt's output; null when it does not decrypt with this key and IV. */
    public static String decrypt(String cipherText, String key, String iv) {
        if (cipherText == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, keySpec(key), new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
            // A wrong key usually fails the padding check and lands in the catch, which returns
            // null.
            return new String(cipher.doFinal(Base64.decode(cipherText, Base64.NO_WRAP)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private static SecretKeySpec keySpec(String key) {
        // Uses the key text's UTF-8 bytes directly, with no hashing or stretching.
        return new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES");
    }
}

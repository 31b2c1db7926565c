/*
 * Symmetric text cipher: encrypt and decrypt share one routine that builds an AES/CBC cipher from
 * UTF-8 key and IV strings, with Base64 as the text form of the ciphertext.
 */
package app.util;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * aes加密 (AES/CBC/PKCS5Padding, Base64 text), the cipher the account and payment requests use
 */
public abstract class AesUtil {

    public static String encrypt(String data, String key, String iv) {
        return run(Cipher.ENCRYPT_MODE, data, key, iv);
    }

    public static String decrypt(String data, String key, String iv) {
        return run(Cipher.DECRYPT_MODE, data, key, iv);
    }

    private static String run(int mode, String data, String key, String iv) {
        // A null input comes back as null and never reaches the cipher.
        if (data == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // The key and IV are their raw UTF-8 bytes, so the key must be 16, 24 or 32 bytes long
            // and the IV 16 bytes.
            cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
            if (mode == Cipher.ENCRYPT_MODE) {
                return Base64.getEncoder().encodeToString(cipher.doFinal(data.getBytes(StandardCharsets.UTF_8)));
            }
            return new String(cipher.doFinal(Base64.getDecoder().decode(data)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return data;
        }
    }
}

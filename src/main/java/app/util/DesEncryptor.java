/*
 * Encrypts a string with the DES cipher from the Java cryptography API, keyed by the bytes of the
 * given key text, and returns the ciphertext as Base64.
 */
package app.util;

import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * des加密
 */
public abstract class DesEncryptor {

    public static String encrypt(String key, String data) {
        // A null key, or one shorter than eight characters, throws before anything else; null data
        // then gives null.
        if (key == null || key.length() < 8) {
            throw new RuntimeException("加密失败，key不能小于8位");
        }
        if (data == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(), "DES"));
            byte[] encryptedText = cipher.doFinal(data.getBytes());
            return new String(Base64.getEncoder().encode(encryptedText));
        } catch (Exception e) {
            e.printStackTrace();
            return data;
        }
    }
}

/*
 * Decrypts Base64 text with DES using a key that is also given as Base64. buildKey turns the key
 * string into a SecretKey, and decrypt runs the cipher and converts the bytes back to a trimmed
 * string. Every JCA failure is thrown to the caller.
 */
package mcs.util;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * Des 算法解密处理
 */
public abstract class DesCipher {

    private static Key buildKey(String keyStr) throws InvalidKeyException,
            NoSuchAlgorithmException, InvalidKeySpecException {
        // Base64 flag 0 selects the default alphabet. DESKeySpec reads the first 8 decoded bytes
        // and throws InvalidKeyException when fewer than 8 are present.
        DESKeySpec keySpec = new DESKeySpec(Base64.decode(keyStr, 0));
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
        return keyFactory.generateSecret(keySpec);
    }

    /**
     * <p>
     * 数据解密
     * </p>
     *
     * @param message 待解密数据
     * @param keyStr  密钥
     * @return 解密后的数据
     * @throws NoSuchPaddingException
     * @throws IllegalBlockSizeException
     * @throws BadPaddingException
     * @throws InvalidKeySpecException
     * @throws NoSuchAlgorithmException
     * @throws InvalidKeyException
     */
    public static String decrypt(final String message, String keyStr) throws InvalidKeyException,
            NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {

        // Naming only "DES" leaves mode and padding to the security provider's defaults, so the
        // encrypting side must use the same ones.
        Cipher cipher = Cipher.getInstance("DES");
        cipher.init(Cipher.DECRYPT_MODE, buildKey(keyStr));

        byte[] decrypted = cipher.doFinal(Base64.decode(message, 0));

        // The bytes are decoded with the device's default charset. trim then removes leading and
        // trailing characters at or below space, including any zero bytes at the ends.
        return new String(decrypted, Charset.defaultCharset()).trim();
    }
}

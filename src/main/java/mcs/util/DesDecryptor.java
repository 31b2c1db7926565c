/*
 * Wraps DesCipher with a key derived in code and turns every failure into an empty string. Callers
 * therefore get "" both for blank input and for any decryption error.
 */
package mcs.util;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

/**
 * Des 解密
 */
public abstract class DesDecryptor {

    // 获取KEY值
    private static String getKey(){
        byte[] arr = getUtf8Bytes("com.nearme.mcs");

        int lenght = arr.length;
        if (lenght % 2 != 0) {
            lenght = arr.length - 1;
        }

        // Swaps each adjacent pair of bytes; with an odd length the last byte stays in place, so
        // "abcde" would become "badce".
        for (int i = 0; i < lenght; i += 2) {
            byte temp = arr[i];
            arr[i] = arr[i + 1];
            arr[i + 1] = temp;
        }

        return new String(arr, Charset.forName("UTF-8"));
    }

    /**
     * 解密
     *
     * @param message 需要解密的字符串
     * @return 解密成功, 返回解密后的字符串, 否则返回""; <br>
     * 参数为空时将返回"";
     */
    public static String decrypt(final String message) {
        // 检测参数
        if (TextUtils.isEmpty(message)) {
            return "";
        }

        try {
            return DesCipher.decrypt(message, getKey());
        } catch (Exception exception) {
            // The exception is logged through McsLog and the method falls through to return "".
            McsLog.error("desDecrypt-" + exception.getMessage());
        }
        return "";
    }

    private static byte[] getUtf8Bytes(String str) {
        try {
            return str.getBytes("UTF-8");
        } catch (UnsupportedEncodingException uee) {
            // Every Java platform must support UTF-8, so this branch is not expected to run.
            return new byte[0];
        }
    }
}

package com.utils;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the camera SDK's request signing, which is not served: HMAC-SHA256 with the app
 * secret over uuid, app key, timestamp and the moved-card number, as hex.
 */
public class SignatureUtil {

    public static String getEncryptStr(String uuid, String appKey, String appSecret, String timestamp, int movedCard)
            throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(String.valueOf(appSecret).getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        byte[] sign = mac.doFinal((uuid + appKey + timestamp + movedCard).getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte b : sign) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}

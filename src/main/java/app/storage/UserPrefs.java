/*
 * Keeps strings in the "user_prefs" file AES/GCM encrypted under a key derived from a constant. It
 * uses the same IV-then-ciphertext Base64 layout and 28-byte threshold as SecurePrefs. Reads
 * return whatever decrypt yields, with no migration, so a plain value stays plain until it is
 * written again through putString. Booleans are stored unencrypted with commit.
 */
package app.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class UserPrefs {
    /**
     * The key is built from this constant, so any change makes strings written earlier unreadable,
     * and their stored text comes back instead.
     */
    private static final String SECRET = "YOUR_USER_SECRET_KEY_HERE";
    private final SharedPreferences prefs;
    private final SecretKey key;
    private final Object lock = new Object();

    public UserPrefs(Context context) {
        prefs = context.getSharedPreferences("user_prefs", Context.MODE_PRIVATE);
        key = createKey();
    }

    // =============== 解密 ===============
    private String decrypt(String encrypted) {
        if (encrypted == null) return null;
        
        try {
            byte[] combined = Base64.decode(encrypted, Base64.DEFAULT);
            // Values that decode to fewer than 28 bytes skip decryption and come back as stored.
            if (combined.length >= 28) {
                byte[] iv = new byte[12];
                // The first 12 bytes are the IV and the rest is ciphertext and 16-byte tag, so 40
                // bytes give 28 of encData.
                byte[] encData = new byte[combined.length - 12];
                System.arraycopy(combined, 0, iv, 0, 12);
                System.arraycopy(combined, 12, encData, 0, encData.length);
                
                synchronized (lock) {
                    Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
                    GCMParameterSpec spec = new GCMParameterSpec(128, iv);
                    cipher.init(Cipher.DECRYPT_MODE, key, spec);
                    // doFinal fails on a wrong key or altered data, and the catch falls through to
                    // return the input.
                    byte[] plain = cipher.doFinal(encData);
                    return new String(plain, "UTF-8");
                }
            }
        } catch (Exception e) {
            // 返回原值
        }
        
        return encrypted;
    }

    // =============== 加密 ===============
    private String encrypt(String plainText) {
        if (plainText == null) return null;
        
        try {
            synchronized (lock) {
                byte[] iv = new byte[12];
                // A new random IV on each write gives equal values different stored text.
                new SecureRandom().nextBytes(iv);
                
                Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
                GCMParameterSpec spec = new GCMParameterSpec(128, iv);
                cipher.init(Cipher.ENCRYPT_MODE, key, spec);
                
                byte[] encData = cipher.doFinal(plainText.getBytes("UTF-8"));
                byte[] combined = new byte[iv.length + encData.length];
                System.arraycopy(iv, 0, combined, 0, iv.length);
                System.arraycopy(encData, 0, combined, iv.length, encData.length);
                
                return Base64.encodeToString(combined, Base64.DEFAULT);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any encryption failure stores the value in plain text.
            return plainText;
        }
    }

    private SecretKey createKey() {
        try {
            byte[] keyBytes = SECRET.getBytes("UTF-8");
            byte[] aesKey = new byte[32];
            for (int i = 0; i < 32; i++) {
                // Cycles the constant's bytes into 32 key bytes; with a 20-byte constant, index 25
                // maps to byte 5.
                aesKey[i] = keyBytes[i % keyBytes.length];
            }
            return new SecretKeySpec(aesKey, "AES");
        } catch (Exception e) {
            e.printStackTrace();
            // The fallback copies up to 32 default-charset bytes and leaves the rest zero.
            byte[] aesKey = new byte[32];
            System.arraycopy(SECRET.getBytes(), 0, aesKey, 0, Math.min(SECRET.getBytes().length, 32));
            return new SecretKeySpec(aesKey, "AES");
        }
    }

    public boolean getBoolean(String key) { return prefs.getBoolean(key, false); }
    public SharedPreferences.Editor edit() { return prefs.edit(); }

    public String getString(String key) {
        String value = prefs.getString(key, null);
        if (value == null) return null;
        // No migration here: a plain value is returned as is and left plain in the file.
        return decrypt(value);
    }

    public String getStringOr(String key, String defaultValue) {
        String value = prefs.getString(key, null);
        if (value == null) return defaultValue;
        // The default covers only a missing key, not a failed decryption.
        return decrypt(value);
    }

    public void putBoolean(String key, boolean value) { edit().putBoolean(key, value).commit(); }

    public void putString(String key, String value) {
        // Null stays null, which makes the editor remove the key.
        String encrypted = encrypt(value);
        edit().putString(key, encrypted).commit();
    }
}

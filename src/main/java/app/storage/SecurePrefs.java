/*
 * Encrypts strings under one AES key derived from a constant at construction and decrypts them on
 * read. Each stored string is the Base64 of a random 12-byte IV followed by the GCM ciphertext and
 * tag. A read that finds a value not judged encrypted returns it as stored and rewrites it
 * encrypted, so older plain entries convert on first access. Every write uses commit and blocks
 * until saved.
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

/**
 * Preferences in "brivaro_prefs" where strings are stored AES/GCM encrypted and Base64 encoded.
 * Booleans, ints and longs are stored unencrypted.
 */
public class SecurePrefs {
    /**
     * createKey derives the AES key from this constant. Changing it leaves existing strings
     * undecryptable, and decrypt then returns their stored Base64 text.
     */
    private static final String SECRET_KEY = "YOUR_SECRET_KEY_HERE";
    private final SharedPreferences prefs;
    private final SecretKey key;
    /**
     * Serializes Cipher use between encrypt and decrypt within this instance.
     */
    private final Object lock = new Object();

    public SecurePrefs(Context context) {
        prefs = context.getSharedPreferences("brivaro_prefs", Context.MODE_PRIVATE);
        key = createKey();
    }

    // =============== 解密 ===============
    private String decrypt(String encrypted) {
        if (encrypted == null) return null;
        
        try {
            // Text that is not valid Base64 throws here and is returned unchanged by the catch.
            byte[] combined = Base64.decode(encrypted, Base64.DEFAULT);
            // Anything under 28 bytes cannot hold an IV and a tag, so it is treated as plain. For
            // example, a 5-byte value encrypts to 12 + 5 + 16 = 33 bytes, and an empty one to 28.
            if (combined.length >= 28) {
                // Bytes 0 to 11 are the IV and the rest is ciphertext plus tag, so a 33-byte array
                // gives 21 bytes of encData.
                byte[] iv = new byte[12];
                byte[] encData = new byte[combined.length - 12];
                System.arraycopy(combined, 0, iv, 0, 12);
                System.arraycopy(combined, 12, encData, 0, encData.length);
                
                synchronized (lock) {
                    Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
                    // A wrong key or altered bytes make doFinal throw, so the caller gets the
                    // stored text instead of plaintext.
                    GCMParameterSpec spec = new GCMParameterSpec(128, iv);
                    cipher.init(Cipher.DECRYPT_MODE, key, spec);
                    byte[] plain = cipher.doFinal(encData);
                    return new String(plain, "UTF-8");
                }
            }
        } catch (Exception e) {
            // 静默失败，返回原值
        }
        
        return encrypted;
    }

    // =============== 加密 ===============
    private String encrypt(String plainText) {
        if (plainText == null) return null;
        
        try {
            synchronized (lock) {
                byte[] iv = new byte[12];
                // A fresh IV on each call means the same value is stored as different text every
                // time.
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
            // On any cipher failure, the plain value itself is stored.
            return plainText;
        }
    }

    // =============== 创建密钥 ===============
    private SecretKey createKey() {
        try {
            byte[] keyBytes = SECRET_KEY.getBytes("UTF-8");
            byte[] aesKey = new byte[32];
            // Repeats the constant's bytes to fill a 32-byte AES-256 key. With a 10-byte constant,
            // index 10 takes byte 0 again.
            for (int i = 0; i < 32; i++) {
                aesKey[i] = keyBytes[i % keyBytes.length];
            }
            return new SecretKeySpec(aesKey, "AES");
        } catch (Exception e) {
            e.printStackTrace();
            // This fallback uses the platform charset and copies at most 32 bytes, leaving any
            // unfilled positions zero.
            byte[] aesKey = new byte[32];
            System.arraycopy(SECRET_KEY.getBytes(), 0, aesKey, 0, Math.min(SECRET_KEY.getBytes().length, 32));
            return new SecretKeySpec(aesKey, "AES");
        }
    }

    // =============== 检查是否加密 ===============
    private boolean isEncrypted(String value) {
        if (value == null) return false;
        try {
            // Any valid Base64 that decodes to more than 12 bytes counts as encrypted, a lower bar
            // than the 28 bytes decrypt requires.
            return Base64.decode(value, Base64.DEFAULT).length > 12;
        } catch (Exception e) {
            return false;
        }
    }

    // =============== 迁移旧数据 ===============
    private void migrateValue(String key, String value) {
        // Only values that isEncrypted rejects are rewritten, so a value is re-encrypted at most
        // once.
        if (value != null && !isEncrypted(value)) {
            String encrypted = encrypt(value);
            edit().putString(key, encrypted).commit();
        }
    }

    /**
     * Missing keys read as false here, 0 from getInt and -1L from getLong.
     */
    public boolean getBoolean(String key) { return prefs.getBoolean(key, false); }
    public boolean getBooleanOr(String key, boolean defaultValue) { return prefs.getBoolean(key, defaultValue); }
    public SharedPreferences.Editor edit() { return prefs.edit(); }
    public int getInt(String key) { return prefs.getInt(key, 0); }
    public int getIntOr(String key, int defaultValue) { return prefs.getInt(key, defaultValue); }
    public long getLong(String key) { return prefs.getLong(key, -1L); }

    public String getString(String key) {
        String value = prefs.getString(key, null);
        if (value == null) return null;
        
        // Decrypts first, then migrates the raw value. The caller gets the plain text now, and
        // later reads find ciphertext.
        String result = decrypt(value);
        if (!isEncrypted(value)) {
            migrateValue(key, value);
        }
        return result;
    }

    public String getStringOr(String key, String defaultValue) {
        String value = prefs.getString(key, null);
        // The default applies only to a missing key; a value that fails to decrypt is returned as
        // stored.
        if (value == null) return defaultValue;
        
        String result = decrypt(value);
        if (!isEncrypted(value)) {
            migrateValue(key, value);
        }
        return result;
    }

    public void putBoolean(String key, boolean value) { edit().putBoolean(key, value).commit(); }
    public void putInt(String key, int value) { edit().putInt(key, value).commit(); }
    public void putLong(String key, long value) { edit().putLong(key, value).commit(); }

    public void putString(String key, String value) {
        // A null value stays null, and putString with null removes the key.
        String encrypted = encrypt(value);
        edit().putString(key, encrypted).commit();
    }

    public void remove(String key) { edit().remove(key).commit(); }
}

/*
 * Stores strings in a private SharedPreferences file as AES-GCM ciphertext and decrypts them on
 * read. The constructor derives one AES key from a string constant, which encrypt and decrypt
 * share; each stored value is Base64 of a random 12-byte IV followed by ciphertext and tag.
 * getSecure also rewrites entries that fail the isEncrypted test, so such entries are encrypted
 * the first time they are read.
 */
package app.log;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class SecurePrefs {

    private final SharedPreferences prefs;
    private final SecretKey secretKey;
    private final String keyUserName = "userName";
    private final String keyUserToken = "userToken";
    private final String keyUserUid = "userUid";
    private final String keyUserBid = "userBid";
    private final String keyAccessToken = "accessToken";
    private final String keyOpenId = "openId";
    private final String keyExpiresIn = "expiresIn";
    private final String keyDistributeDefIp = "distributeDefIp";
    private final String keyDistributeCoreIp = "distributeCoreIp";
    private final String keyDistributeNoCoreIp = "distributeNoCoreIp";
    private final String keyMainLand = "mainLand";
    private final String keyIsSupportPhoneRegis = "isSupportPhoneRegis";

    public SecurePrefs(Context context) {
        // MODE_PRIVATE limits the file to this app.
        prefs = context.getSharedPreferences("brivaro_prefs", Context.MODE_PRIVATE);
        secretKey = createKey();
    }

    private SecretKey createKey() {
        try {
            final String KEY_STRING = "SECRET_KEY_PLACEHOLDER";
            byte[] keyBytes = KEY_STRING.getBytes("UTF-8");
            byte[] keyBytes256 = new byte[32];
            for (int i = 0; i < 32; i++) {
                // Repeats the string's bytes cyclically to fill 32 bytes (a 256-bit key); a
                // 20-byte string fills positions 20 to 31 with its bytes 0 to 11.
                keyBytes256[i] = keyBytes[i % keyBytes.length];
            }
            return new SecretKeySpec(keyBytes256, "AES");
        } catch (Exception e) {
            e.printStackTrace();
            // This path pads with zeros rather than repeating and uses the default charset, so for
            // strings shorter than 32 bytes it yields a different key than the main path.
            byte[] key = new byte[32];
            System.arraycopy("SECRET_KEY_PLACEHOLDER".getBytes(), 0, key, 0, Math.min("SECRET_KEY_PLACEHOLDER".getBytes().length, 32));
            return new SecretKeySpec(key, "AES");
        }
    }

    private String encrypt(String data) {
        if (data == null) return null;
        try {
            byte[] iv = new byte[12];
            // A fresh random IV per call makes equal plaintexts encrypt to different strings.
            new SecureRandom().nextBytes(iv);

            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            GCMParameterSpec spec = new GCMParameterSpec(128, iv);
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, spec);

            // doFinal appends a 16-byte tag, so "abc" gives 19 bytes, 31 with the IV, and 44
            // Base64 characters plus the line break Base64.DEFAULT adds.
            byte[] encryptedData = cipher.doFinal(data.getBytes("UTF-8"));

            byte[] combined = new byte[iv.length + encryptedData.length];
            System.arraycopy(iv, 0, combined, 0, iv.length);
            System.arraycopy(encryptedData, 0, combined, iv.length, encryptedData.length);

            return Base64.encodeToString(combined, Base64.DEFAULT);
        } catch (Exception e) {
            // On any failure the input is returned unchanged, so callers store it as given.
            e.printStackTrace();
            return data;
        }
    }

    private String decrypt(String encryptedData) {
        if (encryptedData == null) return null;
        try {
            byte[] combined = Base64.decode(encryptedData, Base64.DEFAULT);

            // Twelve bytes or fewer cannot hold an IV plus data, so the string is taken as stored
            // text; inputs shorter than 28 bytes still fail later at doFinal and land in the
            // catch.
            if (combined.length <= 12) {
                return encryptedData;
            }

            byte[] iv = new byte[12];
            byte[] data = new byte[combined.length - iv.length];
            System.arraycopy(combined, 0, iv, 0, iv.length);
            System.arraycopy(combined, iv.length, data, 0, data.length);

            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            GCMParameterSpec spec = new GCMParameterSpec(128, iv);
            cipher.init(Cipher.DECRYPT_MODE, secretKey, spec);

            byte[] decrypted = cipher.doFinal(data);
            return new String(decrypted, "UTF-8");
        } catch (Exception e) {
            // Bad Base64, a wrong key or a tag mismatch all return the stored string unchanged.
            return encryptedData;
        }
    }

    private void storeEncrypted(String key, String value) {
        // Null is skipped, and values that already pass isEncrypted are left as they are; commit
        // writes synchronously and its result is ignored.
        if (value == null) return;

        if (!isEncrypted(value)) {
            String encrypted = encrypt(value);
            editor().putString(key, encrypted).commit();
        }
    }

    private boolean isEncrypted(String value) {
        if (value == null) return false;
        try {
            // The only test is Base64-decoding to more than 12 bytes, so a 20-character string of
            // letters and digits (15 bytes) also counts as encrypted.
            byte[] bytes = Base64.decode(value, Base64.DEFAULT);
            return bytes.length > 12;
        } catch (Exception e) {
            return false;
        }
    }

    public void putSecure(String key, String value) {
        // Encrypts unconditionally; a null value becomes putString(key, null), which
        // SharedPreferences treats as removing the key.
        String encrypted = encrypt(value);
        editor().putString(key, encrypted).commit();
    }

    /**
     * Each call returns a new Editor, so edits must be committed on the same instance.
     */
    public SharedPreferences.Editor editor() {
        return prefs.edit();
    }

    public String getSecure(String key) {
        String value = prefs.getString(key, null);
        if (value == null) return null;

        // Decrypting first is safe for stored text because decrypt returns its input when it
        // fails; the stored text is still what this call returns.
        String decrypted = decrypt(value);

        if (!isEncrypted(value)) {
            storeEncrypted(key, value);
        }

        return decrypted;
    }
}

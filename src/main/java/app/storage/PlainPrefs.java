package app.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Access to the plain "eqcam_prefs" file. Values are stored and returned without encryption.
 */
public class PlainPrefs {
    private final SharedPreferences prefs;

    public PlainPrefs(Context context) {
        prefs = context.getSharedPreferences("eqcam_prefs", Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        // Returns null when the key is missing.
        return prefs.getString(key, null);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }


}

/*
 * Looks up a cached configuration text by key; when no application context is available it returns
 * "", the same as for an absent key.
 */
package com.brivaro.doorbell.ui.activity.preview;

import android.content.Context;

import app.util.AppHolder;

/** Server configuration texts kept on the phone by key ("config_cache" preferences); "" when absent. */
public class ConfigCache {

    private static final String NAME = "config_cache";

    public static String getString(String key) {
        Context context = AppHolder.getAppContext();
        // Without a context there are no preferences to open, so the method returns early.
        if (context == null) {
            return "";
        }
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, "");
    }
}

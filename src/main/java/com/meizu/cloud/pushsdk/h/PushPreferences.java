/*
 * Stores push-registration values in one SharedPreferences file named by PUSH_PREFERENCES: the app
 * id, server, two public keys, and per-package push ids with their expiry times. Per-package
 * entries use the package name plus a suffix as the key, e.g. "com.x.push_id". The generic
 * getString, putString, getInt and putInt helpers accept any file name and back all the typed
 * accessors.
 */
package com.meizu.cloud.pushsdk.h;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public abstract class PushPreferences {

    private static final String PUSH_PREFERENCES = "com.meizu.flyme.push";

    public static void setAppId(Context context, String appId) {
        putString(context, PUSH_PREFERENCES, "app_id", appId);
    }

    public static String getAppId(Context context) {
        return getString(context, PUSH_PREFERENCES, "app_id");
    }

    public static String getPushId(Context context, String packageName) {
        return getString(context, PUSH_PREFERENCES, packageName + ".push_id");
    }

    /**
     * An empty or null package name falls back to the stored app id as the key prefix; getPushId
     * has no such fallback, so reading the value back needs that app id passed as the package
     * name.
     */
    public static void setPushId(Context context, String packageName, String pushId) {
        if (TextUtils.isEmpty(packageName)) {
            packageName = getAppId(context);
        }
        putString(context, PUSH_PREFERENCES, packageName + ".push_id", pushId);
    }

    /**
     * Returns 0 when no expiry was stored for this package.
     */
    public static int getPushIdExpireTime(Context context, String packageName) {
        return getInt(context, PUSH_PREFERENCES, packageName + ".push_id_expire_time");
    }

    public static void setPushIdExpireTime(Context context, String packageName, int expireTime) {
        if (TextUtils.isEmpty(packageName)) {
            packageName = getAppId(context);
        }
        putInt(context, PUSH_PREFERENCES, packageName + ".push_id_expire_time", expireTime);
    }

    /**
     * Mode 0 is Context.MODE_PRIVATE, so the file is opened for the calling application only.
     */
    private static SharedPreferences getPreferences(Context context, String prefKey) {
        return context.getSharedPreferences(prefKey, 0);
    }

    /**
     * Missing keys read as the empty string, so callers cannot tell an unset value from one stored
     * as empty.
     */
    public static String getString(Context context, String prefKey, String key) {
        return getPreferences(context, prefKey).getString(key, "");
    }

    /**
     * apply updates the in-memory values at once and writes to disk in the background, so an
     * immediate read sees the new value even before the file is written.
     */
    public static void putString(Context context, String prefKey, String key, String value) {
        getPreferences(context, prefKey).edit().putString(key, value).apply();
    }

    public static void putInt(Context context, String prefKey, String key, int value) {
        getPreferences(context, prefKey).edit().putInt(key, value).apply();
    }

    public static int getInt(Context context, String prefKey, String key) {
        return getPreferences(context, prefKey).getInt(key, 0);
    }

    public static String getEsEncryptionPublicKey(Context context) {
        return getString(context, PUSH_PREFERENCES, "es_encryption_public_key");
    }

    public static void setEsEncryptionPublicKey(Context context, String pubKey) {
        putString(context, PUSH_PREFERENCES, "es_encryption_public_key", pubKey);
    }

    public static String getNotificationEncryptionPublicKey(Context context) {
        return getString(context, PUSH_PREFERENCES, "notification_encryption_public_key");
    }

    public static void setNotificationEncryptionPublicKey(Context context, String pubKey) {
        putString(context, PUSH_PREFERENCES, "notification_encryption_public_key", pubKey);
    }

    public static void setServer(Context context, String server) {
        putString(context, PUSH_PREFERENCES, "server", server);
    }

    public static String getServer(Context context) {
        return getString(context, PUSH_PREFERENCES, "server");
    }
}

/*
 * Gives static access to the cloud's addresses and the app's identity. Each address is read from
 * the private "server_config" SharedPreferences and falls back to the system-property setting
 * while its key has never been written. Setters store values with apply(). getInstance only
 * records which context the preferences come from; every other member is static and uses
 * AppHolder's app context until one is recorded. The app key is read from a system property on
 * each call, and SCHEME is read once when the class loads.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import app.doorbell.util.DoorbellUtils;

/**
 * Where the app finds its cloud: the distribution server, the core ("main") and non-core ("sub")
 * servers the distribution answers with, the app key and the test-mode switches. Addresses are
 * host[:port]; until the app stores others they come from the setting {@code doorbell.server}
 * (a system property), which points at this machine, and URLs use {@link #SCHEME}.
 */
public class ServerConfig {

    /** The setting that names the server's host:port. */
    public static final String SERVER_PROPERTY = "doorbell.server";
    /**
     * Scheme of the cloud's URLs, from the setting {@code doorbell.server.scheme}; not final, so a
     * test can turn the app to https:// (the stand-in's TLS side) after the class has loaded.
     */
    public static String SCHEME = System.getProperty("doorbell.server.scheme", "http") + "://";

    private static final String DEFAULT_SERVER = "127.0.0.1:8081";
    private static final String APP_ID = "101";

    private static ServerConfig instance;
    private static Context context;

    public static synchronized ServerConfig getInstance(Context ctx) {
        if (ctx != null) {
            // The application context is kept where there is one, so the static field does not pin
            // an Activity. A null ctx leaves any previously stored context in place.
            context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        }
        if (instance == null) {
            instance = new ServerConfig();
        }
        return instance;
    }

    private static SharedPreferences prefs() {
        Context ctx = context != null ? context : AppHolder.getAppContext();
        return ctx.getSharedPreferences("server_config", Context.MODE_PRIVATE);
    }

    /** The server named by the setting. */
    private static String setting() {
        // The property is read on every call, so changing it at run time affects every address key
        // that is not yet stored in preferences.
        return System.getProperty(SERVER_PROPERTY, DEFAULT_SERVER);
    }

    /** The distribution server. */
    public static String getServiceIp() {
        return prefs().getString("service_ip", setting());
    }

    public static void setDefaultServiceIp(String ip) {
        // apply() writes to disk in the background but updates the in-memory preferences at once,
        // so a getServiceIp call right afterwards already returns the new value.
        prefs().edit().putString("service_ip", ip).apply();
    }

    /** The core server. */
    public static String getServerIp() {
        return prefs().getString("server_ip", setting());
    }

    public static void setServerIp(String ip) {
        prefs().edit().putString("server_ip", ip).apply();
    }

    /** The non-core server, which most of the cloud API is on. */
    public static String getServerIpNew() {
        return prefs().getString("server_ip_new", setting());
    }

    public static void setServerIpNew(String ip) {
        prefs().edit().putString("server_ip_new", ip).apply();
    }

    public static String getAppKey() {
        return System.getProperty("doorbell.appkey", "doorbell");
    }

    /** The signature sent with SMS code requests: the app key. */
    public static String getSign() {
        return getAppKey();
    }

    public static String getClientId() {
        return APP_ID;
    }

    public static String getAppVersion() {
        Context ctx = context != null ? context : AppHolder.getAppContext();
        return DoorbellUtils.getAppVersionName(ctx);
    }

    public static boolean isTestMode() {
        // The switch defaults to false when the key has never been written, and only setTestMode
        // changes it.
        return prefs().getBoolean("test_mode", false);
    }

    public static void setTestMode(boolean testMode) {
        prefs().edit().putBoolean("test_mode", testMode).apply();
    }

    public static void setSwitchServiceEnabled(boolean enabled) {
        prefs().edit().putBoolean("switch_server", enabled).apply();
    }
}

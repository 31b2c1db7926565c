/*
 * Static helpers that read Wi‑Fi and connectivity state from Android system services and handle
 * the matching runtime permissions. Most getters accept a null manager or context and return a
 * fixed fallback (empty string, null, false, an empty list or -50) instead of throwing.
 * SecurityException from restricted WifiManager calls is caught and turned into the same
 * fallbacks. checkPermissions itself calls requestPermissions when any entry of WIFI_PERMISSIONS
 * is missing, and getScanResultSsids also writes BSSIDs to Prefs as a side effect.
 */
package app.wifi;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

import app.util.Prefs;

public abstract class NetworkUtils {
    /**
     * The same array is checked entry by entry in checkPermissions and passed whole to
     * requestPermissions, so adding an entry changes both.
     */
    public static final String[] WIFI_PERMISSIONS = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_WIFI_STATE,
            Manifest.permission.CHANGE_WIFI_STATE
    };

    /**
     * Stops at the first permission not granted, asks for the whole array and returns false; true
     * only when every entry is already granted. The result reflects the state before the request,
     * so callers have to check again after the user answers.
     */
    public static boolean checkPermissions(Activity activity) {
        if (activity == null) {
            return false;
        }
        for (String permission : WIFI_PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(activity);
                return false;
            }
        }
        return true;
    }

    /**
     * The int holds the first octet in its low byte, so bytes are read low to high: 0x0101A8C0
     * gives 192.168.1.1. Masking with 0xff after each shift also drops the sign extension that >>
     * brings when the top byte is 128 or more.
     */
    public static String ipToString(int i) {
        return ((i) & 0xff) + "." + ((i >> 8) & 0xff) + "." + ((i >> 16) & 0xff) + "." + ((i >> 24) & 0xff);
    }

    /**
     * Gives an empty string, never null, when the manager, the connection info or the BSSID is
     * missing.
     */
    public static String getBssid(WifiManager wifiManager) {
        String bssid = "";
        if (wifiManager == null) {
            return "";
        }
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        if (wifiInfo != null) {
            String wifiBssid = wifiInfo.getBSSID();
            if (!TextUtils.isEmpty(wifiBssid)) {
                bssid = wifiBssid;
            }
        }
        return bssid;
    }

    /**
     * Strips quotes from the connected SSID and wraps it in fresh quotes to compare with
     * WifiConfiguration.SSID, which the loop expects quoted; the first configured network with
     * that exact name is returned. A SecurityException from getConfiguredNetworks, an empty list
     * or no match all give null.
     */
    public static WifiConfiguration getCurrentConfiguration(WifiManager wifiManager) {
        if (wifiManager == null) {
            return null;
        }
        String wifiConnectionInfoSsid = wifiManager.getConnectionInfo().getSSID();
        if (wifiConnectionInfoSsid == null) {
            return null;
        }
        String replaceSsid = wifiConnectionInfoSsid.replace("\"", "");

        List<WifiConfiguration> currentConfigurations;
        try {
            currentConfigurations = wifiManager.getConfiguredNetworks();
        } catch (SecurityException e) {
            e.printStackTrace();
            return null;
        }
        if (currentConfigurations == null || currentConfigurations.isEmpty()) {
            return null;
        }
        for (WifiConfiguration wifiConfiguration : currentConfigurations) {
            String configSsid = wifiConfiguration.SSID;
            if (configSsid != null && configSsid.equals("\"" + replaceSsid + "\"")) {
                return wifiConfiguration;
            }
        }
        return null;
    }

    public static String getIpAddress(WifiManager wifiManager) {
        if (wifiManager == null) {
            return "";
        }
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        return wifiInfo != null ? ipToString(wifiInfo.getIpAddress()) : "";
    }

    /**
     * -50 is the fallback when there is no manager or no connection info.
     */
    public static int getRssi(WifiManager wifiManager) {
        if (wifiManager == null) {
            return -50;
        }
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        return wifiInfo != null ? wifiInfo.getRssi() : -50;
    }

    /**
     * Removes one pair of surrounding double quotes: "\"Home\"" becomes "Home". An unquoted value,
     * or one of two characters or fewer such as "\"\"", comes back unchanged.
     */
    public static String getSsid(WifiManager wifiManager) {
        if (wifiManager == null) {
            return "";
        }
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        if (wifiInfo != null) {
            String ssid = wifiInfo.getSSID();
            if (ssid != null) {
                if (ssid.length() <= 2 || ssid.charAt(0) != '\"' || ssid.charAt(ssid.length() - 1) != '\"') {
                    return ssid;
                }
                return ssid.substring(1, ssid.length() - 1);
            }
        }
        return "";
    }

    /**
     * Same unquoting as getSsid, but it gets the WifiManager from the application context itself.
     */
    public static String getSsidFromContext(Context context) {
        if (context == null) {
            return "";
        }
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            return "";
        }
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        if (wifiInfo != null) {
            String ssid = wifiInfo.getSSID();
            if (ssid != null) {
                if (ssid.length() <= 2 || ssid.charAt(0) != '\"' || ssid.charAt(ssid.length() - 1) != '\"') {
                    return ssid;
                }
                return ssid.substring(1, ssid.length() - 1);
            }
        }
        return "";
    }

    /**
     * Collects distinct non-blank SSIDs in scan order; the contains check drops repeats when
     * several access points share one network name. Each scan result with a non-blank BSSID also
     * causes one Prefs.setWifiBssid call.
     */
    public static List getScanResultSsids(WifiManager wifiManager) {
        List<ScanResult> scanResults;
        if (wifiManager == null) {
            return new ArrayList<>();
        }
        try {
            scanResults = wifiManager.getScanResults();
        } catch (SecurityException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
        List arrayList = new ArrayList();
        try {
            if (scanResults != null) {
                if (!scanResults.isEmpty()) {
                    for (ScanResult scanResult : scanResults) {
                        String ssid = scanResult.SSID;
                        String bssid = scanResult.BSSID;
                        if (StringUtils.isNotBlank(ssid)) {
                            if (!arrayList.contains(ssid)) {
                                arrayList.add(scanResult.SSID);
                            }
                        }
                        if (StringUtils.isNotBlank(bssid)) {
                            Prefs.setWifiBssid(bssid);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // An exception inside the loop is printed, and the SSIDs gathered so far are still
            // returned.
            e.printStackTrace();
        }
        return arrayList;
    }

    /**
     * True only when ssid equals the currently connected, unquoted SSID and that network is hidden.
     * Any other name gives false.
     */
    public static boolean isHiddenSsid(Context context, String ssid) {
        if (context == null || TextUtils.isEmpty(ssid)) {
            return false;
        }
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            return false;
        }
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        if (wifiInfo == null) {
            return false;
        }
        // getSsid reads the connection info again; the hidden flag below comes from the wifiInfo
        // fetched earlier.
        String connectedSsid = getSsid(wifiManager);
        if (ssid.equals(connectedSsid)) {
            return wifiInfo.getHiddenSSID();
        }
        return false;
    }

    public static boolean isLocationEnabled(Context context) {
        if (context == null) {
            return false;
        }
        try {
            // Any mode other than LOCATION_MODE_OFF counts as enabled; a missing setting counts as
            // disabled.
            return Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE) != Settings.Secure.LOCATION_MODE_OFF;
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean isNetworkConnected(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            Log.d("network", "error");
            return false;
        }
        // True as soon as any reported network of any type is CONNECTED; the result is logged as
        // ok or error under the tag network.
        NetworkInfo[] networkInfos = connectivityManager.getAllNetworkInfo();
        if (networkInfos != null) {
            for (NetworkInfo ni : networkInfos) {
                if (ni.getState() == NetworkInfo.State.CONNECTED) {
                    Log.d("network", "ok");
                    return true;
                }
            }
        }
        Log.d("network", "error");
        return false;
    }

    public static boolean isWifiConnected(Context context) {
        boolean connected = false;
        if (context == null) {
            return false;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        // Looks only at the Wi‑Fi entry, so a mobile-data connection alone gives false.
        NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (networkInfo != null && NetworkInfo.State.CONNECTED == networkInfo.getState()) {
            connected = true;
        }
        return connected;
    }

    public static boolean isWifiEnabled(WifiManager wifiManager) {
        if (wifiManager == null) {
            return false;
        }
        return wifiManager.isWifiEnabled();
    }

    public static void requestPermissions(Activity activity) {
        if (activity == null) {
            return;
        }
        // Request code 0 is fixed, so the activity's permission-result callback has to recognise
        // the answer by that code.
        ActivityCompat.requestPermissions(activity, WIFI_PERMISSIONS, 0);
    }
}

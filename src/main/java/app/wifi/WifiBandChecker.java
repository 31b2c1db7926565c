/*
 * Classifies a network name by the radio bands it was seen on, using the Wi‑Fi scan results and
 * the current connection's frequency. A lazily created, process-wide instance holds the
 * application context and its WifiManager. getBand sets three band flags from every scan entry
 * whose trimmed SSID equals the trimmed target, and then from the connection if its unquoted SSID
 * matches. It maps the flag combination to a code from 0 to 3 and consults the name-based hint
 * only for 5 GHz without 2.4 GHz.
 */
package app.wifi;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import java.util.List;
import java.util.Locale;

import app.log.ToastLog;

public class WifiBandChecker {

    private static WifiBandChecker instance;

    private final Context context;
    private final WifiManager wifiManager;

    public final String tag = "Wifi5GUtils";

    private WifiBandChecker(Context context) {
        this.context = context;
        this.wifiManager = (WifiManager) context.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * The first caller's context decides the instance, and later contexts are ignored; only the
     * application context is stored in the static field.
     */
    public static WifiBandChecker getInstance(Context context) {
        if (instance == null) {
            synchronized (WifiBandChecker.class) {
                if (instance == null) {
                    instance = new WifiBandChecker(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * Bounds are exclusive: 2412 counts, while 2400 and 2500 do not.
     */
    public static boolean is24GHz(int frequency) {
        return frequency > 2400 && frequency < 2500;
    }

    /**
     * Exclusive range: 5180 counts, while 4900 and 5900 do not.
     */
    public static boolean is5GHz2(int frequency) {
        return frequency > 4900 && frequency < 5900;
    }

    /**
     * Exclusive range, so 5900 to 5925 falls in none of the three bands; 5955 counts.
     */
    public static boolean is6GHz(int frequency) {
        return (frequency > 5925 && frequency < 7125);
    }

    /**
     * 名称兜底：只作为辅助弱判断，不能单独作为“可控制”依据。
     */
    private static boolean hasBandHint(String ssid) {
        if (TextUtils.isEmpty(ssid)) {
            return false;
        }
        // Matching is done on the lower-cased name, so "Home_5G" and "home-5" both count and
        // "Home" does not.
        String s = ssid.toLowerCase(Locale.US);

        return s.contains("5g")
                || s.contains("5ghz")
                || s.contains("6g")
                || s.contains("6ghz")
                || s.contains("wifi6e")
                || s.contains("-5.")
                || s.contains("_5.")
                || s.endsWith("-5")
                || s.endsWith("_5")
                || s.endsWith("-6")
                || s.endsWith("_6");
    }

    private static String stripSsidQuotes(String ssid) {
        if (ssid == null) {
            return "";
        }
        // Unwraps one pair of quotes; the placeholder "<unknown ssid>", in any case, becomes empty
        // so it can never equal a target.
        if (ssid.length() >= 2 && ssid.charAt(0) == '"' && ssid.charAt(ssid.length() - 1) == '"') {
            return ssid.substring(1, ssid.length() - 1);
        }
        if ("<unknown ssid>".equalsIgnoreCase(ssid)) {
            return "";
        }
        return ssid;
    }

    /**
     * Checks the bands on which the given SSID was seen in the scan results and the current connection.
     * Returns 0 when it was seen only on 2.4 GHz or not at all, 3 when only on 6 GHz, 2 when seen on
     * 2.4 GHz together with 5/6 GHz, and for 5 GHz without 2.4 GHz 1 if the name hints at the band, else 2.
     */
    public int getBand(String ssid) {
        if (TextUtils.isEmpty(ssid)) {
            return 0;
        }
        String target = ssid.trim();
        List<ScanResult> scanResults;
        try {
            // A SecurityException is logged and treated as having no scan results, so only the
            // connection can then set flags.
            scanResults = wifiManager.getScanResults();
        } catch (SecurityException e) {
            ToastLog.logError(tag, " is5GHz getScanResults SecurityException: ", e.getMessage());
            scanResults = null;
        }
        int matchedScan = 0;
        boolean has24 = false;
        boolean has5 = false;
        boolean has6 = false;
        if (scanResults != null) {
            for (int i = 0; i < scanResults.size(); i++) {
                ScanResult result = scanResults.get(i);
                // Both names are trimmed before comparing, and the comparison is case-sensitive.
                if (result != null && !TextUtils.isEmpty(result.SSID) && target.equals(result.SSID.trim())) {
                    matchedScan++;
                    ToastLog.logDebug(tag, " scanResult freq: ", result.frequency, " BSSID: ", result.BSSID);
                    int frequency = result.frequency;
                    // The !hasX guards keep a flag true once set, so each flag ends up true if any
                    // matching entry fell in that band.
                    if (!has24) {
                        has24 = is24GHz(frequency);
                    }
                    if (!has5) {
                        has5 = is5GHz2(frequency);
                    }
                    if (!has6) {
                        has6 = is6GHz(frequency);
                    }
                }
            }
        }
        try {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if (wifiInfo != null) {
                String connectedSsid = stripSsidQuotes(wifiInfo.getSSID());
                if (!TextUtils.isEmpty(connectedSsid) && target.equals(connectedSsid.trim())) {
                    int frequency = wifiInfo.getFrequency();
                    ToastLog.logDebug(tag, " connected WifiInfo freq: ", frequency);
                    // A frequency of zero or less means none was reported, and the flags are left
                    // unchanged.
                    if (frequency > 0) {
                        if (!has24) {
                            has24 = is24GHz(frequency);
                        }
                        if (!has5) {
                            has5 = is5GHz2(frequency);
                        }
                        if (!has6) {
                            has6 = is6GHz(frequency);
                        }
                    }
                }
            }
        } catch (Exception e) {
            ToastLog.logError(tag, " is5GHz WifiInfo Exception: ", e.getMessage());
        }
        ToastLog.logInfo(tag, " is5GHz() has24: ", has24, " has5: ", has5, " has6: ", has6, " matchedScan: ", matchedScan);
        // Trace: seen at 2437 and 5180 gives has24 and has5, the outer test fails and 2 is
        // returned. 5180 alone gives 1 for "Home-5G" and 2 for "Home". 5955 alone gives 3, and
        // 2437 alone gives 0.
        int band = 2;
        if (!has24 || !has5 && !has6) {
            if (has24) {
                return 0;
            }
            if (has6 && !has5) {
                return 3;
            }
            if (!has5 && !has6) {
                return 0;
            }
            // Reached only with has5 true and has24 false, so here the hint can only change the
            // result from 2 to 1.
            if (hasBandHint(target)) {
                if (has6 && !has5) {
                    return 3;
                }
                band = 1;
            }
        }
        return band;
    }

}

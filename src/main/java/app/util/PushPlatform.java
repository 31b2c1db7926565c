/*
 * Reports which device family the app runs on by comparing Build.MANUFACTURER, or the brand from
 * DeviceUtils, case-insensitively with fixed maker names. isHmsPush combines the manufacturer
 * check with a non-empty saved token from Prefs, so it stays false until a token is stored.
 */
package app.util;

import android.os.Build;

import org.apache.commons.lang3.StringUtils;

/**
 * Which phone maker's push the app is on, read from the device's maker and brand.
 */
public abstract class PushPlatform {

    /** A Huawei or Honor phone, whose notification taps carry their payload as the intent data. */
    public static boolean isHuaweiPhone() {
        return "huawei".equalsIgnoreCase(Build.MANUFACTURER) || "honor".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * This checks the brand, not the manufacturer, so it can disagree with isHuaweiPhone on a
     * device whose brand and maker differ.
     */
    public static boolean isHuawei() {
        return "huawei".equalsIgnoreCase(DeviceUtils.getBrand()) || "honor".equalsIgnoreCase(DeviceUtils.getBrand());
    }

    public static boolean isXiaomi() {
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isOppo() {
        return "oppo".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /** Huawei push is in use: a Huawei phone that has registered an HMS token. */
    public static boolean isHmsPush() {
        return isHuaweiPhone() && StringUtils.isNotEmpty(Prefs.getHmsToken());
    }
}

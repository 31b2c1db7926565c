/*
 * Static lookups of the device brand from android.os.Build and the language code of the default
 * Locale, read afresh on every call.
 */
package app.util;

import android.os.Build;

import java.util.Locale;

/**
 * 设备相关工具类，提供设备品牌和系统语言信息的获取。
 */
public abstract class DeviceUtils {
    /**
     * 获取当前设备的品牌信息。
     * <p>
     * 品牌信息可用于区分不同厂商设备，便于适配和业务逻辑处理。
     *
     * @return 设备品牌名称，如HUAWEI、XIAOMI等。
     */
    public static String getBrand() {
        return Build.BRAND;
    }

    /**
     * 获取当前系统默认语言的语言代码。
     *
     * @return 语言代码（如"zh"表示中文，"en"表示英文）。
     */
    public static String getLanguage() {
       return Locale.getDefault().getLanguage();
    }

}

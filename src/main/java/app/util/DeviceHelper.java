/*
 * Small device helpers kept in one lazily created shared instance: one decides from scanned QR
 * text whether it came from an M1 or M1F device, the other turns a view's interaction on or off.
 */
package app.util;

import android.view.View;

import app.log.ToastLog;

import org.apache.commons.lang3.StringUtils;

public class DeviceHelper {

    private final String tag = DeviceHelper.class.getSimpleName();
    private static volatile DeviceHelper instance; // DCL 模式，单例

    public static DeviceHelper getInstance() {
        // Double-checked locking. The volatile field lets later callers skip the lock once the
        // instance is set.
        if (instance == null) {
            synchronized (DeviceHelper.class) {
                if (instance == null) {
                    instance = new DeviceHelper();
                }
            }
        }
        return instance;
    }

    /**
     * @function 是否是M1的设备
     */
    public boolean isM1Device(String qrResults) {
        if (StringUtils.isNotBlank(qrResults)) {
            // Both substrings must appear somewhere in the text, and the match is case-sensitive.
            // Null or blank input returns false.
            if (qrResults.contains("sn") && qrResults.contains("pid")) {
                ToastLog.logInfo(tag, " 是M1或M1F ");
                return true;
            } else {
                ToastLog.logInfo(tag, " 不是M1或M1F ");
                return false;
            }
        } else {
            ToastLog.logInfo(tag, " 不是M1或M1F ");
            return false;
        }
    }

    /**
     * 设置控件
     */
    public void setViewEnabled(View view, boolean enable) {
        // Setting all three flags together keeps a disabled view from taking focus or clicks.
        view.setEnabled(enable);
        view.setFocusable(enable);
        view.setClickable(enable);
    }
}

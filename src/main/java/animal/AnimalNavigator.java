/*
 * Static helpers that open pet screens and decide which pet features a device has, using stored
 * device details. Each opener ignores null input and rapid repeat taps, then starts an Intent by
 * action name, pinned to this app's package, with the device id and type as extras.
 */
package animal;

import android.app.Activity;
import android.content.Intent;

import com.brivaro.doorbell.commons.R;
import com.brivaro.doorbell.ui.activity.home.entity.DevEntityObj;

import app.data.entity.DeviceDetailsInfo;
import app.db3.DeviceDetailsManager;
import app.log.ToastLog;
import app.util.ClickThrottle;

import org.apache.commons.lang3.StringUtils;

/**
 * 宠物相关界面统一跳转入口。
 */
public abstract class AnimalNavigator {

    /**
     * A null device returns false with no toast. Only a status of exactly 0 counts as offline and
     * shows the toast, so any other value passes.
     */
    private static boolean checkDeviceOnline(Activity activity, DevEntityObj pd) {
        if (pd == null) {
            return false;
        }
        if (pd.getDevStatus() == 0) {
            ToastLog.toastShortRes(activity, R.string.device_offline);
            return false;
        }
        return true;
    }

    public static boolean isAnimalAlarmEnabled(String bid, String userName, int devType) {
        // Only device type 24003 with a non-blank id and user can qualify. The stored product key
        // needs at least 8 characters, and its character at index 7 must be '1'. For example,
        // "ABCDEFG1" gives true, while the 7-character "ABCDEFG" gives false.
        if (devType == 24003 && !StringUtils.isBlank(bid) && !StringUtils.isBlank(userName)) {
            DeviceDetailsInfo info = DeviceDetailsManager.getInstance()
                    .findByBidAndUser(bid, userName);
            if (info != null && !StringUtils.isBlank(info.getProductkey())) {
                String productKey = info.getProductkey();
                if (productKey.length() > 7) {
                    return productKey.charAt(7) == '1';
                }
            }
        }
        return false;
    }

    public static boolean isAnimalClockV2(String bid, String userId) {
        if (!StringUtils.isBlank(bid) && !StringUtils.isBlank(userId)) {
            DeviceDetailsInfo info = DeviceDetailsManager.getInstance()
                    .findByBidAndUser(bid, userId);
            // A missing record, or any ringLed value other than 1, selects the older clock screen.
            return info != null && info.getRingLed() == 1;
        }
        return false;
    }

    public static void openAnimalClock(Activity activity, DevEntityObj pd, String userID) {
        if (activity == null || pd == null || ClickThrottle.isFastClick()) {
            return;
        }
        if (!checkDeviceOnline(activity, pd)) {
            return;
        }
        // Only the clock opener checks that the device is online; the alarm opener skips that
        // step.
        String action = isAnimalClockV2(pd.getDevId(), userID)
                ? "com.brivaro.doorbell.AnimalClockV2Activity"
                : "com.brivaro.doorbell.AnimalClockActivity";
        Intent intent = new Intent(action);
        // Pinning the package keeps the action from resolving to another app's activity.
        intent.setPackage(activity.getPackageName());
        intent.putExtra("bid", pd.getDevId());
        intent.putExtra("devType", pd.getDevType());
        activity.startActivity(intent);
    }

    public static void openAnimalAlarm(Activity activity, DevEntityObj pd) {
        if (activity == null || pd == null || ClickThrottle.isFastClick()) {
            return;
        }
        Intent intent = new Intent("com.brivaro.doorbell.AnimalAlarmActivity");
        intent.setPackage(activity.getPackageName());
        intent.putExtra("bid", pd.getDevId());
        // The alarm screen gets the device type under the key dev_role, not devType, so the
        // receiving activity must read that key.
        intent.putExtra("dev_role", pd.getDevType());
        intent.putExtra("msgType", 1);
        activity.startActivity(intent);
    }
}

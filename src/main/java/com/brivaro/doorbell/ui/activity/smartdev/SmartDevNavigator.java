/*
 * Static entry points that open smart-device screens or flip a device's switch; they act only when
 * the activity is non-null and the entity's type is 32000. The clock, countdown and switch actions
 * follow one order. First they drop rapid repeat taps via ClickThrottle. Next they ask
 * DoorBellService to log in again if its client exists but is logged out. Then they stop with an
 * offline toast when the device status is 0. Screens are opened by action string, limited to the
 * app's own package; the details screen skips the throttle and online checks.
 */
package com.brivaro.doorbell.ui.activity.smartdev;

import android.app.Activity;
import android.content.Intent;

import com.brivaro.doorbell.commons.R;
import com.brivaro.doorbell.ui.activity.home.entity.DevEntityObj;
import com.brivaro.doorbell.ui.activity.service.DoorBellService;

import app.log.ToastLog;

import app.util.ClickThrottle;

public abstract class SmartDevNavigator {
    /**
     * Shared zero-length arrays passed as the list and countdown extras, so no launch allocates
     * its own.
     */
    private static final String[] emptyStringArray = new String[0];
    private static final int[] emptyIntArray = new int[0];

    /**
     * Does nothing when there is no client or it is already logged in.
     */
    private static void prepareDoorBellService(Activity activity) {
        if (DoorBellService.client != null && !DoorBellService.client.isLogin()) {
            DoorBellService.getInstance().scheduleLogin(27);
        }
    }

    /**
     * Returns false both for a non-smart entity and for status 0; only status 0 shows the offline
     * toast.
     */
    private static boolean checkDeviceOnline(Activity activity, DevEntityObj entity) {
        if (!isSmartDevice(entity)) return false;
        if (entity.getDevStatus() == 0) {
            ToastLog.toastShortRes(activity, R.string.device_offline);
            return false;
        }
        return true;
    }

    private static boolean isSmartDevice(DevEntityObj entity) {
        return entity != null && entity.getDevType() == 32000;
    }

    public static void openSmartClock(Activity activity, DevEntityObj entity, String cloudUsrName) {
        if (activity != null && isSmartDevice(entity)) {
            if (ClickThrottle.isFastClick()) {
                return;
            }
            prepareDoorBellService(activity);
            if (!checkDeviceOnline(activity, entity)) {
                return;
            }
            Intent intent = new Intent("com.brivaro.doorbell.SmartClockActivity");
            intent.setPackage(activity.getPackageName());
            intent.putExtra("userName", cloudUsrName);
            intent.putExtra("bid", entity.getDevId());
            intent.putExtra("type", entity.getDevType());
            intent.putExtra("list", emptyStringArray);
            activity.startActivity(intent);
        }
    }

    public static void openCountdown(Activity activity, DevEntityObj entity, String cloudUsrName) {
        if (activity != null && isSmartDevice(entity)) {
            if (ClickThrottle.isFastClick()) {
                return;
            }
            prepareDoorBellService(activity);
            if (!checkDeviceOnline(activity, entity)) {
                return;
            }
            Intent intent = new Intent("com.brivaro.doorbell.CountdownActivity");
            intent.setPackage(activity.getPackageName());
            intent.putExtra("userName", cloudUsrName);
            intent.putExtra("bid", entity.getDevId());
            intent.putExtra("type", entity.getDevType());
            intent.putExtra("list", emptyStringArray);
            intent.putExtra("switch", entity.getSwitch_plug());
            intent.putExtra("countdown", emptyIntArray);
            activity.startActivity(intent);
        }
    }

    public static void openDeviceDetails(Activity activity, DevEntityObj entity) {
        if (activity != null && isSmartDevice(entity)) {
            Intent intent = new Intent("com.brivaro.doorbell.SmartDevDetailsActivity");
            intent.setPackage(activity.getPackageName());
            intent.putExtra("bid", entity.getDevId());
            intent.putExtra("deviceNick", entity.getDevNick());
            intent.putExtra("dev_role", entity.getDevType());
            activity.startActivity(intent);
        }
    }

    /**
     * Sends the opposite of the entity's cached switch_plug value: 0 becomes 1, and any other
     * value becomes 0.
     */
    public static void toggleSwitch(Activity activity, DevEntityObj entity) {
        if (activity != null && isSmartDevice(entity)) {
            if (ClickThrottle.isFastClick()) {
                return;
            }
            prepareDoorBellService(activity);
            if (!checkDeviceOnline(activity, entity)) {
                return;
            }
            // Checked separately because prepareDoorBellService skips a null client and the online
            // check never looks at it.
            if (DoorBellService.client == null) return;
            if (entity.getSwitch_plug() == 0) {
                DoorBellService.client.setSmartDevAttribute(entity.getDevId(), 1, "switch");
            } else {
                DoorBellService.client.setSmartDevAttribute(entity.getDevId(), 0, "switch");
            }
        }
    }
}

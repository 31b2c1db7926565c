/*
 * Reads a lock state report from JSON and saves it through LockDetailsService, either inserting a
 * new LockDetails row or updating the row already stored for the same user and lock_id. Missing
 * numeric fields default to -1, and vnum defaults to 100. On insert every value is stored as read,
 * except a missing wifi_rssi. On update only some fields keep their stored value when the report
 * omits them. Nothing is saved when userName or lock_id is blank.
 */
package json;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

import bean.LockDetails;
import app.db3.LockDetailsService;
import app.log.ToastLog;

/**
 * Stores the state details reported by a lock.
 */
public abstract class JsonDevDetailsInfo {
    private static final String TAG;

    static {
        TAG = "l";
    }

    public static void saveDevDetails(JSONObject jsonObject, String userName, String devId) {
        if (jsonObject != null) {
            // Without a default, optString returns an empty string for a missing key, so a report
            // without lock_id fails the isNotBlank check below.
            String lockId = jsonObject.optString("lock_id");
            int lockState = jsonObject.optInt("lock_state", -1);
            int mainBoltState = jsonObject.optInt("main_bolt_state", -1);
            int backLockState = jsonObject.optInt("back_lock_state", -1);
            int battery = jsonObject.optInt("battery", -1);
            int wifiState = jsonObject.optInt("wifi_state", -1);
            // wifi_name defaults to null, and both paths write it, so a report without it clears
            // the stored name.
            String wifiName = jsonObject.optString("wifi_name", null);
            int lockOffRemind = jsonObject.optInt("lock_off_remind", -1);
            int wifiRssi = jsonObject.optInt("wifi_rssi", -1);
            int lcdNum = jsonObject.optInt("lcd_num", -1);
            int cameraId = jsonObject.optInt("camera_id", -1);
            // vnum defaults to 100 rather than -1 and is written on both paths, so a report
            // without vnum also sets 100 on an existing row.
            int vnum = jsonObject.optInt("vnum", 100);
            if (StringUtils.isNotBlank(userName) && StringUtils.isNotBlank(lockId)) {
                // The lookup by user name and lock id decides between insert and update.
                LockDetails details = LockDetailsService.getInstance().query(userName, lockId);
                if (details == null) {
                    ToastLog.logDebug(TAG, " \u63d2\u5165\u6570\u636e ");
                    LockDetails newDetails = new LockDetails();
                    newDetails.setUserName(userName);
                    newDetails.setLockId(lockId);
                    newDetails.setLockOffRemind(lockOffRemind);
                    newDetails.setWifiState(wifiState);
                    newDetails.setWifiName(wifiName);
                    newDetails.setBattery(battery);
                    newDetails.setBackLockState(backLockState);
                    newDetails.setMainBoltState(mainBoltState);
                    newDetails.setLockState(lockState);
                    // On insert a missing RSSI is stored as 1: no wifi_rssi gives 1, while a
                    // reported -60 is stored as -60.
                    newDetails.setWifiRssi(-1 == wifiRssi ? 1 : wifiRssi);
                    newDetails.setVnum(vnum);
                    newDetails.setLcdNum(lcdNum);
                    newDetails.setCameraId(cameraId);
                    // The extended state and info are reset to 0 and an empty string on both
                    // paths.
                    newDetails.setExtState(0);
                    newDetails.setExtInfo("");
                    LockDetailsService.getInstance().insert(newDetails);
                } else {
                    ToastLog.logDebug(TAG, " \u66f4\u65b0\u6570\u636e ");
                    details.setId(details.getId());
                    details.setUserName(userName);
                    details.setLockId(lockId);
                    // These fields are written unconditionally, so a value missing from the report
                    // replaces the stored one with -1 (wifi_name with null).
                    details.setLockOffRemind(lockOffRemind);
                    details.setWifiState(wifiState);
                    details.setWifiName(wifiName);
                    details.setLcdNum(lcdNum);
                    details.setCameraId(cameraId);
                    // Values missing from the report keep what is stored
                    if (-1 != battery) {
                        details.setBattery(battery);
                    }
                    if (-1 != backLockState) {
                        details.setBackLockState(backLockState);
                    }
                    // Unlike the guarded neighbours, main_bolt_state is always written, so a
                    // missing value stores -1.
                    details.setMainBoltState(mainBoltState);
                    if (-1 != lockState) {
                        details.setLockState(lockState);
                    }
                    if (-1 != wifiRssi) {
                        details.setWifiRssi(wifiRssi);
                    }
                    details.setVnum(vnum);
                    details.setExtState(0);
                    details.setExtInfo("");
                    LockDetailsService.getInstance().update(details);
                }
                // Logged after either path, using the battery value from the report, which may be
                // -1.
                ToastLog.logDebug(TAG, " Json_DevDetailsInfo-->battery: ", battery);
            } else {
                ToastLog.logDebug(TAG, " userName or lock_id is null... ");
            }
        } else {
            ToastLog.logDebug(TAG, " jsonObject is null... ");
        }
    }
}

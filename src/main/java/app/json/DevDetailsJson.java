/*
 * Keeps a details row per user and device in DeviceDetailsService in step with device status JSON,
 * and records battery state for the low-battery tracker. parseDevDetails reads a full status
 * object, inserts or overwrites every field, and returns the stored entity. updateDevDetailsInfo,
 * also reached through setDevDetailsInfo, merges a partial object and leaves stored values in
 * place for most keys that were not sent. When an upgrade flag is set in SecurePrefs, it also
 * compares software versions and posts an EventBus event. Both methods finish by calling
 * recordDevStatus, which hands the battery level to UpdateRecordUtil on a separate thread. Rows
 * are keyed by bid together with userName.
 */
package app.json;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

import app.data.entity.DeviceDetailsInfo2;
import app.db3.DeviceDetailsService;
import app.event.EventMessage;
import app.log.ToastLog;
import app.storage.SecurePrefs;
import app.util.EmptyChecker;
import app.util.StringUtils2;

/**
 * JSON 公共类
 */
public abstract class DevDetailsJson {
	/**
	 * Log tag passed to every ToastLog call in this class.
	 */
	private final static String tag = "f";

	/**
	 * Returns null and stores nothing when jsonObject is empty, or when userName or bid is blank.
	 * The bid is taken from the JSON's "from" key, not from a parameter. Most reads default to 0
	 * or the empty string, but battery_level defaults to 50.
	 */
	public static DeviceDetailsInfo2 parseDevDetails(JSONObject jsonObject, String userName, int devType) {
		if (EmptyChecker.isEmpty(jsonObject)) {

			ToastLog.logInfo(tag, " Json_DevDetailsInfo jsonObject is null... ");
			return null;
		}
		DeviceDetailsInfo2 devDetailsInfo = null;
		String bid = jsonObject.optString("from");
		int batteryLevel = jsonObject.optInt("battery_level", 50);
		int batteryStatus = jsonObject.optInt("battery_status");

		// Sizes are read as longs and stored as text, so a missing size becomes "0".
		String storageTotalSize = String.valueOf(jsonObject.optLong("storage_total_size"));
		String storageFreeSize = String.valueOf(jsonObject.optLong("storage_free_size"));
		String wifiConfig = jsonObject.optString("wifi_config");
		String wifiLevel = String.valueOf(jsonObject.optInt("wifi_level"));
		// doubletalk arrives as a boolean and is stored as 1 or 0.
		int doubletalk = jsonObject.optBoolean("doubletalk", false) ? 1 : 0;
		int alarmEnable = jsonObject.optInt("alarm_enable");
		int dbLightEnable = jsonObject.optInt("db_light_enable");
		String hwVersion = String.valueOf(jsonObject.optInt("hw_version"));
		String swVersion = String.valueOf(jsonObject.optInt("sw_version"));
		int doorbellRing = jsonObject.optInt("doorbell_ring");
		String doorbellRingName = String.valueOf(jsonObject.optInt("doorbell_ring_name"));
		// network_type 只在设备类型 38 时读取
		int networkType = devType == 38 ? jsonObject.optInt("network_type") : 1;

		// 锁相关属性值
		int lockState = 0;// 正常开/关锁
		int mainBoltState = 0; // 主锁舌状态
		int backLockState = 0;// 反锁状态
		int lockOffRemind = 0;// 关锁提醒时间
		int ringtoneVol = 3;// 铃声音量
		int lockManagement = 0;// 锁管理员字段

		// Lock fields are read only for these four device types; every other type keeps the
		// initial values above, such as ringtone volume 3 and lock-off reminder 0. For these four
		// types, a missing lock_off_remind becomes 30.
		if (devType == 1004 || devType == 1007 || devType == 11001 || devType == 11000) {
			lockState = jsonObject.optInt("lock_state");
			mainBoltState = jsonObject.optInt("main_bolt_state");
			backLockState = jsonObject.optInt("back_lock_state");
			lockOffRemind = jsonObject.optInt("lock_off_remind", 30);// 关锁提醒时间
			ringtoneVol = jsonObject.optInt("ringtone_vol", 3);
			if (!jsonObject.isNull("lock_management")) {
				lockManagement = jsonObject.optInt("lock_management", 0);
			}
		}

		String batteStatus = String.valueOf(batteryLevel);
		// The user name is checked only after all reads; the bid check follows because the bid
		// comes from the JSON itself.
		if (org.apache.commons.lang3.StringUtils.isBlank(userName)) {

			ToastLog.logDebug(tag, " Json_DevDetailsInfo() userName is null... ");
			return null;
		}
		if (org.apache.commons.lang3.StringUtils.isBlank(bid)) {

			ToastLog.logDebug(tag, " Json_DevDetailsInfo() bid is null... ");
			return null;
		}
		DeviceDetailsService manager = DeviceDetailsService.getInstance();
		devDetailsInfo = manager.queryByBidAndUserName(bid, userName);
		// A new row also gets fixed mute settings (off, 08:00 to 23:00, week "1,2,3,4,5") and both
		// low-battery alarm counters cleared. These are set only on insert, so later updates never
		// reset them.
		if (devDetailsInfo == null) {
			devDetailsInfo = new DeviceDetailsInfo2();
			devDetailsInfo.setBid(bid);
			devDetailsInfo.setUserName(userName);
			devDetailsInfo.setBatteryLevel(batteStatus);
			devDetailsInfo.setBatteryStatus(batteryStatus);
			devDetailsInfo.setStorageTotalSize(storageTotalSize);
			devDetailsInfo.setStorageFreeSize(storageFreeSize);
			devDetailsInfo.setWifiConfig(wifiConfig);
			devDetailsInfo.setWifiLevel(wifiLevel);
			devDetailsInfo.setDoubletalk(doubletalk);
			devDetailsInfo.setAlarm(alarmEnable);
			devDetailsInfo.setDbLight(dbLightEnable);
			devDetailsInfo.setHwVersion(hwVersion);
			devDetailsInfo.setSwVersion(swVersion);
			devDetailsInfo.setDoorbellRing(doorbellRing);
			devDetailsInfo.setDoorbellRingName(doorbellRingName);
			devDetailsInfo.setNetworkType(networkType);
			// 锁相关字段
			devDetailsInfo.setLockState(lockState); // 锁状态
			devDetailsInfo.setMainBoltState(mainBoltState);
			devDetailsInfo.setBackLockState(backLockState);
			devDetailsInfo.setLockOffRemind(lockOffRemind);// 关锁提醒时间
			devDetailsInfo.setRingtoneVol(ringtoneVol);
			devDetailsInfo.setMuteNotifications(0);
			devDetailsInfo.setMuteSettingStartTime("08:00");
			devDetailsInfo.setMuteSettingEndTime("23:00");
			devDetailsInfo.setMuteSettingWeek("1,2,3,4,5");
			devDetailsInfo.setBatteryLowAlarmOnce(0);
			devDetailsInfo.setBatteryLowAlarmTwice(0);
			devDetailsInfo.setDeviceFlag(lockManagement);
			manager.insert(devDetailsInfo);
		} else {

			// Existing row: every JSON-derived field is overwritten, including the defaults used
			// for keys the JSON omitted. updateDevDetailsInfo, by contrast, skips most absent
			// keys. Lock management is stored in the device-flag column.
			devDetailsInfo.setId(devDetailsInfo.getId());
			devDetailsInfo.setBid(bid);
			devDetailsInfo.setUserName(userName);
			devDetailsInfo.setBatteryLevel(batteStatus);
			devDetailsInfo.setBatteryStatus(batteryStatus);
			devDetailsInfo.setStorageTotalSize(storageTotalSize);
			devDetailsInfo.setStorageFreeSize(storageFreeSize);
			devDetailsInfo.setWifiConfig(wifiConfig);
			devDetailsInfo.setWifiLevel(wifiLevel);
			devDetailsInfo.setDoubletalk(doubletalk);
			devDetailsInfo.setAlarm(alarmEnable);
			devDetailsInfo.setDbLight(dbLightEnable);
			devDetailsInfo.setHwVersion(hwVersion);
			devDetailsInfo.setSwVersion(swVersion);
			devDetailsInfo.setDoorbellRing(doorbellRing);
			devDetailsInfo.setDoorbellRingName(doorbellRingName);
			devDetailsInfo.setNetworkType(networkType);
			// 锁相关字段锁状态
			devDetailsInfo.setDeviceFlag(lockManagement);// 锁的管理员字段
			devDetailsInfo.setLockState(lockState);
			devDetailsInfo.setMainBoltState(mainBoltState);
			devDetailsInfo.setBackLockState(backLockState);
			devDetailsInfo.setLockOffRemind(lockOffRemind);// 关锁提醒时间
			devDetailsInfo.setRingtoneVol(ringtoneVol);
			manager.update(devDetailsInfo);
		}

		// When battery_status is 2, the level passed on is 80 rather than the reported one. For
		// example, status 2 with level 10 records 1, because 80 is above 15.
		if (batteryStatus == 2) {
			recordDevStatus(userName, bid, 80);
		} else {
			recordDevStatus(userName, bid, batteryLevel);
		}

		return devDetailsInfo;
	}

	/**
	 * Logs, then forwards to updateDevDetailsInfo.
	 */
	public static void setDevDetailsInfo(JSONObject jsonObject, String userName, String bid, SecurePrefs prefs) {
		ToastLog.logDebug(tag, " Json_DevDetailsInfo setDevDetailsInfo start... ");
		updateDevDetailsInfo(jsonObject, userName, bid, prefs);
	}

	/**
	 * 记录更新,是低电更新还是充电更新
	 * 
	 * @param userName
	 * @param bid
	 * @param batteryLevel
	 */
	public static void recordDevStatus(final String userName, final String bid, final int batteryLevel) {
		// Each call creates a new single-thread executor, which is shut down so its thread ends
		// once the submitted record has run.
		ExecutorService ec = Executors.newSingleThreadExecutor();
		ec.submit(new Runnable() {
			@Override
			public void run() {
				// The flag is 0 at level 15 or below and 1 above it; for example, 15 gives 0 and
				// 16 gives 1.
				int isLowBattery = batteryLevel <= 15 ? 0 : 1;
				UpdateRecordUtil.recordUpdate(bid, userName, isLowBattery);
			}
		});
		// shutdown still lets the submitted task run. The caller returns without waiting, so the
		// record may be written after this method has returned.
		ec.shutdown();
	}

	/**
	 * Merges a partial status object into the row keyed by bid and userName. A key that is absent
	 * or JSON null leaves its variable at the marker (-2, the empty string, or "100" for
	 * battery_level). Numeric keys are parsed with Integer.parseInt, so non-numeric text throws
	 * NumberFormatException.
	 */
	public static void updateDevDetailsInfo(JSONObject jsonObject, String userName, String bid, SecurePrefs prefs) {
		ToastLog.logDebug(tag, " Json_DevDetailsInfo updateDevDetailsInfo start...jsonObject: ", jsonObject.toString());
		int deviceType = 44;
		String wifiConfig = "";
		int videocallWidth = -2, videocallHeight = -2, aiot_support = -2, is_h265 = -2, support_answer_tone = -2, doubletalk = -2;
		int lockState = -2;
		String swVersion = "", hwVersion = "", wifiLevel = "";
		// batteryLevel starts as "100", not as an empty string. A missing key therefore still
		// passes the emptiness check in the update branch, writes "100", and hands 100 to
		// recordDevStatus.
		String batteryLevel = "100";
		int batteryStatus = -2;

		if (!jsonObject.isNull("device_type")) {
			deviceType = Integer.parseInt(jsonObject.optString("device_type", "44"));
		}
		if (!jsonObject.isNull("lock_state")) {
			lockState = Integer.parseInt(jsonObject.optString("lock_state", "0"));
		}
		if (!jsonObject.isNull("battery_level")) {
			batteryLevel = jsonObject.optString("battery_level", "100");
		}
		if (!jsonObject.isNull("battery_status")) {
			batteryStatus = Integer.parseInt(jsonObject.optString("battery_status", "4"));
		}

		if (!jsonObject.isNull("wifi_config")) {
			wifiConfig = jsonObject.optString("wifi_config", "");
		}
		if (!jsonObject.isNull("wifi_level")) {
			wifiLevel = jsonObject.optString("wifi_level", "4");
		}
		if (!jsonObject.isNull("sw_version")) {
			swVersion = jsonObject.optString("sw_version", "10005");
		}
		if (!jsonObject.isNull("hw_version")) {
			hwVersion = jsonObject.optString("hw_version", "10000");
		}
		if (!jsonObject.isNull("videocall_width")) {
			videocallWidth = Integer.parseInt(jsonObject.optString("videocall_width", "1280"));
		}
		if (!jsonObject.isNull("videocall_height")) {
			videocallHeight = Integer.parseInt(jsonObject.optString("videocall_height", "720"));
		}
		if (!jsonObject.isNull("support_answer_tone")) {// 0不支持，1支持
			support_answer_tone = Integer.parseInt(jsonObject.optString("support_answer_tone", "0"));
		}
		if (!jsonObject.isNull("doubletalk")) {// 0不支持，1支持
			doubletalk = Integer.parseInt(jsonObject.optString("doubletalk", "0"));
		}
		if (!jsonObject.isNull("aiot_support")) {// 0不支持，1支持
			aiot_support = Integer.parseInt(jsonObject.optString("aiot_support", "0"));
		}
		if (!jsonObject.isNull("h265")) {// 0不支持，1支持
			is_h265 = Integer.parseInt(jsonObject.optString("h265", "0"));
		}

		DeviceDetailsService manager = DeviceDetailsService.getInstance();
		DeviceDetailsInfo2 detailsInfo = manager.queryByBidAndUserName(bid, userName);

		// No stored row: most markers become defaults, such as a 1280x720 video call size.
		// lockState and is_h265 get no default, so -2 is stored when their key is missing.
		if (EmptyChecker.isEmpty(detailsInfo)) {
			detailsInfo = new DeviceDetailsInfo2();
			detailsInfo.setBid(bid);
			detailsInfo.setUserName(userName);
			if (StringUtils2.isEmpty(batteryLevel)) {
				batteryLevel = "100";
			}
			if (batteryStatus == -2) {
				batteryStatus = 4;
			}
			if (StringUtils2.isEmpty(wifiLevel)) {
				wifiLevel = "4";
			}
			if (StringUtils2.isEmpty(swVersion)) {
				swVersion = "10000";
			}
			if (StringUtils2.isEmpty(hwVersion)) {
				hwVersion = "10000";
			}
			if (videocallWidth == -2) {
				videocallWidth = 1280;
			}
			if (videocallHeight == -2) {
				videocallHeight = 720;
			}
			if (support_answer_tone == -2) {
				support_answer_tone = 0;
			}
			if (doubletalk == -2) {
				doubletalk = 0;
			}
			if (aiot_support == -2) {
				aiot_support = 0;
			}

			detailsInfo.setLockState(lockState);
			detailsInfo.setBatteryLevel(batteryLevel);
			detailsInfo.setBatteryStatus(batteryStatus);
			detailsInfo.setWifiLevel(wifiLevel);
			detailsInfo.setWifiConfig(wifiConfig);
			detailsInfo.setSwVersion(swVersion);
			detailsInfo.setHwVersion(hwVersion);
			detailsInfo.setVideocallWidth(videocallWidth);
			detailsInfo.setVideocallHeight(videocallHeight);
			detailsInfo.setSupportAnswerTone(support_answer_tone);
			detailsInfo.setDoubletalk(doubletalk);
			detailsInfo.setAiotSupport(aiot_support);
			detailsInfo.setH265(is_h265);
			ToastLog.logDebug(tag, " Json_DevDetailsInfo insertDevDetails()...detailsInfo: ", detailsInfo.toString());
			manager.insert(detailsInfo);
		} else {
			// The upgrade flag is read only when a stored row exists, because the version
			// comparison needs the old value.
			boolean t1_upgrade_flag = prefs.getBooleanOr("is_t1_upgrade", false);
			ToastLog.logDebug(tag, " Json_DevDetailsInfo updateDevDetails() H5 升级状态 isUpgradeOperation... ", t1_upgrade_flag);
			detailsInfo.setId(detailsInfo.getId());
			detailsInfo.setBid(bid);

			if (!StringUtils2.isEmpty(batteryLevel))
				detailsInfo.setBatteryLevel(batteryLevel);
			if (!(batteryStatus == -2))
				detailsInfo.setBatteryStatus(batteryStatus);
			if (!StringUtils2.isEmpty(wifiConfig))
				detailsInfo.setWifiConfig(wifiConfig);
			if (!StringUtils2.isEmpty(wifiLevel))
				detailsInfo.setWifiLevel(wifiLevel);
			// With a sw_version present and the upgrade flag set, the flag is cleared and the
			// stored and new versions are compared as integers. Event 153 is posted with true if
			// the new version is higher and false otherwise; for example, stored "10005" and
			// received "10010" posts true. The comparison must happen before setSwVersion below,
			// or the new value would be compared with itself.
			if (!StringUtils2.isEmpty(swVersion)) {
				ToastLog.logDebug(tag, " Json_DevDetailsInfo updateDevDetails() H5 升级判断 sw_version... ", swVersion);
				if (t1_upgrade_flag) {
					ToastLog.logDebug(tag, " Json_DevDetailsInfo updateDevDetails() H5 升级判断 versionOld... ",
							detailsInfo.getSwVersion());

					prefs.putBoolean("is_t1_upgrade", false);// 升级完成
					if (Integer.parseInt(detailsInfo.getSwVersion()) < Integer.parseInt(swVersion)) {
						org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(153, bid, true));
					} else {
						org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(153, bid, false));
					}
				}
				detailsInfo.setSwVersion(swVersion);
			} else {
				ToastLog.logDebug(tag, " Json_DevDetailsInfo updateDevDetails() H5 升级 sw_version is null ... ");
			}

			if (!StringUtils2.isEmpty(hwVersion))
				detailsInfo.setHwVersion(hwVersion);
			if (!(videocallWidth == -2))
				detailsInfo.setVideocallWidth(videocallWidth);
			if (!(videocallHeight == -2))
				detailsInfo.setVideocallHeight(videocallHeight);
			if (!(lockState == -2))
				detailsInfo.setLockState(lockState);

			// Unlike the fields above, these three flags and h265 are always written. A missing
			// key sets them to 0, or -2 for h265, instead of keeping the stored value.
			if (support_answer_tone == -2) {
				support_answer_tone = 0;
			}
			if (doubletalk == -2) {
				doubletalk = 0;
			}
			if (aiot_support == -2) {
				aiot_support = 0;
			}

			detailsInfo.setSupportAnswerTone(support_answer_tone);
			detailsInfo.setDoubletalk(doubletalk);
			detailsInfo.setAiotSupport(aiot_support);
			detailsInfo.setH265(is_h265);
			ToastLog.logDebug(tag, " Json_DevDetailsInfo updateDevDetails()...detailsInfo: ", detailsInfo.toString());
			manager.update(detailsInfo);
		}
		// Runs after both branches. batteryLevel must be integer text here; for example, "85"
		// passes 85 to recordDevStatus.
		recordDevStatus(userName, bid, Integer.parseInt(batteryLevel));
	}
}

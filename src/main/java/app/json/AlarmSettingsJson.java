/*
 * Turns device alarm-setting JSON into DeviceAlarmSettings records. parseAlarmSettings only builds
 * an object from the JSON with fixed defaults and writes nothing to storage. setDevSettingsInfo
 * delegates to updateDevSettingsInfo, which merges the JSON into the row that AlarmSettingsService
 * holds for the bid. The merge marks keys that are absent or JSON null with -2 for ints and the
 * empty string for strings. A new row gets a default for each marked key, while an existing row
 * keeps its stored value.
 */
package app.json;

import org.json.JSONObject;

import app.data.entity.DeviceAlarmSettings;
import app.db3.AlarmSettingsService;
import app.log.ToastLog;
import app.util.EmptyChecker;
import app.util.StringUtils2;

/**
 * JSON 公共类
 */
public abstract class AlarmSettingsJson {
	/**
	 * Log tag passed to every ToastLog call in this class.
	 */
	private final static String tag = "i";

	/**
	 * Each read uses optInt, so a missing key or a non-numeric value takes the default given in
	 * the call; for example, no "volume" key yields volume "5". Four of the values are stored as
	 * strings via String.valueOf. If jsonObject is null the first optInt throws, the catch prints
	 * it, and null is returned.
	 */
	public static DeviceAlarmSettings parseAlarmSettings(JSONObject jsonObject, String bid) {
		DeviceAlarmSettings deviceAlarmSettings = null;
		try {
			String senseSensitivity = String.valueOf(jsonObject.optInt("sense_sensitivity", 1));
			String senseTime = String.valueOf(jsonObject.optInt("sense_time", 3));
			String ringtone = String.valueOf(jsonObject.optInt("ringtone", 5));
			String volume = String.valueOf(jsonObject.optInt("volume", 5));
			int captureNum = jsonObject.optInt("capture_num", 1);
			int format = jsonObject.optInt("format", 0);
			int longRecord = jsonObject.optInt("long_record", 0);
			int staytime = jsonObject.optInt("stay_time", 5);
			int videotime = jsonObject.optInt("video_time", 10);
			int ringVolume = jsonObject.optInt("ringtone_v", 0);

			deviceAlarmSettings = new DeviceAlarmSettings();
			deviceAlarmSettings.setBid(bid);
			deviceAlarmSettings.setRingtone(ringtone);
			deviceAlarmSettings.setSenseSensitivity(senseSensitivity);
			deviceAlarmSettings.setSenseTime(senseTime);
			deviceAlarmSettings.setVolume(volume);
			// The JSON keys and setters do not share names: "format" is stored as PIR mode and
			// "capture_num" as the continuous-capture count.
			deviceAlarmSettings.setPirMode(format);
			deviceAlarmSettings.setContinuousCapture(captureNum);
			deviceAlarmSettings.setLongRecord(longRecord);
			deviceAlarmSettings.setStayTime(staytime);
			deviceAlarmSettings.setVideoTime(videotime);
			// The value comes from "ringtone_v", a different key from the "ringtone_vol" that
			// updateDevSettingsInfo reads.
			deviceAlarmSettings.setRingtoneV(ringVolume);// 铃声音量
		} catch (Exception e) {
			e.printStackTrace();
		}
		return deviceAlarmSettings;

	}

	/**
	 * Logs, then runs the same merge as updateDevSettingsInfo.
	 */
	public static void setDevSettingsInfo(JSONObject jsonObject, String bid) {
		ToastLog.logDebug(tag, " Json_DeviceAlarmSetttings setDevSettingsInfo() start... ");
		updateDevSettingsInfo(jsonObject, bid);
	}

	/**
	 * Merges a possibly partial settings object into the stored row for bid. A key is read only
	 * when it is present and not JSON null. Numeric keys are read as text and then parsed with
	 * Integer.parseInt, so non-numeric text throws NumberFormatException out of this method before
	 * anything is stored.
	 */
	public static void updateDevSettingsInfo(JSONObject jsonObject, String bid) {
		ToastLog.logDebug(tag, " Json_DeviceAlarmSetttings updateDevSettingsInfo() start...jsonObject: ", jsonObject.toString());
		// -2 means "not sent". A JSON value of -2 is therefore handled exactly like a missing key.
		int format = -2;
		String ringtone = "", senseTime = "";
		int videoTime = -2, captureNum = -2, alarmEnable = -2, ringtoneVolume = -2, daynightSwitch = -2, debug = -2;

		if (!jsonObject.isNull("format")) {
			// optString also turns a JSON number into text, so {"format":2} and {"format":"2"}
			// both give 2. The fallback "0" is never used here because isNull already excludes a
			// missing key.
			format = Integer.parseInt(jsonObject.optString("format", "0"));
		}
		if (!jsonObject.isNull("ringtone")) {
			ringtone = jsonObject.optString("ringtone", "0");
		}
		if (!jsonObject.isNull("sense_time")) {
			senseTime = jsonObject.optString("sense_time", "1");
		}
		if (!jsonObject.isNull("video_time")) {
			videoTime = Integer.parseInt(jsonObject.optString("video_time", "6"));
		}
		if (!jsonObject.isNull("capture_num")) {
			captureNum = Integer.parseInt(jsonObject.optString("capture_num", "3"));
		}
		if (!jsonObject.isNull("alarm_enable")) {
			alarmEnable = Integer.parseInt(jsonObject.optString("alarm_enable", "1"));
		}
		if (!jsonObject.isNull("ringtone_vol")) {
			ringtoneVolume = Integer.parseInt(jsonObject.optString("ringtone_vol", "4"));
		}
		if (!jsonObject.isNull("daynight_switch")) {
			daynightSwitch = Integer.parseInt(jsonObject.optString("daynight_switch", "0"));
		}
		if (!jsonObject.isNull("debug")) {
			debug = Integer.parseInt(jsonObject.optString("debug", "0"));
		}

		AlarmSettingsService manager = AlarmSettingsService.getInstance();
		DeviceAlarmSettings ondbAlarmSettings = manager.queryByBid(bid);
		// No stored row exists, so each marker is replaced by a default and a complete row is
		// inserted; for example, a missing video_time becomes 6. These defaults differ from the
		// ones parseAlarmSettings uses.
		if (EmptyChecker.isEmpty(ondbAlarmSettings)) {
			DeviceAlarmSettings alarmSettings = new DeviceAlarmSettings();
			alarmSettings.setBid(bid);
			if (format == -2) {
				format = 0;
			}
			if (StringUtils2.isEmpty(ringtone)) {
				ringtone = "0";
			}
			if (StringUtils2.isEmpty(senseTime)) {
				senseTime = "1";
			}
			if (videoTime == -2) {
				videoTime = 6;
			}
			if (captureNum == -2) {
				captureNum = 3;
			}
			if (alarmEnable == -2) {
				alarmEnable = 1;
			}
			if (ringtoneVolume == -2) {
				ringtoneVolume = 4;
			}
			if (daynightSwitch == -2) {
				daynightSwitch = 0;
			}
			if (debug == -2) {
				debug = 0;
			}
			alarmSettings.setPirMode(format);
			alarmSettings.setRingtone(ringtone);
			alarmSettings.setSenseTime(senseTime);
			alarmSettings.setVideoTime(videoTime);
			alarmSettings.setContinuousCapture(captureNum);
			alarmSettings.setAlarmEnable(alarmEnable);
			alarmSettings.setRingtoneV(ringtoneVolume);
			alarmSettings.setDaynightSwitch(daynightSwitch);
			alarmSettings.setDebug(debug);
			ToastLog.logDebug(tag, " Json_DeviceAlarmSetttings insertAlarmSetting()...alarmSettings: ",
					alarmSettings.toString());
			manager.insert(alarmSettings);
		} else {
			// A stored row exists, so only fields that were actually sent overwrite it; for
			// example, {"ringtone_vol":"2"} changes only the ringtone volume. Setting the id to
			// its own value keeps the row identity that update relies on.
			ondbAlarmSettings.setId(ondbAlarmSettings.getId());
			ondbAlarmSettings.setBid(bid);
			if (!(format == -2))
				ondbAlarmSettings.setPirMode(format);
			if (!StringUtils2.isEmpty(ringtone))
				ondbAlarmSettings.setRingtone(ringtone);
			if (!StringUtils2.isEmpty(senseTime))
				ondbAlarmSettings.setSenseTime(senseTime);
			if (!(videoTime == -2))
				ondbAlarmSettings.setVideoTime(videoTime);
			if (!(captureNum == -2))
				ondbAlarmSettings.setContinuousCapture(captureNum);
			if (!(alarmEnable == -2))
				ondbAlarmSettings.setAlarmEnable(alarmEnable);
			if (!(ringtoneVolume == -2))
				ondbAlarmSettings.setRingtoneV(ringtoneVolume);
			if (!(daynightSwitch == -2))
				ondbAlarmSettings.setDaynightSwitch(daynightSwitch);
			if (!(debug == -2))
				ondbAlarmSettings.setDebug(debug);
			ToastLog.logDebug(tag, " Json_DeviceAlarmSetttings updateAlarmSetting()...alarmSettings: ",
					ondbAlarmSettings.toString());
			manager.update(ondbAlarmSettings);
		}
	}

}

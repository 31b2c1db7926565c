/*
 * Turns a device-details JSON message into a DeviceDetailsInfo record and stores it. The envelope
 * supplies the device id from "from" and a message id. The nested "value" object supplies the
 * settings: a second group of keys is read only for device type 6, and a third group only when
 * present and non-null. The sender id and userName together select a stored record through
 * DeviceDetailsManager. If none is found, a new record is filled and inserted; otherwise the found
 * record is overwritten and updated.
 */
package app.json;

import org.json.JSONException;
import org.json.JSONObject;

import app.data.entity.DeviceDetailsInfo;
import app.db3.DeviceDetailsManager;
import app.log.ToastLog;
import app.util.EmptyChecker;

public abstract class DevDetailsParser {
	/**
	 * Returns the stored entity, or null when the input is empty, "from" is blank or "value"
	 * cannot be read; only JSONException is caught, so database failures reach the caller.
	 */
	public static DeviceDetailsInfo parseDevDetails(JSONObject jsonObject, String userName, int tabR700DevType) {
		DeviceDetailsInfo devInfo = null;
		
		String bid;
		String id;
		int cmdID;
		int stat;
		String datetime;
		String rev;
		// Starting values only survive where no later read replaces them: the unconditional optInt
		// calls below return 0 for a missing key, so buzzTime ends at 0, not 10, when "alm_dly" is
		// absent.
		int pir_stat = 0;
		int buzzTime = 10;
		int buzzModl = 0;
		int buzzShck = 0;
		int updteStat = 0;
		int softVer = 0;
		int sleepTime = 10;
		int alarmVolume = 100;
		int keyVolume = 100;
		int indicatorLightSwitch = 0;
		int moveMarker = 0;
		int dockID = 0;
		int chargeStat = 0;
		int batteryEle = 0;
		int angle = 0;
		
		// The value -1 is kept whenever "camera_effect" is absent or JSON null, and the same holds
		// for the other values guarded by isNull below.
		int cameraEffect = -1;
		// sleepTimeOut and the next three locals are never read from the message, so every stored
		// record gets lock state 0, lock-off remind 0, battery 30 and main bolt state 0.
		int sleepTimeOut = 30;
		int isBraceletOnline = 0;
		int allowRobotAnswer = 0;
		int linkAgePair = 0;
		int sdStat = 0;
		int sdTotol = 0;
		int sdRem = 0;
		int ps_stat = 0;
		int pir_ps_stat = 0;
		int framerate = 15;
		String device_id = null , product_key = null;
		int wifi_save_power = -1;
		int doubletalk = -1;
		int picSupport = -1 , mp4Support = -1;
		int daynight_switch = -1;
		int ringtone_v = 0;
		int linger_alm_time = 5;
		int alm_pic_num = 1;
		int lcd_lum = 1;
		int lcd_timeout = 10;
		int h265 = 0;
		
		int camera_width = 0;
		int camera_height = 0;
		
		int ringNotifyTmall = 0;
		int notIdentifyNotifyTmall = 0;
		int firstIdentifyNotifyTmall = 0;
		
		int tmall_bind = 0;
		int tmall_bound = 0;
		
		int tmall_bind_stat = 0;
		
		// An empty message returns null before any parsing or database access.
		if (EmptyChecker.isEmpty(jsonObject)) {
			ToastLog.logInfo("Json_R700DevDetailsInfo", " Json_R700DevDetailsInfo jsonObject is null... ");
			return devInfo;
		}
		
		try {
			// optString yields an empty string for a missing key, which the isNotBlank check
			// further down treats as no device, so nothing is stored.
			bid = jsonObject.optString("from");
			id = jsonObject.optString("id");
			
			// Unlike the envelope fields, "value" is required: getJSONObject throws JSONException
			// when it is missing or not an object, which skips all storing and returns null.
			JSONObject jsonObjectValue = jsonObject.getJSONObject("value");
				
				ToastLog.logDebug("Json_R700DevDetailsInfo", " 设备ID: ", bid);
				cmdID = jsonObjectValue.optInt("id");
				stat = jsonObjectValue.optInt("stat");
				datetime = jsonObjectValue.optString("datetime");
				rev = jsonObjectValue.optString("rev");
				pir_stat = jsonObjectValue.optInt("pir_stat");
				// Each local keeps the value of the key it reads and is handed to the setter named
				// after that key (buzzTime carries "alm_dly" into setAlmDly), so follow the key,
				// not the local's name.
				buzzTime = jsonObjectValue.optInt("alm_dly");
				buzzModl = jsonObjectValue.optInt("alm_sens");		
				buzzShck = jsonObjectValue.optInt("alm_mod");
				updteStat = jsonObjectValue.optInt("alm_tone");			
				softVer =  jsonObjectValue.optInt("alm_vol");			
				sleepTime = jsonObjectValue.optInt("ring_tone");
				alarmVolume = jsonObjectValue.optInt("ring_vol");
				keyVolume = jsonObjectValue.optInt("ring_led");
				indicatorLightSwitch = jsonObjectValue.optInt("no_disturb");
				moveMarker = jsonObjectValue.optInt("bat_lvl");		
				dockID = jsonObjectValue.optInt("chg_stat");
				chargeStat = jsonObjectValue.optInt("sig_lvl");
				batteryEle = jsonObjectValue.optInt("resol");
				angle = jsonObjectValue.optInt("angle");
				
				ToastLog.logDebug("Json_R700DevDetailsInfo", " 设备类型: ", tabR700DevType);
				// Only type 6 reads these keys. For any other type the starting values are stored,
				// such as 5 for linger_alm_time and 15 for framerate. For type 6, a missing key
				// without an explicit fallback becomes 0, or an empty string for the two optString
				// reads.
				if (tabR700DevType == 6) {
					linger_alm_time = jsonObjectValue.optInt("linger_alm_time");
					alm_pic_num = jsonObjectValue.optInt("alm_pic_num");
					lcd_lum = jsonObjectValue.optInt("lcd_lum");
					lcd_timeout = jsonObjectValue.optInt("lcd_timeout");
					sdStat = jsonObjectValue.optInt("sd_stat");
					sdTotol = jsonObjectValue.optInt("sd_total");
					sdRem = jsonObjectValue.optInt("sd_rem");
					ps_stat = jsonObjectValue.optInt("ps_stat");
					pir_ps_stat = jsonObjectValue.optInt("pir_ps_stat");
					framerate = jsonObjectValue.optInt("framerate");
					product_key = jsonObjectValue.optString("productkey");
					device_id = jsonObjectValue.optString("devicename");
					wifi_save_power = jsonObjectValue.optInt("wifi_save_power");
					// These four reads pass explicit fallbacks equal to their starting values, so
					// a type 6 message without them stores 0 or -1 just as other types do.
					ringtone_v = jsonObjectValue.optInt("ringtone_v", 0);
					picSupport = jsonObjectValue.optInt("pic_support", -1);
					mp4Support = jsonObjectValue.optInt("mp4_support", -1);
					doubletalk = jsonObjectValue.optInt("doubletalk", -1);
				}
				
				// isNull is true for both an absent key and an explicit JSON null, so in either
				// case the starting value stays; a present but non-numeric value still falls back
				// through optInt.
				if (!jsonObjectValue.isNull("h265")) {
					h265 = jsonObjectValue.optInt("h265", 0);
				}
				
				if (!jsonObjectValue.isNull("camera_effect")) {
					cameraEffect = jsonObjectValue.optInt("camera_effect", -1);
				}
				
				if (!jsonObjectValue.isNull("camera_width")) {
					camera_width = jsonObjectValue.optInt("camera_width");
				}
				
				if (!jsonObjectValue.isNull("camera_height")) {
					camera_height = jsonObjectValue.optInt("camera_height");
				}
				
				if (!jsonObjectValue.isNull("ring_notify_tmall")) {
					ringNotifyTmall = jsonObjectValue.optInt("ring_notify_tmall");
				}
				
				if (!jsonObjectValue.isNull("not_identify_notify_tmall")) {
					notIdentifyNotifyTmall = jsonObjectValue.optInt("not_identify_notify_tmall");
				}
				
				if (!jsonObjectValue.isNull("first_identify_notify_tmall")) {
					firstIdentifyNotifyTmall = jsonObjectValue.optInt("first_identify_notify_tmall");
				}
				
				if (!jsonObjectValue.isNull("tmall_bind")) {
					tmall_bind = jsonObjectValue.optInt("tmall_bind");
					// tmall_bound is 1 only when tmall_bind is exactly 1: a bind of 2 stores
					// tmall_bind 2 but IsT1ZeroDev 0, and an absent key leaves both at 0.
					tmall_bound = tmall_bind == 1 ? 1 : 0;
				}
				
				if (!jsonObjectValue.isNull("tmall_bind_stat")) {
					tmall_bind_stat = jsonObjectValue.optInt("tmall_bind_stat");
				}
				
				if (!jsonObjectValue.isNull("daynight_switch")) {
					daynight_switch = jsonObjectValue.optInt("daynight_switch", -1);
				}
				
				// Without a usable sender id nothing is looked up or stored, and devInfo stays
				// null.
				if (org.apache.commons.lang3.StringUtils.isNotBlank(bid)) {
					devInfo = DeviceDetailsManager.getInstance().findByUserAndBid(userName, bid);
					if (devInfo == null) {
						// No stored record exists for this user and sender id, so a fresh entity
						// is filled from every parsed value, including userName, and inserted.
						devInfo = new DeviceDetailsInfo();
						
						devInfo.setUserName(userName);
						devInfo.setBid(bid);
						devInfo.setMsgTypeId(id);
						devInfo.setDevTypeId(cmdID);
						devInfo.setStat(stat);
						devInfo.setDatetime(datetime);
						devInfo.setRev(rev);
						
						devInfo.setPirStat(pir_stat);
						devInfo.setAlmDly(buzzTime);
						devInfo.setAlmSens(buzzModl);
						devInfo.setAlmMod(buzzShck);
						devInfo.setAlmTone(updteStat);
						devInfo.setAlmVol(softVer);
						devInfo.setRingTone(sleepTime);
						devInfo.setRingVol(alarmVolume);
						devInfo.setRingLed(keyVolume);
						devInfo.setNoDisturb(indicatorLightSwitch);
						devInfo.setBatLvl(moveMarker);
						devInfo.setChgStat(dockID);
						devInfo.setSigLvl(chargeStat);
						devInfo.setResol(batteryEle);
						devInfo.setAngle(angle);
						
						devInfo.setH265(h265);
						
						devInfo.setAlmPicNum(alm_pic_num);
						
						devInfo.setLingerAlmTime(linger_alm_time);
						
						devInfo.setLcdLum(lcd_lum);
						
						devInfo.setLcdTimeout(lcd_timeout);
						
						devInfo.setSdStat(sdStat);
						
						devInfo.setSdTotal(sdTotol);
						
						devInfo.setSdRem(sdRem);
						
						devInfo.setPsStat(ps_stat);
						
						devInfo.setPirPsStat(pir_ps_stat);
						
						devInfo.setFramerate(framerate);
						
						devInfo.setProductkey(product_key);
						
						devInfo.setDevicename(device_id);
						
						devInfo.setWifiSavePower(wifi_save_power);
						devInfo.setDoubletalk(doubletalk);
						
						devInfo.setCameraWidth(camera_width);
						
						devInfo.setCameraHeight(camera_height);
						
						devInfo.setRingNotifyTmall(ringNotifyTmall);
						devInfo.setNotIdentifyNotifyTmall(notIdentifyNotifyTmall);
						devInfo.setFirstIdentifyNotifyTmall(firstIdentifyNotifyTmall);
						
						devInfo.setTmallBind(tmall_bind);
						devInfo.setTmallBindStat(tmall_bind_stat);
						devInfo.setIsT1ZeroDev(tmall_bound);
						
						devInfo.setRingtoneV(ringtone_v);
						
						devInfo.setDaynightSwitch(daynight_switch);
						
						devInfo.setPicSupport(picSupport);
						devInfo.setMp4Support(mp4Support);
						
						devInfo.setLockState(isBraceletOnline);
						devInfo.setLockOffRemind(allowRobotAnswer);
						devInfo.setBattery(sleepTimeOut);
						devInfo.setMainBoltState(linkAgePair);
						// Every record, new or updated, gets back lock state 0 and vnum 10001
						// regardless of the message.
						devInfo.setBackLockState(0);
						devInfo.setVnum(10001);
						devInfo.setCameraEffect(cameraEffect);
						
						DeviceDetailsManager.getInstance().insertDevice(devInfo); // 入库
					} else {
						// A stored record exists, so the same fields except userName are
						// overwritten on the found entity, which keeps its own device id, and the
						// entity is written back with updateDevice.
						devInfo.setDeviceId(devInfo.getDeviceId());
						
						devInfo.setBid(bid);
						devInfo.setMsgTypeId(id);
						devInfo.setDevTypeId(cmdID);
						devInfo.setStat(stat);
						devInfo.setDatetime(datetime);
						devInfo.setRev(rev);
						devInfo.setPirStat(pir_stat);
						devInfo.setAlmDly(buzzTime);
						devInfo.setAlmSens(buzzModl);
						devInfo.setAlmMod(buzzShck);
						devInfo.setAlmTone(updteStat);
						devInfo.setAlmVol(softVer);
						devInfo.setRingTone(sleepTime);
						devInfo.setRingVol(alarmVolume);
						devInfo.setRingLed(keyVolume);
						devInfo.setNoDisturb(indicatorLightSwitch);
						devInfo.setBatLvl(moveMarker);
						devInfo.setChgStat(dockID);
						devInfo.setSigLvl(chargeStat);
						devInfo.setResol(batteryEle);
						devInfo.setAngle(angle);
						
						devInfo.setH265(h265);
						
						devInfo.setAlmPicNum(alm_pic_num);
						
						devInfo.setLingerAlmTime(linger_alm_time);
						
						devInfo.setLcdLum(lcd_lum);
						
						devInfo.setLcdTimeout(lcd_timeout);
						
						devInfo.setSdStat(sdStat);
						
						devInfo.setSdTotal(sdTotol);
						
						devInfo.setSdRem(sdRem);
						
						devInfo.setPsStat(ps_stat);
						
						devInfo.setPirPsStat(pir_ps_stat);
						
						devInfo.setFramerate(framerate);
						
						devInfo.setProductkey(product_key);
						
						devInfo.setDevicename(device_id);
						
						devInfo.setWifiSavePower(wifi_save_power);
						devInfo.setDoubletalk(doubletalk);
						
						devInfo.setCameraWidth(camera_width);
						
						devInfo.setCameraHeight(camera_height);
						
						devInfo.setLockState(isBraceletOnline);
						devInfo.setLockOffRemind(allowRobotAnswer);
						devInfo.setBattery(sleepTimeOut);
						devInfo.setMainBoltState(linkAgePair);
						devInfo.setBackLockState(0);
						devInfo.setVnum(10001);
						
						devInfo.setPicSupport(picSupport);
						devInfo.setMp4Support(mp4Support);
						
						devInfo.setRingNotifyTmall(ringNotifyTmall);
						devInfo.setNotIdentifyNotifyTmall(notIdentifyNotifyTmall);
						devInfo.setFirstIdentifyNotifyTmall(firstIdentifyNotifyTmall);
						
						devInfo.setTmallBind(tmall_bind);
						devInfo.setTmallBindStat(tmall_bind_stat);
						devInfo.setIsT1ZeroDev(tmall_bound);
						
						devInfo.setRingtoneV(ringtone_v);
						
						devInfo.setDaynightSwitch(daynight_switch);
						
						devInfo.setCameraEffect(cameraEffect);
						
						DeviceDetailsManager.getInstance().updateDevice(devInfo);
					}
				} else {
					ToastLog.logDebug("Json_R700DevDetailsInfo", " TabR700DeviceDetailsInfo userName or bid is null... ");
				}

		} catch (JSONException e) {
			// A JSONException from the "value" read leaves devInfo null for the return below.
			e.printStackTrace();
		}
		
		return devInfo;
	}

}

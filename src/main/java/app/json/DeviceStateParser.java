/*
 * Turns a device's shadow JSON into a DeviceDetailsInfo row, stored per device id and user name
 * through DeviceDetailsManager. getShadowDevDetails checks its inputs, then sends typeDet 0 to
 * parseDevDetails for the settings payload and typeDet 1 to parseDevStatus for the status payload.
 * Each parser reads every key with a fallback, looks up the stored row, and either inserts a new
 * row with defaults filled in or updates the existing one. In the update paths a sentinel, mostly
 * -2, marks a key chain that was absent from the JSON, so the stored value is kept instead of
 * overwritten. parseDevStatus ends by passing a battery figure to updateLowBatteryData, which
 * records a low-battery flag on a one-off background thread.
 */
package app.json;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

import app.data.entity.DeviceDetailsInfo;
import app.db3.DeviceDetailsManager;
import app.log.ToastLog;
import app.storage.SecurePrefs;
import app.util.DateUtils;
import app.util.EmptyChecker;
import app.util.PictureUtils;
import app.util.StringUtils2;

/**
 * 设备状态解析
 */
public abstract class DeviceStateParser {

    /**
     * Log tag passed to every ToastLog call in this class.
     */
    private static final String TAG = "x";

    /**
     * Entry point. It returns null, after logging, when the JSON is empty or when userName or
     * devId is empty, since both values key the stored row. typeDet 0 parses settings and typeDet
     * 1 parses status. Any other value returns null without touching the database. securePrefs and
     * deviceType are used here only as arguments to parseDevStatus.
     */
    public static DeviceDetailsInfo getShadowDevDetails(JSONObject jsonObject, String userName,
                 String devId, int typeDet, SecurePrefs securePrefs,
                 int deviceType){
        if (EmptyChecker.isEmpty(jsonObject)){
            ToastLog.logInfo(TAG, " Json_ShadowDevDetailsInfo jsonObject is null... ");
            return null;
        }
        if (StringUtils2.isEmpty(userName) || StringUtils2.isEmpty(devId)){
            ToastLog.logInfo(TAG, " Json_ShadowDevDetailsInfo userName or devId is null... ");
            return null;
        }

        DeviceDetailsInfo deviceDetailsInfo = null;
        // The chosen parser both builds the object and writes it to the database, so this dispatch
        // always has a storage side effect when it returns non-null.
        if (typeDet == 0){
            deviceDetailsInfo = parseDevDetails(jsonObject, userName, devId);

        } else if (typeDet == 1){
            deviceDetailsInfo = parseDevStatus(jsonObject, userName, devId,
                    securePrefs, deviceType);
        }

        // Returns the same instance the parser inserted or updated.
        return deviceDetailsInfo;
    }

    /**
     * Derives a flag from battery and records it for devId and userName through UpdateRecordUtil
     * on another thread. The method returns at once without waiting for the record. A fresh
     * single-thread executor is created on every call.
     */
    public static void updateLowBatteryData(final String userName, final String devId,
                final int battery) {
        ExecutorService nowThreadPool = Executors.newSingleThreadExecutor();
        Runnable task = new Runnable() {
            @Override
            public void run() {
                //是否为低电量
                int isLowBattery = battery <= 15 ? 0 : 1;
                // isLowBattery, computed above, is 0 when battery is 15 or less and 1 otherwise.
                // For example, 15 gives 0 and 16 gives 1. parseDevStatus passes a fixed 50 when
                // battery_status is 1, which gives 1.
                ToastLog.logDebug(TAG, " updateDevLowBatteryData() send battery notify...isLowBattery: ", isLowBattery);
                UpdateRecordUtil.recordUpdate(devId, userName, isLowBattery);
            }
        };

        nowThreadPool.submit(task);
        // shutdown after submit still lets the queued task run but stops the executor accepting
        // more work. Its thread therefore ends once the task finishes instead of staying idle.
        nowThreadPool.shutdown();
    }

    /**
     * Parses the settings payload. Each key is tested with isNull first, which in org.json is true
     * both when the key is missing and when it holds JSON null, so both cases take the left side
     * of the ternary. Plain fields fall back to -1 or a fixed constant and are always written.
     * Alias-chained fields fall back to -2 and, on update, are written only when a value arrived.
     * Keys read through Integer.parseInt must hold integer text, otherwise NumberFormatException
     * leaves this method before anything is stored.
     */
    public static DeviceDetailsInfo parseDevDetails(JSONObject jsonObject, String userName,
               String devId){
        // These keys have no alias. A missing value becomes -1, or the constant shown, and on
        // update it still overwrites the stored field, so the absence itself is recorded.
        int lightHz = jsonObject.isNull("light_hz") ? -1 : jsonObject.optInt("light_hz", 0);
        int pkStat = jsonObject.isNull("pk_stat") ? -1 : jsonObject.optInt("pk_stat",0);
        int hdStat = jsonObject.isNull("hd_stat") ? -1 : jsonObject.optInt("hd_stat",0);
        int forcedAlarm = jsonObject.isNull("forced_alarm") ? -1 :
                jsonObject.optInt("forced_alarm",0);
        int answerToneSat = jsonObject.isNull("answer_tone_sat") ? -1 :
                jsonObject.optInt("answer_tone_sat",0);
        int answerTone = jsonObject.isNull("answer_tone") ? -1 :
                jsonObject.optInt("answer_tone",0);
        int lockVol = jsonObject.isNull("lock_vol") ? -1 : jsonObject.optInt("lock_vol", 0);
        int lockAlmSens = jsonObject.isNull("lock_alm_sens") ? -1 :
                jsonObject.optInt("lock_alm_sens", 0);
        int lockDoorSwing = jsonObject.isNull("lock_door_swing") ? -1 :
                jsonObject.optInt("lock_door_swing",0);
        int lockAuto = jsonObject.isNull("lock_auto") ? -1 : jsonObject.optInt("lock_auto",0);
        // lightonState, voiceIndex and voiceStatus use 0 rather than -1 when absent.
        int lightonState = jsonObject.isNull("lighton_state") ? 0 :
                jsonObject.optInt("lighton_state",0);
        int lightEnable = jsonObject.isNull("light_enable") ? -1 :
                jsonObject.optInt("light_enable",0);
        String lightonEndTime = jsonObject.isNull("lighton_end_time") ? "" :
                jsonObject.optString("lighton_end_time", "");
        String lightonStartTime = jsonObject.isNull("lighton_start_time") ? "" :
                jsonObject.optString("lighton_start_time", "");
        String trialEnd = jsonObject.isNull("trial_end") ? "" :
                jsonObject.optString("trial_end", "");
        int cloudTrial = jsonObject.isNull("cloud_trial") ? -1 :
                jsonObject.optInt("cloud_trial", 0);
        // airMonSt is 0 when absent but 1 when present and not convertible to a number, because
        // optInt returns its second argument only for unconvertible values.
        int airMonSt = jsonObject.isNull("air_mon_st") ? 0 :
                jsonObject.optInt("air_mon_st", 1);
        // A missing city is stored as the literal "error", so it can be told apart from an
        // explicit empty string.
        String city = jsonObject.isNull("city") ? "error" : jsonObject.optString("city", "");
        // pyCd stays a string and is "0" when absent.
        String pyCd = jsonObject.isNull("py_cd") ? "0" : jsonObject.optString("py_cd", "0");
        int grammageType = jsonObject.isNull("grammage_type") ? 1 :
                jsonObject.optInt("grammage_type",1);
        // The grammage pairs default to type 1 and amount 10 whether absent or unconvertible. The
        // _1 pair is stored through the Double setters.
        int grammage = jsonObject.isNull("grammage") ? 10 : jsonObject.optInt("grammage", 10);
        int grammageType1 = jsonObject.isNull("grammage_type_1") ? 1 :
                jsonObject.optInt("grammage_type_1",1);
        int grammage1 = jsonObject.isNull("grammage_1") ? 10 :
                jsonObject.optInt("grammage_1", 10);
        int videoQuality = jsonObject.isNull("video_quality") ? -1 :
                jsonObject.optInt("video_quality", 0);
        int voiceIndex = jsonObject.isNull("voice_index") ? 0 :
                jsonObject.optInt("voice_index", 0);
        int voiceStatus = jsonObject.isNull("voice_status") ? 0 :
                jsonObject.optInt("voice_status", 0);
        int overturn = jsonObject.isNull("overturn") ? -1 : jsonObject.optInt("overturn",-1);
        // voiceCount is 1 when absent but 0 when present and non-numeric.
        int voiceCount = jsonObject.isNull("voice_count") ? 1 :
                jsonObject.optInt("voice_count", 0);
        // debug and overturn give -1 for both absent and unconvertible values.
        int debug = jsonObject.isNull("debug") ? -1 : jsonObject.optInt("debug", -1);

        // -2 is the absent marker. The insert path replaces it with defaults, and the update path
        // uses it to keep the stored value.
        int alarmEnable = -2;
        int pir_switch = -2;
        int wifiLevel = -1;
        int almDly = -2;
        int recordTime = -2;
        int senseTime = -2;
        int pirTime = -2;
        int almSens = -2;
        int senseSensitivity = -2;
        int almMod = -2;
        int format = -2;
        int almTone = -2;
        int pirAudio = -2;
        int almVol = -2;
        // Alias chain: pir_switch wins, else alarm_enable, else pir_stat, else -2. Each present
        // value's string form is parsed as an integer. Example:
        // {"pir_stat":"1","alarm_enable":"0"} gives pirStat 1, alarmEnable 0 and pir_switch 0, so
        // PirStat is stored as 0.
        int pirStat = jsonObject.isNull("pir_stat") ?
                -2 : Integer.parseInt(jsonObject.optString("pir_stat", "1"));
        alarmEnable = jsonObject.isNull("alarm_enable") ? pirStat :
                       Integer.parseInt(jsonObject.optString("alarm_enable", "1"));
        pir_switch = jsonObject.isNull("pir_switch") ? alarmEnable :
                     Integer.parseInt(jsonObject.optString("pir_switch", "1"));
        // wifiLevel uses -1, not -2, as its absent marker, and the update branch checks for -1
        // accordingly.
        wifiLevel = jsonObject.isNull("wifi_level") ?
                -1 : Integer.parseInt(jsonObject.optString("wifi_level", "1"));
        String wifiConfig = jsonObject.isNull("wifi_config") ? "" :
                jsonObject.optString("wifi_config", "");
        // Delay chain: pir_time, else sense_time, else alm_dly, else -2, stored as AlmDly.
        // record_time is not stored directly here but seeds the linger chain further down.
        almDly = jsonObject.isNull("alm_dly") ?
                -2 : Integer.parseInt(jsonObject.optString("alm_dly", "3"));
        recordTime = jsonObject.isNull("record_time") ?
                -2 : Integer.parseInt(jsonObject.optString("record_time", "3"));
        senseTime = jsonObject.isNull("sense_time") ?
                almDly : Integer.parseInt(jsonObject.optString("sense_time", "3"));
        pirTime = jsonObject.isNull("pir_time") ?
                senseTime : Integer.parseInt(jsonObject.optString("pir_time", "3"));
        // sense_sensitivity wins over alm_sens, and the result is stored as AlmSens.
        almSens = jsonObject.isNull("alm_sens") ?
                -2 : Integer.parseInt(jsonObject.optString("alm_sens", "0"));
        senseSensitivity = jsonObject.isNull("sense_sensitivity") ?
                almSens : Integer.parseInt(jsonObject.optString("sense_sensitivity", "0"));
        // format wins over alm_mod, and the result is stored as AlmMod.
        almMod = jsonObject.isNull("alm_mod") ?
                -2 : Integer.parseInt(jsonObject.optString("alm_mod", "0"));
        format = jsonObject.isNull("format") ?
                almMod : Integer.parseInt(jsonObject.optString("format", "0"));
        // pir_audio wins over alm_tone, and the result is stored as AlmTone.
        almTone = jsonObject.isNull("alm_tone") ?
                -2 : Integer.parseInt(jsonObject.optString("alm_tone", "0"));
        pirAudio = jsonObject.isNull("pir_audio") ?
                almTone : Integer.parseInt(jsonObject.optString("pir_audio", "0"));
        almVol = jsonObject.isNull("alm_vol") ?
                -2 : Integer.parseInt(jsonObject.optString("alm_vol", "0"));
        // ringTone can still be replaced by a present ring_mute further down.
        int ringTone = jsonObject.isNull("ring_tone") ?
                -2 : Integer.parseInt(jsonObject.optString("ring_tone", "0"));
        int ringVol = jsonObject.isNull("ring_vol") ?
                -2 : Integer.parseInt(jsonObject.optString("ring_vol", "3"));
        // ringtone_vol wins over ring_vol, and the result is stored as RingVol, with 3 on insert
        // when both are absent.
        int ringtoneVol = jsonObject.isNull("ringtone_vol") ?
                ringVol : Integer.parseInt(jsonObject.optString("ringtone_vol", "3"));
        int ringLed = jsonObject.isNull("ring_led") ?
                -2 : Integer.parseInt(jsonObject.optString("ring_led", "1"));
        int resol = jsonObject.isNull("resol") ?
                -2 : Integer.parseInt(jsonObject.optString("resol", "0"));
        // The picture count is decided by successive reassignment: cap_number beats capture_num,
        // which beats alm_pic_num. Example: {"alm_pic_num":"2","cap_number":"4"} gives 4.
        int almPicNum = jsonObject.isNull("alm_pic_num") ?
                -2 : Integer.parseInt(jsonObject.optString("alm_pic_num", "1"));
        almPicNum = jsonObject.isNull("capture_num") ?
                almPicNum : Integer.parseInt(jsonObject.optString("capture_num", "1"));
        almPicNum = jsonObject.isNull("cap_number") ?
                almPicNum : Integer.parseInt(jsonObject.optString("cap_number", "1"));
        int videoTime = jsonObject.isNull("video_time") ?
                -2 : Integer.parseInt(jsonObject.optString("video_time", "5"));
        // Linger chain: stay_time, else linger_alm_time, else the record_time value, else -2. The
        // result is stored as LingerAlmTime, with 5 on insert.
        int lingerAlmTime = jsonObject.isNull("linger_alm_time") ?
                recordTime : Integer.parseInt(jsonObject.optString("linger_alm_time", "5"));
        int stayTime = jsonObject.isNull("stay_time") ?
                lingerAlmTime : Integer.parseInt(jsonObject.optString("stay_time", "5"));
        int lcdLum = jsonObject.isNull("lcd_lum") ?
                -2 : Integer.parseInt(jsonObject.optString("lcd_lum", "1"));
        int lcdTimeout = jsonObject.isNull("lcd_timeout") ?
                -2 : Integer.parseInt(jsonObject.optString("lcd_timeout", "10"));
        // showOpenLockButton uses -1 when absent and is written on both paths regardless.
        int showOpenLockButton = jsonObject.isNull("show_open_lock_button") ? -1 :
                jsonObject.optInt("show_open_lock_button", 0);
        // Same reassignment pattern: work_mode beats disturb_status, which beats wifi_save_power,
        // and all three land in WifiSavePower.
        int wifiSavePower = jsonObject.isNull("wifi_save_power") ?
                -2 : Integer.parseInt(jsonObject.optString("wifi_save_power", "-1"));
        wifiSavePower = jsonObject.isNull("disturb_status") ?
                wifiSavePower : Integer.parseInt(jsonObject.optString("disturb_status", "-1"));
        wifiSavePower = jsonObject.isNull("work_mode") ?
                wifiSavePower : Integer.parseInt(jsonObject.optString("work_mode", "-1"));
        int daynightSwitch = jsonObject.isNull("daynight_switch") ?
                -2 : Integer.parseInt(jsonObject.optString("daynight_switch", "-1"));
        int lockOffRemind = jsonObject.isNull("lock_off_remind") ?
                -2 : Integer.parseInt(jsonObject.optString("lock_off_remind", "30"));
        int cameraWidth = jsonObject.isNull("camera_width") ?
                -2 : Integer.parseInt(jsonObject.optString("camera_width", "1280"));
        int cameraHeight = jsonObject.isNull("camera_height") ?
                -2 : Integer.parseInt(jsonObject.optString("camera_height", "960"));
        // Time window: only the alive_* values pass through DateUtils.normalizeTime. disturb_* and
        // then mute_* overwrite them unchanged, so mute_start and mute_stop win when present. The
        // empty string marks absence, and the update branch writes only non-empty times.
        String optionalAliveStartTime = jsonObject.isNull("alive_start_time") ? "" :
                DateUtils.normalizeTime(jsonObject.optString("alive_start_time", ""));
        String optionalAliveStopTime = jsonObject.isNull("alive_stop_time") ? "" :
                DateUtils.normalizeTime(jsonObject.optString("alive_stop_time", ""));
        optionalAliveStartTime = jsonObject.isNull("disturb_start_time") ?
                optionalAliveStartTime
                : jsonObject.optString("disturb_start_time", "");
        optionalAliveStopTime = jsonObject.isNull("disturb_end_time") ?
                optionalAliveStopTime : jsonObject.optString("disturb_end_time", "");
        // A present ring_mute replaces the ring_tone value that is stored as RingTone.
        ringTone = jsonObject.isNull("ring_mute") ?
                ringTone : Integer.parseInt(jsonObject.optString("ring_mute", "0"));
        optionalAliveStartTime = jsonObject.isNull("mute_start") ?
                optionalAliveStartTime : jsonObject.optString("mute_start", "");
        optionalAliveStopTime = jsonObject.isNull("mute_stop") ?
                optionalAliveStopTime : jsonObject.optString("mute_stop", "");
        // timeZone falls back to the string "-1" and is written on both paths.
        String timeZone = jsonObject.isNull("time_zone") ? "-1" :
                jsonObject.optString("time_zone", "");
        int stMijia = jsonObject.isNull("st_mijia") ? -1 : jsonObject.optInt("st_mijia", 0);
        // A lookup by device id and user name decides between insert and update.
        DeviceDetailsInfo deviceDetails = DeviceDetailsManager.getInstance().findByBidAndUser(devId, userName);

        // With no stored row, a new one is built and every -2 marker is swapped for a fixed
        // default. For example, a missing lcd_timeout stores 10, and missing camera sizes store
        // 1280 by 960.
        if (EmptyChecker.isEmpty(deviceDetails) ){
            deviceDetails = new DeviceDetailsInfo();
            deviceDetails.setUserName(userName);
            deviceDetails.setBid(devId);
            deviceDetails.setDebug(debug);
            deviceDetails.setVoiceCount(voiceCount);
            deviceDetails.setVoiceIndex(voiceIndex);
            deviceDetails.setVoiceStatus(voiceStatus);
            deviceDetails.setOverturn(overturn);
            deviceDetails.setVideoQuality(videoQuality);
            deviceDetails.setGrammage(grammage);
            deviceDetails.setGrammageType(grammageType);
            deviceDetails.setGrammageDouble(grammage1);
            deviceDetails.setGrammageTypeDouble(grammageType1);
            deviceDetails.setStMijia(stMijia);
            deviceDetails.setPyCd(pyCd);
            deviceDetails.setCity(city);
            deviceDetails.setAirMonSt(airMonSt);
            deviceDetails.setCloudTrial(cloudTrial);
            deviceDetails.setTrialEnd(trialEnd);
            deviceDetails.setLightEnable(lightEnable);
            deviceDetails.setLightonState(lightonState);
            deviceDetails.setLightonStartTime(lightonStartTime);
            deviceDetails.setLightonEndTime(lightonEndTime);
            deviceDetails.setLockDoorSwing(lockDoorSwing);
            deviceDetails.setLockAuto(lockAuto);
            deviceDetails.setLockVol(lockVol);
            deviceDetails.setLockAlmSens(lockAlmSens);
            deviceDetails.setForcedAlarm(forcedAlarm);
            deviceDetails.setAnswerTone(answerTone);
            deviceDetails.setAnswerToneSat(answerToneSat);
            // pk_stat, hd_stat and light_hz go into spare columns 1, 2 and 3.
            deviceDetails.setSpare1(pkStat);
            deviceDetails.setSpare2(hdStat);
            deviceDetails.setSpare3(lightHz);
            // These defaults apply only on insert. The update branch instead skips -2 values.
            pir_switch = pir_switch == -2 ? 1 : pir_switch;
            pirTime = pirTime == -2 ? 0 : pirTime;
            senseSensitivity = senseSensitivity == -2 ? 0 : senseSensitivity;
            format = format == -2 ? 0 : format;
            pirAudio = pirAudio == -2 ? 0 : pirAudio;
            almVol = almVol == -2 ? 0 : almVol;
            ringtoneVol = ringtoneVol == -2 ? 3 : ringtoneVol;
            ringLed = ringLed == -2 ? 1 : ringLed;
            resol = resol == -2 ? 0 : resol;
            almPicNum = almPicNum == -2 ? 1 : almPicNum;
            stayTime = stayTime == -2 ? 5 : stayTime;
            lcdLum = lcdLum == -2 ? 1 : lcdLum;
            lcdTimeout = lcdTimeout == -2 ? 10 : lcdTimeout;
            wifiSavePower = wifiSavePower == -2 ? -1 : wifiSavePower;
            daynightSwitch = daynightSwitch == -2 ? -1 : daynightSwitch;
            lockOffRemind = lockOffRemind == -2 ? 30 : lockOffRemind;
            cameraWidth = cameraWidth == -2 ? 1280 : cameraWidth;
            cameraHeight = cameraHeight == -2 ? 960 : cameraHeight;
            deviceDetails.setTimeZone(timeZone);
            deviceDetails.setVideoTime(videoTime);
            deviceDetails.setWifiSsid(wifiConfig);
            deviceDetails.setWifiLevel(wifiLevel);
            deviceDetails.setStartTime(optionalAliveStartTime);
            deviceDetails.setEndTime(optionalAliveStopTime);
            deviceDetails.setPirStat(pir_switch);
            deviceDetails.setAlmDly(pirTime);
            deviceDetails.setAlmSens(senseSensitivity);
            deviceDetails.setAlmMod(format);
            deviceDetails.setAlmTone(pirAudio);
            deviceDetails.setAlmVol(almVol);
            deviceDetails.setRingTone(ringTone);
            deviceDetails.setRingVol(ringtoneVol);
            deviceDetails.setRingLed(ringLed);
            deviceDetails.setResol(resol);
            deviceDetails.setAlmPicNum(almPicNum);
            deviceDetails.setLingerAlmTime(stayTime);
            deviceDetails.setLcdLum(lcdLum);
            deviceDetails.setLcdTimeout(lcdTimeout);
            deviceDetails.setShowOpenLockButton(showOpenLockButton);
            deviceDetails.setWifiSavePower(wifiSavePower);
            deviceDetails.setDaynightSwitch(daynightSwitch);
            deviceDetails.setLockOffRemind(lockOffRemind);
            // CloudDetection is set to 0 and VideoDefinition to -1 on both paths, whatever the
            // JSON holds.
            deviceDetails.setCloudDetection(0);
            deviceDetails.setCameraWidth(cameraWidth);
            deviceDetails.setCameraHeight(cameraHeight);
            deviceDetails.setVideoDefinition(-1);

            // Persists the new row, and the same object is returned below.
            DeviceDetailsManager.getInstance().insertDevice(deviceDetails);

        } else {

            // Copies the stored stat into previousState before the other fields change.
            deviceDetails.setPreviousState(deviceDetails.getStat());
            // Plain fields are overwritten unconditionally, so a key missing from this payload
            // resets its field to its -1 or constant fallback.
            deviceDetails.setBid(devId);
            deviceDetails.setDebug(debug);
            deviceDetails.setTimeZone(timeZone);
            deviceDetails.setVoiceCount(voiceCount);
            deviceDetails.setVoiceIndex(voiceIndex);
            deviceDetails.setVoiceStatus(voiceStatus);
            deviceDetails.setOverturn(overturn);
            deviceDetails.setSpare1(pkStat);
            deviceDetails.setSpare2(hdStat);
            deviceDetails.setVideoQuality(videoQuality);
            deviceDetails.setGrammage(grammage);
            deviceDetails.setGrammageType(grammageType);
            deviceDetails.setGrammageDouble(grammage1);
            deviceDetails.setGrammageTypeDouble(grammageType1);
            deviceDetails.setStMijia(stMijia);
            deviceDetails.setPyCd(pyCd);
            deviceDetails.setCity(city);
            deviceDetails.setAirMonSt(airMonSt);
            deviceDetails.setCloudTrial(cloudTrial);
            deviceDetails.setTrialEnd(trialEnd);
            deviceDetails.setLightEnable(lightEnable);
            deviceDetails.setLightonState(lightonState);
            deviceDetails.setLightonStartTime(lightonStartTime);
            deviceDetails.setLightonEndTime(lightonEndTime);
            deviceDetails.setLockDoorSwing(lockDoorSwing);
            deviceDetails.setLockAuto(lockAuto);
            deviceDetails.setLockVol(lockVol);
            deviceDetails.setLockAlmSens(lockAlmSens);
            deviceDetails.setForcedAlarm(forcedAlarm);
            deviceDetails.setAnswerTone(answerTone);
            deviceDetails.setAnswerToneSat(answerToneSat);
            deviceDetails.setSpare3(lightHz);
            // Guarded fields: -2 means the whole key chain was absent, so the stored value is
            // kept. Example: a payload with none of pir_time, sense_time or alm_dly leaves AlmDly
            // as previously saved.
            if (pir_switch != -2){
                deviceDetails.setPirStat(pir_switch);
            }
            if (pirTime != -2){
                deviceDetails.setAlmDly(pirTime);
            }
            if (senseSensitivity != -2){
                deviceDetails.setAlmSens(senseSensitivity);
            }
            if (format != -2){
                deviceDetails.setAlmMod(format);
            }
            if (pirAudio != -2){
                deviceDetails.setAlmTone(pirAudio);
            }
            if (almVol != -2){
                deviceDetails.setAlmVol(almVol);
            }
            if (ringTone != -2){
                deviceDetails.setRingTone(ringTone);
            }
            if (ringtoneVol != -2){
                deviceDetails.setRingVol(ringtoneVol);
            }
            if (ringLed != -2){
                deviceDetails.setRingLed(ringLed);
            }
            if (resol != -2){
                deviceDetails.setResol(resol);
            }
            if (almPicNum != -2){
                deviceDetails.setAlmPicNum(almPicNum);
            }
            if (stayTime != -2){
                deviceDetails.setLingerAlmTime(stayTime);
            }
            // videoTime is guarded here, while on insert it is stored as parsed.
            if (videoTime != -2) {
                deviceDetails.setVideoTime(videoTime);
            }
            if (lcdLum != -2){
                deviceDetails.setLcdLum(lcdLum);
            }
            if (lcdTimeout != -2){
                deviceDetails.setLcdTimeout(lcdTimeout);
            }
            if (wifiSavePower != -2){
                deviceDetails.setWifiSavePower(wifiSavePower);
            }
            deviceDetails.setCloudDetection(0);
            if (daynightSwitch != -2){
                deviceDetails.setDaynightSwitch(daynightSwitch);
            }
            if (lockOffRemind != -2){
                deviceDetails.setLockOffRemind(lockOffRemind);
            }
            if (cameraWidth != -2){
                deviceDetails.setCameraWidth(cameraWidth);
            }
            if (cameraHeight != -2){
                deviceDetails.setCameraHeight(cameraHeight);
            }
            // Strings use emptiness as the absent marker, and StringUtils.isNotEmpty is false for
            // both null and "".
            if (org.apache.commons.lang3.StringUtils.isNotEmpty(optionalAliveStartTime)){
                deviceDetails.setStartTime(optionalAliveStartTime);
            }
            if (org.apache.commons.lang3.StringUtils.isNotEmpty(optionalAliveStopTime)){
                deviceDetails.setEndTime(optionalAliveStopTime);
            }
            if (org.apache.commons.lang3.StringUtils.isNotEmpty(wifiConfig)){
                deviceDetails.setWifiSsid(wifiConfig);
            }
            // wifiLevel keeps its stored value when the JSON produced -1.
            if (wifiLevel != -1){
                deviceDetails.setWifiLevel(wifiLevel);
            }
            deviceDetails.setShowOpenLockButton(showOpenLockButton);
            deviceDetails.setVideoDefinition(-1);
            // Persists the modified row, and the same instance is returned.
            DeviceDetailsManager.getInstance().updateDevice(deviceDetails);
        }

        return deviceDetails;
    }

    /**
     * Parses the status payload in the same style as parseDevDetails and stores it through the
     * same insert-or-update split. On both paths it finishes by reporting a battery figure through
     * updateLowBatteryData. deviceType picks the absent marker for bat_lvl and turns on the
     * feed_plan and battery special cases for types 24003 and 24002. Keys read through
     * Integer.parseInt throw NumberFormatException on non-integer text, which escapes before
     * anything is stored.
     */
    public static DeviceDetailsInfo parseDevStatus(JSONObject jsonObject,
                     String userName, String devId, SecurePrefs securePrefs, int deviceType){
        // From here through temporary, each key has no alias: a missing key gives the shown
        // default and is written on insert and update alike. The exception is feed_plan, which is
        // written only for device types 24003 and 24002.
        int isSupportChangeNet = jsonObject.isNull("support_change_net") ?
                0 : jsonObject.optInt("support_change_net", 0); //是否支持切换有线，无线网络
        int currNet = jsonObject.isNull("curr_net") ? 0 : jsonObject.optInt("curr_net", 0);
        int kdGetStat = jsonObject.isNull("kd_get_stat") ?
                0 : jsonObject.optInt("kd_get_stat", 0);
        int kdSendStat = jsonObject.isNull("kd_send_stat") ?
                0 : jsonObject.optInt("kd_send_stat", 0);
        int mwanEnable = jsonObject.isNull("mwan_enable") ? 0 : jsonObject.optInt("mwan_enable", 0);
        int batteryVoltage = jsonObject.isNull("battery_voltage") ?
                0 : jsonObject.optInt("battery_voltage", 0);
        int userLevel = jsonObject.isNull("user_level") ? 0 : jsonObject.optInt("user_level", 0);
        String userGuide = jsonObject.isNull("user_guide") ? "" : jsonObject.optString("user_guide", "");
        int leaveMsg = jsonObject.isNull("leave_msg") ? 0 : jsonObject.optInt("leave_msg", 0);
        String spAirMon = jsonObject.isNull("sp_air_mon") ?
                "" : jsonObject.optString("sp_air_mon");
        // tvoc, co2 and hcho are kept as strings and are empty when absent.
        String tvoc = jsonObject.isNull("tvoc") ? "" : jsonObject.optString("tvoc");
        String co2 = jsonObject.isNull("co2") ? "" : jsonObject.optString("co2");
        String hcho = jsonObject.isNull("hcho") ? "" : jsonObject.optString("hcho");
        int feedPlan = jsonObject.isNull("feed_plan") ? 0 : jsonObject.optInt("feed_plan", 0);
        String pid = jsonObject.isNull("pid") ? "" : jsonObject.optString("pid");
        int keepCall = jsonObject.isNull("keep_call") ? 0 : jsonObject.optInt("keep_call", 0);
        int spMijia = jsonObject.isNull("sp_mijia") ? 0 : jsonObject.optInt("sp_mijia", 0);
        int mijiaState = jsonObject.isNull("mijia_state") ?
                -1 : jsonObject.optInt("mijia_state", 0);
        int isSupportVoice = jsonObject.isNull("is_support_voice") ?
                0 : jsonObject.optInt("is_support_voice", 0);
        // function_support is stored as Productkey on both paths.
        String functionSupport = jsonObject.isNull("function_support") ? "" :
                jsonObject.optString("function_support");
        int isUnbind = jsonObject.isNull("is_unbind") ? 0 : jsonObject.optInt("is_unbind",0);
        int aov_type = jsonObject.isNull("aov_type") ? -1 :
                jsonObject.optInt("aov_type", -1);
        int callSpacing = jsonObject.isNull("call_spacing") ? -1 :
                jsonObject.optInt("call_spacing",-1);
        String insideCallPpi = jsonObject.isNull("inside_call_ppi") ?
                "" : jsonObject.optString("inside_call_ppi", "");
        int lockType = jsonObject.isNull("lock_type") ? -1 :
                jsonObject.optInt("lock_type", -1);
        int lckOta = jsonObject.isNull("lck_ota") ? -1 :
                jsonObject.optInt("lck_ota", -1);
        int toWayVideo = jsonObject.isNull("toWayVideo") ? -1 :
                jsonObject.optInt("toWayVideo", -1);
        int subCameraId = jsonObject.isNull("sub_camera_id") ? -1 :
                jsonObject.optInt("sub_camera_id", -1);
        int captureRotate = jsonObject.isNull("capture_rotate") ? -1 :
                jsonObject.optInt("capture_rotate", -1);
        int temporary = jsonObject.isNull("temporary") ? 0 : jsonObject.optInt("temporary", 0);
        int spRingTone = jsonObject.isNull("sp_ring_tone") ? 0 : jsonObject.optInt("sp_ring_tone", 0);
        // A present app_call replaces sp_ring_tone, and the result is stored as AppCall.
        spRingTone = jsonObject.isNull("app_call")  ? spRingTone : jsonObject.optInt("app_call",0);
        int lkmang = jsonObject.isNull("lkmang") ? 0 : Integer.parseInt(jsonObject.optString("lkmang", "0"));
        int supportAlbum = jsonObject.isNull("support_album") ? -1 :
                jsonObject.optInt("support_album", -1);
        // The image size defaults to 480 by 864 whether the key is absent or unconvertible.
        int imageWidth = jsonObject.isNull("image_width") ?
                480 : jsonObject.optInt("image_width", 480);
        int imageHeight = jsonObject.isNull("image_height") ?
                864 : jsonObject.optInt("image_height", 864);
        String bssid = jsonObject.isNull("bssid") ?
                "" : jsonObject.optString("bssid","");
        int netType = jsonObject.isNull("netType") ? -1 :
                jsonObject.optInt("netType", -1);
        String ip = jsonObject.isNull("ip") ?
                "" : jsonObject.optString("ip","");
        int isUac = jsonObject.isNull("is_uac") ?
                0 : jsonObject.optInt("is_uac", 0);
        String videoF = jsonObject.isNull("video_f") ?
                "" : jsonObject.optString("video_f","");
        int dualCamera = jsonObject.isNull("dual_camera") ? 0 : Integer.parseInt(jsonObject.optString("dual_camera", "0"));
        int brandId = jsonObject.isNull("brand_id") ?
                -1 : jsonObject.optInt("brand_id", -1);
        String usbVnum = jsonObject.isNull("usb_vnum") ?
                "" : jsonObject.optString("usb_vnum", "");
        // usbUpgrad is 0 when absent but 1 when present and non-numeric. longRecord is -1 versus
        // 1, and bluetoothUnlock is 0 versus -1, by the same split.
        int usbUpgrad = jsonObject.isNull("usb_upgrad") ?
                0 :  jsonObject.optInt("usb_upgrad", 1);
        String voltage = jsonObject.isNull("voltage") ?
                "" :  jsonObject.optString("voltage", "");
        // callRtc is 1 whether absent or unconvertible.
        int callRtc = jsonObject.isNull("call_rtc") ?
                1 :  jsonObject.optInt("call_rtc", 1);
        int longRecord = jsonObject.isNull("long_record") ?
                -1 :  jsonObject.optInt("long_record", 1);
        int bluetoothUnlock = jsonObject.isNull("bluetooth_unlock") ?
                0 :  jsonObject.optInt("bluetooth_unlock", -1);
        int cameraId = jsonObject.isNull("camera_id") ?
                -1 :  jsonObject.optInt("camera_id", -1);
        int flexibleUnlock = jsonObject.isNull("flexible_unlock") ?
                0 :  jsonObject.optInt("flexible_unlock", 0);
        int noAlive = jsonObject.isNull("no_alive") ?
                0 :  jsonObject.optInt("no_alive", 0);
        // wifiLevel uses -1 when absent. The update branch keeps the stored value for -1, and the
        // same holds for cameraId.
        int wifiLevel = jsonObject.isNull("wifi_level") ?
                -1 :  jsonObject.optInt("wifi_level", -1);
        int wifiRssi = jsonObject.isNull("wifi_rssi") ?
                0 :  jsonObject.optInt("wifi_rssi", 0);
        String wifiSsid = jsonObject.isNull("wifi_ssid") ?
                "" :  jsonObject.optString("wifi_ssid", "");
        // A present wifi_config overrides wifi_ssid.
        wifiSsid = jsonObject.isNull("wifi_config") ?
                wifiSsid :  jsonObject.optString("wifi_config", "");
        // doubletalk is 0 when absent, otherwise the present value parsed as an integer. It is
        // written on both paths.
        int doubletalk = jsonObject.isNull("doubletalk") ?
                0 :  Integer.parseInt(jsonObject.optString("doubletalk", "-1"));
        // The videocall sizes use -1 when absent and replace CameraWidth and CameraHeight only
        // when present, on both paths.
        int videocallWidth = jsonObject.isNull("videocall_width") ?
                -1 :  Integer.parseInt(jsonObject.optString("videocall_width", "-1"));
        int videocallHeight = jsonObject.isNull("videocall_height") ?
                -1 :  Integer.parseInt(jsonObject.optString("videocall_height", "-1"));
        // Logs the whole payload at debug level before the version and status numbers are read.
        ToastLog.logDebug(TAG, " json数据: ", jsonObject.toString());
        // Version: sw_version if present, else rev, else "V1.00.00". That constant also marks that
        // no version arrived, so the update branch keeps the stored Rev when it sees it.
        String rev = jsonObject.isNull("rev") ?
                "V1.00.00" : jsonObject.optString("rev", "V1.00.00");
        //        若获取不到 sw_version 时，读取 rev 字段
        String softVersion = jsonObject.isNull("sw_version") ?
                rev : jsonObject.optString("sw_version", "V1.00.00");
        // -2 marks an absent value for these status fields, and -1 does so for pic_support,
        // mp4_support and h265. All of them are reassigned below.
        int framerate = -2;
        int vnum = -2;
        int bat_lvl = -2;
        int battery_level = -2;
        int bat_level = -2;
        int battery_status = -2;
        int sig_lvl = -2;
        int sd_stat = -2;
        int sd_total = -2;
        int sd_rem = -2;
        int lock_state = -2;
        int main_bolt_state = -2;
        int back_lock_state = -2;
        int battery = -2;
        int pic_support = -1;
        int mp4_support = -1;
        int h265 = -1;

        framerate = jsonObject.isNull("framerate") ?
                -2 : Integer.parseInt(jsonObject.optString("framerate", "15"));
        // Dots are stripped before parsing, so "1.2.3" becomes 123. A missing key gives -2, which
        // becomes 10001 on insert.
        vnum = jsonObject.isNull("vnum") ?
                -2 : Integer.parseInt(jsonObject.optString("vnum", "10001").replace(".", ""));
        // Battery chain: bat_level, else battery_level, else bat_lvl. When none is present the
        // result is -1 for device types PictureUtils reports as outdoor and -2 otherwise. -1 is
        // not the absent marker, so it is stored as-is on both paths.
        bat_lvl = jsonObject.isNull("bat_lvl") ? (
                PictureUtils.getInstance().isOutdoorDeviceType(deviceType) ? -1 : -2) : Integer.parseInt(jsonObject.optString("bat_lvl", "3"));
        battery_level = jsonObject.isNull("battery_level") ?
                bat_lvl : Integer.parseInt(jsonObject.optString("battery_level", "3"));
        bat_level = jsonObject.isNull("bat_level") ?
                battery_level : Integer.parseInt(jsonObject.optString("bat_level", "3"));
        // Charge chain by reassignment: power_mode beats chg_stat, which beats battery_status. The
        // result is stored as ChgStat and tested against 1 at the end.
        battery_status = jsonObject.isNull("battery_status") ?
                -2 : Integer.parseInt(jsonObject.optString("battery_status", "1"));
        battery_status = jsonObject.isNull("chg_stat") ?
                battery_status : Integer.parseInt(jsonObject.optString("chg_stat", "1"));
        battery_status = jsonObject.isNull("power_mode") ?
                battery_status : Integer.parseInt(jsonObject.optString("power_mode", "1"));
        sig_lvl = jsonObject.isNull("sig_lvl") ?
                -2 : Integer.parseInt(jsonObject.optString("sig_lvl", "2"));
        sd_stat = jsonObject.isNull("sd_stat") ?
                -2 : Integer.parseInt(jsonObject.optString("sd_stat", "0"));
        // A present sd_stat_sd overrides sd_stat.
        sd_stat = jsonObject.isNull("sd_stat_sd") ?
                sd_stat : Integer.parseInt(jsonObject.optString("sd_stat_sd", "0"));
        sd_total = jsonObject.isNull("sd_total") ?
                -2 : Integer.parseInt(jsonObject.optString("sd_total", "0"));
        sd_rem = jsonObject.isNull("sd_rem") ?
                -2 : Integer.parseInt(jsonObject.optString("sd_rem", "0"));
        lock_state = jsonObject.isNull("lock_state") ?
                -2 : Integer.parseInt(jsonObject.optString("lock_state", "0"));
        // A present locked_stat overrides lock_state.
        lock_state = jsonObject.isNull("locked_stat") ?
                lock_state : Integer.parseInt(jsonObject.optString("locked_stat", "0"));
        main_bolt_state = jsonObject.isNull("main_bolt_state") ?
                -2 : Integer.parseInt(jsonObject.optString("main_bolt_state", "0"));
        back_lock_state = jsonObject.isNull("back_lock_state") ?
                -2 : Integer.parseInt(jsonObject.optString("back_lock_state", "0"));
        battery = jsonObject.isNull("battery") ?
                -2 : Integer.parseInt(jsonObject.optString("battery", "0"));
        // pic_support and mp4_support are written on both paths even when -1. For h265, -1 becomes
        // 0 on insert and keeps the stored value on update.
        pic_support = jsonObject.isNull("pic_support") ?
                -1 : Integer.parseInt(jsonObject.optString("pic_support", "-1"));
        mp4_support = jsonObject.isNull("mp4_support") ?
                -1 : Integer.parseInt(jsonObject.optString("mp4_support", "-1"));
        h265 = jsonObject.isNull("h265") ?
                -1 : Integer.parseInt(jsonObject.optString("h265", "0"));

        // A lookup by device id and user name decides between insert and update, as in
        // parseDevDetails.
        DeviceDetailsInfo deviceDetails = DeviceDetailsManager.getInstance().findByBidAndUser(devId, userName);

        if (EmptyChecker.isEmpty(deviceDetails) ){
            deviceDetails = new DeviceDetailsInfo();
            deviceDetails.setUserName(userName);
            deviceDetails.setBid(devId);
            deviceDetails.setIp(ip);
            deviceDetails.setNetType(netType);
            deviceDetails.setBrandId(brandId);
            deviceDetails.setBssid(bssid);
            deviceDetails.setLkmang(lkmang);
            deviceDetails.setLckOta(lckOta);
            deviceDetails.setTemporary(temporary);
            deviceDetails.setSupportAlbum(supportAlbum);
            deviceDetails.setImageHeight(imageHeight);
            deviceDetails.setImageWidth(imageWidth);
            deviceDetails.setAppCall(spRingTone);
            deviceDetails.setCaptureRotate(captureRotate);
            deviceDetails.setSubCameraId(subCameraId);
            deviceDetails.setToWayVideo(toWayVideo);
            deviceDetails.setLockType(lockType);
            deviceDetails.setInsideCallPpi(insideCallPpi);
            deviceDetails.setCallSpacing(callSpacing);
            deviceDetails.setProductkey(functionSupport);
            deviceDetails.setIsUnbind(isUnbind);
            deviceDetails.setIsSupportVoice(isSupportVoice);
            deviceDetails.setSpMijia(spMijia);
            deviceDetails.setCurrNet(currNet);
            deviceDetails.setMijiaState(mijiaState);
            deviceDetails.setKeepCall(keepCall);
            deviceDetails.setPid(pid);
            deviceDetails.setHcho(hcho);
            deviceDetails.setCo2(co2);
            deviceDetails.setTvoc(tvoc);
            deviceDetails.setSpAirMon(spAirMon);
            deviceDetails.setKdGetStat(kdGetStat);
            deviceDetails.setKdSendStat(kdSendStat);
            deviceDetails.setMwanEnable(mwanEnable);
            deviceDetails.setBatteryVoltage(batteryVoltage);
            deviceDetails.setUserLevel(userLevel);
            deviceDetails.setUserGuide(userGuide);
            deviceDetails.setLeaveMsg(leaveMsg);
            deviceDetails.setSupportChangeNet(isSupportChangeNet);

            // For device types 24003 and 24002, feed_plan is written into RingLed. Other types
            // leave RingLed untouched here.
            if (deviceType == 24003 || deviceType == 24002){
                deviceDetails.setRingLed(feedPlan);
            }
            softVersion = !"V1.00.00".equals(softVersion) ? softVersion : "V1.00.00";
            // Insert defaults for absent markers. A -2 bat_level becomes 0, so a new row with no
            // battery key and a non-outdoor type reports 0 unless battery_status ends up 1.
            framerate = framerate == -2 ? 15 : framerate;
            vnum = vnum == -2 ? 10001 : vnum;
            bat_level = bat_level == -2 ? 0 : bat_level;
            battery_status = battery_status == -2 ? 1 : battery_status;
            sig_lvl = sig_lvl == -2 ? 2 : sig_lvl;
            sd_stat = sd_stat == -2 ? 0 : sd_stat;
            sd_total = sd_total == -2 ? 0 : sd_total;
            sd_rem = sd_rem == -2 ? 0 : sd_rem;
            lock_state = lock_state == -2 ? 0 : lock_state;
            main_bolt_state = main_bolt_state == -2 ? 0 : main_bolt_state;
            back_lock_state = back_lock_state == -2 ? 0 : back_lock_state;
            h265 = h265 == -1 ? 0 : h265;

            // The videocall sizes set the camera dimensions only when present. Otherwise the new
            // object keeps whatever it already holds.
            if (videocallWidth != -1){
                deviceDetails.setCameraWidth(videocallWidth);
            }
            if (videocallHeight != -1){
                deviceDetails.setCameraHeight(videocallHeight);
            }

            deviceDetails.setVoltage(voltage);
            deviceDetails.setLongRecord(longRecord);
            deviceDetails.setCallRtc(callRtc);
            deviceDetails.setBluetoothUnlock(bluetoothUnlock);
            deviceDetails.setWifiRssi(wifiRssi);
            deviceDetails.setDoubletalk(doubletalk);
            deviceDetails.setCameraId(cameraId);
            deviceDetails.setVideoF(videoF);
            deviceDetails.setFlexibleUnlock(flexibleUnlock);
            deviceDetails.setNoAlive(noAlive);
            deviceDetails.setIsUac(isUac);
            deviceDetails.setLkmang(lkmang);
            deviceDetails.setAovType(aov_type);
            deviceDetails.setRev(softVersion);
            deviceDetails.setFramerate(framerate);
            deviceDetails.setVnum(vnum);
            deviceDetails.setBatLvl(bat_level);
            deviceDetails.setChgStat(battery_status);
            deviceDetails.setSigLvl(sig_lvl);
            deviceDetails.setSdStat(sd_stat);
            deviceDetails.setSdTotal(sd_total);
            deviceDetails.setDualCamera(dualCamera);
            deviceDetails.setSdRem(sd_rem);
            deviceDetails.setWifiLevel(wifiLevel);
            deviceDetails.setWifiSsid(wifiSsid);
            deviceDetails.setLockState(lock_state);
            deviceDetails.setMainBoltState(main_bolt_state);
            deviceDetails.setBackLockState(back_lock_state);
            deviceDetails.setBattery(battery);
            deviceDetails.setPicSupport(pic_support);
            deviceDetails.setMp4Support(mp4_support);
            deviceDetails.setUsbUpgrad(usbUpgrad);
            deviceDetails.setUsbVnum(usbVnum);
            deviceDetails.setH265(h265);

            ToastLog.logDebug(TAG, " 影子设备状态数据插入... ");
            // Persists the new status row.
            DeviceDetailsManager.getInstance().insertDevice(deviceDetails);

        } else {

            // Copies the stored stat into previousState before other fields change. Unlike the
            // settings update, userName is also rewritten here.
            deviceDetails.setPreviousState(deviceDetails.getStat());
            deviceDetails.setUserName(userName);
            deviceDetails.setBid(devId);
            deviceDetails.setIp(ip);
            deviceDetails.setWifiSsid(wifiSsid);
            deviceDetails.setDualCamera(dualCamera);
            deviceDetails.setWifiRssi(wifiRssi);
            deviceDetails.setCallRtc(callRtc);
            deviceDetails.setBrandId(brandId);
            deviceDetails.setLongRecord(longRecord);
            deviceDetails.setNetType(netType);
            deviceDetails.setLckOta(lckOta);
            deviceDetails.setAppCall(spRingTone);
            deviceDetails.setTemporary(temporary);
            deviceDetails.setSubCameraId(subCameraId);
            deviceDetails.setBluetoothUnlock(bluetoothUnlock);
            deviceDetails.setIsSupportVoice(isSupportVoice);
            deviceDetails.setVoltage(voltage);
            deviceDetails.setIsUac(isUac);
            deviceDetails.setLkmang(lkmang);
            deviceDetails.setCurrNet(currNet);
            deviceDetails.setUsbUpgrad(usbUpgrad);
            deviceDetails.setVideoF(videoF);
            deviceDetails.setBssid(bssid);
            deviceDetails.setUsbVnum(usbVnum);
            deviceDetails.setSupportAlbum(supportAlbum);
            deviceDetails.setImageHeight(imageHeight);
            deviceDetails.setImageWidth(imageWidth);
            deviceDetails.setCaptureRotate(captureRotate);
            deviceDetails.setToWayVideo(toWayVideo);
            deviceDetails.setLockType(lockType);
            deviceDetails.setInsideCallPpi(insideCallPpi);
            deviceDetails.setCallSpacing(callSpacing);
            deviceDetails.setAovType(aov_type);
            deviceDetails.setProductkey(functionSupport);
            deviceDetails.setIsUnbind(isUnbind);
            deviceDetails.setSupportChangeNet(isSupportChangeNet);
            deviceDetails.setSpMijia(spMijia);
            deviceDetails.setMijiaState(mijiaState);
            deviceDetails.setKeepCall(keepCall);
            deviceDetails.setPid(pid);
            deviceDetails.setHcho(hcho);
            deviceDetails.setCo2(co2);
            deviceDetails.setTvoc(tvoc);
            deviceDetails.setSpAirMon(spAirMon);
            deviceDetails.setKdGetStat(kdGetStat);
            deviceDetails.setKdSendStat(kdSendStat);
            deviceDetails.setMwanEnable(mwanEnable);
            deviceDetails.setBatteryVoltage(batteryVoltage);
            deviceDetails.setUserLevel(userLevel);
            deviceDetails.setUserGuide(userGuide);
            deviceDetails.setLeaveMsg(leaveMsg);
            if (deviceType == 24003 || deviceType == 24002){
                deviceDetails.setRingLed(feedPlan);
            }
            // The default version text means no version key arrived, so the stored Rev is kept.
            if (!softVersion.equals("V1.00.00")){
                deviceDetails.setRev(softVersion);
            }
            if (framerate != -2){
                deviceDetails.setFramerate(framerate);
            }
            if (vnum != -2){
                deviceDetails.setVnum(vnum);
            }
            // When no battery key arrived, bat_level is read back from the stored row, so the
            // final report uses the last known level instead of -2. Example: stored BatLvl 12, no
            // battery keys and battery_status 0 give a report of 12, which records 0.
            if (bat_level != -2){
                deviceDetails.setBatLvl(bat_level);
            } else {
                bat_level = deviceDetails.getBatLvl();
            }
            if (battery_status != -2){
                deviceDetails.setChgStat(battery_status);
            }
            if (sig_lvl != -2){
                deviceDetails.setSigLvl(sig_lvl);
            }
            if (sd_stat != -2){
                deviceDetails.setSdStat(sd_stat);
            }
            if (sd_total != -2){
                deviceDetails.setSdTotal(sd_total);
            }
            if (sd_rem != -2){
                deviceDetails.setSdRem(sd_rem);
            }
            if (lock_state != -2){
                deviceDetails.setLockState(lock_state);
            }
            // battery is guarded by -2. For device type 24003, however, an absent value is stored
            // as -1 instead of keeping the old one.
            if (battery != -2){
                deviceDetails.setBattery(battery);
            } else {
                if (deviceType == 24003){
                    deviceDetails.setBattery(-1);
                }
            }
            if (main_bolt_state != -2){
                deviceDetails.setMainBoltState(main_bolt_state);
            }
            if (back_lock_state != -2){
                deviceDetails.setBackLockState(back_lock_state);
            }
            if (h265 != -1){
                deviceDetails.setH265(h265);
            }
            if (wifiLevel != -1){
                deviceDetails.setWifiLevel(wifiLevel);
            }
            if (videocallWidth != -1){
                deviceDetails.setCameraWidth(videocallWidth);
            }
            if (videocallHeight != -1){
                deviceDetails.setCameraHeight(videocallHeight);
            }
            if (cameraId != -1){
                deviceDetails.setCameraId(cameraId);
            }
            // These are written unconditionally on update, so an absent key resets each of them to
            // its fallback.
            deviceDetails.setFlexibleUnlock(flexibleUnlock);
            deviceDetails.setNoAlive(noAlive);
            deviceDetails.setDoubletalk(doubletalk);
            deviceDetails.setPicSupport(pic_support);
            deviceDetails.setMp4Support(mp4_support);

            // Persists the updated status row.
            DeviceDetailsManager.getInstance().updateDevice(deviceDetails);
        }

        // This runs after either path. battery_status 1 sends a fixed 50, above the 15 threshold,
        // so it records 1; any other status sends bat_level. Example: battery_status 0 and
        // bat_level 10 give 10, which is 15 or less, so 0 is recorded. On insert a -2 status was
        // already turned into 1, so a new row without a charge key reports 50.
        if (battery_status == 1){
            updateLowBatteryData(userName, devId, 50);
        } else {
            ToastLog.logDebug(TAG, " bat_lvl: ", bat_level);
            updateLowBatteryData(userName, devId, bat_level);
        }

        // Returns the inserted or updated instance.
        return deviceDetails;
    }
}

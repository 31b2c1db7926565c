/*
 * Keeps one device-details row per device id and user name in a greenDAO table and changes it
 * field by field. Almost every public setter follows the same steps: findByBidAndUser loads the
 * row, one to four fields are changed on the loaded entity, and the whole entity is written back
 * with update; when no row matches, only a log line is written. Rows are created only through
 * insertDevice or upsertFlag, so the setters change nothing until such a row exists. The DAO is
 * fetched from DatabaseManager's session on first use and cached in a static field that all
 * instances share.
 */
package app.db3;

import com.brivaro.doorbell.gen.TabR700DeviceDetailsInfoDao;

import java.util.List;

import app.db2.DatabaseManager;
import app.data.entity.DeviceDetailsInfo;
import app.log.ToastLog;
import app.util.EmptyChecker;
import org.json.JSONObject;

/**
 * 设备详情数据管理类
 */
public class DeviceDetailsManager {
    /**
     * Log tag used only by updateE6LockStatus; every other log call here passes the fixed tag
     * "greenDAO".
     */
    private final String TAG = DeviceDetailsManager.class.getSimpleName();
    /**
     * Cached DAO, static so every DeviceDetailsManager instance shares it; it stays null until
     * getDao first runs.
     */
    private static TabR700DeviceDetailsInfoDao dao;

    /**
     * Fetches the DAO from DatabaseManager's session on the first call and returns the cached one
     * after that, so the session must already be open when any query or write here first runs.
     */
    private static TabR700DeviceDetailsInfoDao getDao(){
        if (dao == null){
            dao = DatabaseManager.getDaoSession().getTabR700DeviceDetailsInfoDao();
        }
        return dao;
    }

    /**
     * Returns the instance held by InstanceHolder, so callers of getInstance share one object
     * across calls.
     */
    public static DeviceDetailsManager getInstance(){
        return InstanceHolder.instance;
    }

    /**
     * 更新报警模式和录像时长
     * @param bid
     * @param userName
     */
    public void setAlarmLevelAndMode(int almMod, String bid, String userName,int videoTime){
        // Read–modify–write: the row is read here and the two fields are changed on that copy
        // before one update writes them together.
        DeviceDetailsInfo info = findByBidAndUser(bid, userName);
        if (info != null){
            info.setDeviceId(info.getDeviceId());
            info.setAlmMod(almMod);
            info.setVideoTime(videoTime);
            // greenDAO's update writes back every column of the loaded entity by its key, so a
            // value changed elsewhere between this method's find and this update is overwritten by
            // the loaded copy.
            getDao().update(info);
        }else {
            // A missing row is logged at error level here, while most setters below log the same
            // case at debug level.
            ToastLog.logError("greenDAO", "updateDoorBellRing-->queryByBidUname TabDeviceDetailsInfo is null...");
        }
    }

    /**
     * 取该用户下brandId为7的设备bid，判断对应的好友信息是否为空
     * @param userName
     * @return
     */
    public boolean hasCloudPermission(String userName){
        String bid = "";
        // Loads every row of this user, whatever its bid, so the loop below can pick a device by
        // brand.
        List<DeviceDetailsInfo> list = getDao().queryBuilder().where(TabR700DeviceDetailsInfoDao.Properties.UserName.eq(userName)).list();
        // When several rows have brandId 7, each match overwrites bid, so the last one in list
        // order is used; with no match, bid keeps its initial value and the buddy lookup runs with
        // it.
        for (DeviceDetailsInfo info : list){
            if (info.getBrandId() == 7){
                bid = info.getBid();
            }
        }
        // Returns true when the buddy lookup gives an empty result by EmptyChecker.isEmpty, and
        // false when a buddy entry exists.
        return EmptyChecker.isEmpty(BuddyInfoService.getInstance().findByBidAndUser(bid, userName));
    }

    /**
     * 通过userName和BID 更新门铃铃声和开始结束时间
     * @param startTime
     * @param endTime
     * @param bid
     * @param userName
     */
    public void setRingToneAndName(int ringTone, String startTime, String endTime, String bid, String userName){
        // Writes the ring tone and both time strings in one update; setMotionState writes the same
        // ring-tone field without the times.
        DeviceDetailsInfo infoTemp = findByBidAndUser(bid, userName);
        if (infoTemp != null){
            infoTemp.setDeviceId(infoTemp.getDeviceId());
            infoTemp.setRingTone(ringTone);
            infoTemp.setStartTime(startTime);
            infoTemp.setEndTime(endTime);
            getDao().update(infoTemp);
        }else {
            ToastLog.logError("greenDAO", "updateDoorBellRing-->updateT1LcdTimeout TabDeviceDetailsInfo is null...");
        }
    }

    /**
     * 更新工作模式、开始时间、结束时间
     * @param value
     * @param startTime
     * @param endTime
     * @param bid
     * @param userName
     */
    public void setWorkModeAndName(int value, String startTime, String endTime, String bid, String userName){
        // The work-mode value goes to the wifiSavePower field, the same field setT1WorkMode
        // writes; this method also overwrites the start and end times.
        DeviceDetailsInfo infoTemp = findByBidAndUser(bid, userName);
        if (infoTemp != null){
            infoTemp.setDeviceId(infoTemp.getDeviceId());
            infoTemp.setWifiSavePower(value);
            infoTemp.setStartTime(startTime);
            infoTemp.setEndTime(endTime);
            getDao().update(infoTemp);
        }else {
            ToastLog.logDebug("greenDAO", "updateDoorBellRing-->updateT1LcdTimeout TabDeviceDetailsInfo is null...");
        }
    }
    /**
     * 更新门铃铃声开关
     * @param ringTone：铃声开关值
     * @param bid
     * @param userName
     */
    public void setMotionState(int ringTone,String bid, String userName){
        // Despite its name, this method changes only the ring-tone field, the same one
        // setRingToneAndName writes.
        DeviceDetailsInfo infoTemp = findByBidAndUser(bid, userName);
        if (infoTemp != null){
            infoTemp.setDeviceId(infoTemp.getDeviceId());
            infoTemp.setRingTone(ringTone);
            getDao().update(infoTemp);
        }else {
            ToastLog.logDebug("greenDAO", "updateDoorBellRing-->queryByBidUname TabDeviceDetailsInfo is null...");
        }
    }

    /**
     * 设置门铃铃声音量
     * @param ringVol：铃声音量值
     * @param bid
     * @param userName
     */
    public void setLinkState(int ringVol,String bid, String userName){
        // Writes the ring volume field only; the name of the method does not match the field it
        // changes.
        DeviceDetailsInfo infoTemp = findByBidAndUser(bid, userName);
        if (infoTemp != null){
            infoTemp.setDeviceId(infoTemp.getDeviceId());
            infoTemp.setRingVol(ringVol);
            getDao().update(infoTemp);
        }else {
            ToastLog.logDebug("greenDAO", "updateDoorBellRing-->queryByBidUname TabDeviceDetailsInfo is null...");
        }
    }

    /**
     * 更新ringLed的值
     * @param ringLed
     * @param bid
     * @param userName
     */
    public void setWorkModeAlt(int ringLed,String bid, String userName){
        // Writes the ringLed field only.
        DeviceDetailsInfo infoTemp = findByBidAndUser(bid, userName);
        if (infoTemp != null){
            infoTemp.setDeviceId(infoTemp.getDeviceId());
            infoTemp.setRingLed(ringLed);
            getDao().update(infoTemp);
        }else {
            ToastLog.logDebug("greenDAO", "updateDoorBellRing-->queryByBidUname TabDeviceDetailsInfo is null...");
        }
    }

    /**
     * 设置门铃推送开关状态信息！
     * @param ringLed：推送开关值
     * @param bid
     * @param userName
     */
    public void setRingRemind(int ringLed,String bid, String userName){
        // Writes only the ring-notify switch field; the value arrives in a parameter named ringLed
        // but does not touch the ringLed field.
        DeviceDetailsInfo infoTemp = findByBidAndUser(bid, userName);
        if (infoTemp != null){
            infoTemp.setDeviceId(infoTemp.getDeviceId());
            infoTemp.setRingNotifyTmall(ringLed);
            getDao().update(infoTemp);
        }else {
            ToastLog.logDebug("greenDAO", "updateT1RingRemindSw-->TabR700DeviceDetailsInfo is null...");
        }
    }

    /**
     * 更新报警提示音
     * @param almTone
     * @param bid
     * @param userName
     */
    public void setTriggerMode(int almTone,String bid, String userName){
        // Writes the alarm-tone field only.
        DeviceDetailsInfo infoTemp = findByBidAndUser(bid, userName);
        if (infoTemp != null){
            infoTemp.setDeviceId(infoTemp.getDeviceId());
            infoTemp.setAlmTone(almTone);
            getDao().update(infoTemp);
        }else {
            ToastLog.logDebug("greenDAO", "updateDoorBellRing-->queryByBidUname TabDeviceDetailsInfo is null...");
        }
    }

    /**
     * 更新usbUpgrad的值
     * @param value
     * @param bid
     * @param userName
     */
    public void setWorkModeExtra(int value,String bid, String userName){
        // Writes the usbUpgrad field only.
        DeviceDetailsInfo infoTemp = findByBidAndUser(bid, userName);
        if (infoTemp != null){
            infoTemp.setDeviceId(infoTemp.getDeviceId());
            infoTemp.setUsbUpgrad(value);
            getDao().update(infoTemp);
        }else {
            ToastLog.logDebug("greenDAO", "updateT1WorkMode-->queryByBidUname TabDeviceDetailsInfo is null...");
        }
    }
    /**
     * 更新SD卡状态、剩余容量和总容量
     * @param bid
     * @param userName
     */
    public void setSdStatusDetail(int sdStat,int sdRem,int sdTotal,String bid, String userName){
        // SD status, remaining and total size are written in one update, so callers should pass
        // all three from the same device report.
        DeviceDetailsInfo infoTemp = findByBidAndUser(bid, userName);
        if (infoTemp != null){
            infoTemp.setDeviceId(infoTemp.getDeviceId());
            infoTemp.setSdStat(sdStat);
            infoTemp.setSdRem(sdRem);
            infoTemp.setSdTotal(sdTotal);
            getDao().update(infoTemp);
        }else {
            ToastLog.logDebug("greenDAO", "updateDoorBellRing-->updateT1SDStat TabDeviceDetailsInfo is null...");
        }
    }

    /**
     * 更新人体侦测状态、报警延时和逗留报警时长
     * @param bid
     * @param userName
     */
    public void setPirAndAlarm(int pirStat,int almDly,int lingerAlmTime,String bid, String userName){
        // PIR state, alarm delay and linger alarm time go out in one update; setPirState,
        // setAlarmSwitch, setVolumeLevel and setLingerAlarmTime each write one of these same
        // fields alone.
        DeviceDetailsInfo infoTemp = findByBidAndUser(bid, userName);
        if (infoTemp != null){
            infoTemp.setDeviceId(infoTemp.getDeviceId());
            infoTemp.setPirStat(pirStat);
            infoTemp.setAlmDly(almDly);
            infoTemp.setLingerAlmTime(lingerAlmTime);
            getDao().update(infoTemp);
        }else {
            ToastLog.logDebug("greenDAO", "updateDoorBellRing-->queryByBidUname TabDeviceDetailsInfo is null...");
        }
    }

    /**
     * 记录存在则更新，否则插入新记录
     */
    public void upsertFlag(String bid, String userName, int status){
        // Goes through getInstance rather than this, so it reads and writes through the shared
        // instance even if it is called on another object.
        DeviceDetailsInfo infoTemp = DeviceDetailsManager.getInstance().findByBidAndUser(bid, userName);
        // When EmptyChecker reports the lookup result empty, a new row is built; otherwise the
        // existing row keeps all its fields and only cameraId changes.
        if (EmptyChecker.isEmpty(infoTemp)) {
            // A fresh entity carries only userName, bid and cameraId; every other column keeps the
            // entity's default until a setter changes it.
            DeviceDetailsInfo info = new DeviceDetailsInfo();
            info.setUserName(userName);
            info.setBid(bid);
            info.setCameraId(status);
            DeviceDetailsManager.getInstance().insertDevice(info);
        }else {
            infoTemp.setDeviceId(infoTemp.getDeviceId());
            infoTemp.setCameraId(status);
            DeviceDetailsManager.getInstance().updateDevice(infoTemp);
        }
    }

    /**
     * 删除userName和bid对应的设备详情
     * @param bid
     * @param userName
     */
    public void deleteByBidAndUser(String bid, String userName){
        // Deletes only the first row that findByBidAndUser returns; any other rows with the same
        // bid and user stay in the table.
        DeviceDetailsInfo temp = findByBidAndUser(bid, userName);
        if (temp != null){
            getDao().delete(temp);
        }else {
            ToastLog.logDebug("greenDAO", "deleteByBid-->queryByBidUname TabDeviceDetailsInfo is null...");
        }
    }

    /**
     * 返回cameraId，无记录时返回0
     * @param bid
     * @return
     */
    public int getStatus(String userName, String bid){
        // Note the argument order (userName, bid), the reverse of findByBidAndUser; the query
        // itself matches both columns in the same way.
        List<DeviceDetailsInfo> list = getDao().queryBuilder()
            .where(TabR700DeviceDetailsInfoDao.Properties.Bid.eq(bid),
                TabR700DeviceDetailsInfoDao.Properties.UserName.eq(userName)).list();
        // Returns the cameraId that upsertFlag stores, or 0 when no row matches; for example
        // upsertFlag(b, u, 3) followed by getStatus(u, b) gives 3, so a stored 0 and a missing row
        // look the same to callers.
        return list != null && list.size() > 0
            ? list.get(0).getCameraId() : 0;
    }

    /**
     * Writes its value into the spare2 column.
     */
    public void setHdState(int spare2, String bid, String userName){
        DeviceDetailsInfo temp = findByBidAndUser(bid, userName);
        if (temp != null){
            temp.setDeviceId(temp.getDeviceId());
            temp.setSpare2(spare2);
            getDao().update(temp);
        }else {
            ToastLog.logDebug("greenDAO", "updateDoorBellRing-->updateHdState TabDeviceDetailsInfo is null...");
        }
    }

    /**
     * 更新逗留报警时长
     * @param time
     * @param bid
     * @param userName
     */
    public void setLingerAlarmTime(int time,String bid, String userName){
        // Changes only the linger alarm time, the same field setPirAndAlarm writes together with
        // PIR state and delay.
        DeviceDetailsInfo temp = findByBidAndUser(bid, userName);
        if (temp != null){
            temp.setDeviceId(temp.getDeviceId());
            temp.setLingerAlmTime(time);
            getDao().update(temp);
        }else {
            ToastLog.logDebug("greenDAO", "updateDoorBellRing-->updateT1LingerAlmTime TabDeviceDetailsInfo is null...");
        }
    }

    /**
     * 通过bid更新T1的设备工作模式
     * @param status
     * @param bid
     */
    public void setT1WorkMode(int status, String bid, String userName){
        // Writes the wifiSavePower field and leaves the start and end times as they are, unlike
        // setWorkModeAndName.
        DeviceDetailsInfo infoTemp = findByBidAndUser(bid, userName);
        if (infoTemp != null){
            infoTemp.setDeviceId(infoTemp.getDeviceId());
            infoTemp.setWifiSavePower(status);
            getDao().update(infoTemp);
        }else {
            ToastLog.logDebug("greenDAO", "updateT1WorkMode-->queryByBidUname TabDeviceDetailsInfo is null...");
        }
    }

    /**
     * 更新推送模式的开关值
     * @param value
     * @param bid
     */
    public void setT1NotIdentifyRemind(int value,String bid, String userName){
        // Writes the not-identified notify switch field only.
        DeviceDetailsInfo temp = findByBidAndUser(bid, userName);
        if (temp != null){
            temp.setDeviceId(temp.getDeviceId());
            temp.setNotIdentifyNotifyTmall(value);
            getDao().update(temp);
        }else {
            ToastLog.logDebug("greenDAO", "updateT1NotIdentifyRemindSw-->TabR700DeviceDetailsInfo is null...");
        }
    }

    /**
     * 更新推送模式的开关值
     * @param value
     * @param bid
     */
    public void setT1FirstIdentifyRemind(int value,String bid, String userName){
        // Writes the first-identified notify switch field only.
        DeviceDetailsInfo temp = findByBidAndUser(bid, userName);
        if (temp != null){
            temp.setDeviceId(temp.getDeviceId());
            temp.setFirstIdentifyNotifyTmall(value);
            getDao().update(temp);
        }else {
            ToastLog.logDebug("greenDAO", "updateT1FirstIdentifyRemindSw-->TabR700DeviceDetailsInfo is null...");
        }
    }

    /**
     * 更新是否显示开锁按钮
     * @param pirState
     * @param bid
     */
    public void setT1LcdTimeoutValue(int pirState, String bid, String userName){
        // The value is stored in the showOpenLockButton field; the LCD timeout is changed by
        // setLcdDuration, not here.
        DeviceDetailsInfo temp = findByBidAndUser(bid, userName);
        if (temp != null){
            temp.setDeviceId(temp.getDeviceId());
            temp.setShowOpenLockButton(pirState);
            getDao().update(temp);
        }else {
            ToastLog.logDebug("greenDAO", "updateDoorBellRing-->updateT1LcdTimeout TabDeviceDetailsInfo is null...");
        }
    }

    /**
     * 更新sensitivity的值
     * @param sensitivity
     * @param bid
     * @param userName
     */
    public void setSensitivityLevel(int sensitivity, String bid, String userName){
        // The value lands in almSens, the same field setDelay writes.
        DeviceDetailsInfo temp = findByBidAndUser(bid, userName);
        if (temp != null){
            temp.setDeviceId(temp.getDeviceId());
            // Writes the alarm sensitivity field. By contrast, setSensitivity writes almVol.
            temp.setAlmSens(sensitivity);
            getDao().update(temp);
        }else {
            ToastLog.logDebug("greenDAO", "updateDoorBellRing-->updateT1LcdTimeout TabDeviceDetailsInfo is null...");
        }
    }

    /**
     * 更新remark的值
     * @param remark
     * @param bid
     * @param userName
     */
    public void setRemark(String remark, String bid, String userName){
        // The remark string is stored in the pyCd field.
        DeviceDetailsInfo temp = findByBidAndUser(bid, userName);
        if (temp != null){
            temp.setDeviceId(temp.getDeviceId());
            temp.setPyCd(remark);
            getDao().update(temp);
        }else {
            ToastLog.logDebug("greenDAO", "updateDoorBellRing-->updateT1LcdTimeout TabDeviceDetailsInfo is null...");
        }
    }

    /**
     * 更新录像时长
     * @param videoTime
     * @param bid
     * @param userName
     */
    public void setVideoTime(int videoTime, String bid, String userName){
        // Changes only videoTime, which setAlarmLevelAndMode also writes together with the alarm
        // mode.
        DeviceDetailsInfo temp = findByBidAndUser(bid, userName);
        if (temp != null){
            temp.setDeviceId(temp.getDeviceId());
            temp.setVideoTime(videoTime);
            getDao().update(temp);
        }else {
            ToastLog.logDebug("greenDAO", "updateDoorBellRing-->queryByBidUname TabDeviceDetailsInfo is null...");
        }
    }

    /**
     * 更新alarmSwitch的值
     * @param value
     * @param bid
     * @param userName
     */
    public void setAlarmSwitch(int value, String bid, String userName){
        // Stores the switch in pirStat, so it shares one stored field with setPirState and
        // setPirAndAlarm.
        DeviceDetailsInfo temp = findByBidAndUser(bid, userName);
        if (temp != null){
            temp.setDeviceId(temp.getDeviceId());
            temp.setPirStat(value);
            getDao().update(temp);
        }else {
            ToastLog.logDebug("greenDAO", "updateDoorBellRing-->updateT1LcdTimeout TabDeviceDetailsInfo is null...");
        }
    }

    /**
     * 更新夜视模式的开关值
     * @param nightValue
     * @param bid
     */
    public void setNightValue(int nightValue,String bid, String userName){
        // Writes the day/night switch field only.
        DeviceDetailsInfo infoTemp = findByBidAndUser(bid, userName);
        if (infoTemp != null){
            infoTemp.setDeviceId(infoTemp.getDeviceId());
            infoTemp.setDaynightSwitch(nightValue);
            getDao().update(infoTemp);
        }else {
            ToastLog.logDebug("greenDAO", "updateT1NightValue-->queryByBidUname TabDeviceDetailsInfo is null...");
        }
    }

    /**
     * 更新背光状态
     * @param id
     * @param bid
     */
    public void setBacklightStatus(int id,String bid, String userName){
        // The backlight value is stored in cameraEffect.
        DeviceDetailsInfo infoTemp = findByBidAndUser(bid, userName);
        if (infoTemp != null){
            infoTemp.setDeviceId(infoTemp.getDeviceId());
            infoTemp.setCameraEffect(id);
            getDao().update(infoTemp);
        }else {
            ToastLog.logDebug("greenDAO", "updateT1BacklightStatus-->queryByBidUname infoTemp is null...");
        }
    }

    /**
     * 更新image
     * @param brightness
     * @param bid
     */
    public void setBrightness(int brightness, String bid, String userName){
        // The brightness value is stored in angle, which updateA27CameraSize2 also writes.
        DeviceDetailsInfo infoTemp = findByBidAndUser(bid, userName);
        if (infoTemp != null){
            infoTemp.setDeviceId(infoTemp.getDeviceId());
            infoTemp.setAngle(brightness);
            getDao().update(infoTemp);
        }else {
            ToastLog.logDebug("greenDAO", "updateDoorBellRing-->queryByBidUname TabDeviceDetailsInfo is null...");
        }
    }
    /**
     * 更新image
     * @param identify
     * @param bid
     */
    public void setT1Identify(int identify, String bid, String userName){
        // The identify value is stored in the resol field.
        DeviceDetailsInfo infoTemp = findByBidAndUser(bid, userName);
        if (infoTemp != null){
            infoTemp.setDeviceId(infoTemp.getDeviceId());
            infoTemp.setResol(identify);
            getDao().update(infoTemp);
        }else {
            ToastLog.logDebug("greenDAO", "updateDoorBellRing-->queryByBidUname TabDeviceDetailsInfo is null...");
        }
    }

    /**
     * 更新报警抓拍张数
     * @param bid
     */
    public void setCaptureNumByBid(int identify, String bid, String userName){
        // Writes the alarm picture count field; the log text names another table, but the lookup
        // and write both go through this DAO.
        DeviceDetailsInfo temp = findByBidAndUser(bid, userName);
        if (temp != null){
            temp.setDeviceId(temp.getDeviceId());
            temp.setAlmPicNum(identify);
            getDao().update(temp);
        }else {
            ToastLog.logDebug("greenDAO", "updateCaptureNumByBid-->queryByBid TabDeviceAlarmSettings is null...");
        }
    }

    /**
     * Writes lockDoorSwing and logs a missing row at error level.
     */
    public void setLockAms(int identify, String bid, String userName){
        DeviceDetailsInfo temp = findByBidAndUser(bid, userName);
        if (temp != null){
            temp.setDeviceId(temp.getDeviceId());
            temp.setLockDoorSwing(identify);
            getDao().update(temp);
        }else {
            ToastLog.logError("greenDAO", "updateLockAms TabDeviceDetailsInfo is null...");
        }
    }

    /**
     * Writes lockAlmSens and logs a missing row at error level, with the same log text as
     * setLockAms.
     */
    public void setLockAmsAlt(int identify, String bid, String userName){
        DeviceDetailsInfo temp = findByBidAndUser(bid, userName);
        if (temp != null){
            temp.setDeviceId(temp.getDeviceId());
            temp.setLockAlmSens(identify);
            getDao().update(temp);
        }else {
            ToastLog.logError("greenDAO", "updateLockAms TabDeviceDetailsInfo is null...");
        }
    }

    /**
     * Writes lockAuto; a missing row produces the same error text as setLockAms and setLockAmsAlt,
     * so the log alone does not tell the three apart.
     */
    public void setLockAmsOther(int identify, String bid, String userName){
        DeviceDetailsInfo temp = findByBidAndUser(bid, userName);
        if (temp != null){
            temp.setDeviceId(temp.getDeviceId());
            temp.setLockAuto(identify);
            getDao().update(temp);
        }else {
            ToastLog.logError("greenDAO", "updateLockAms TabDeviceDetailsInfo is null...");
        }
    }

    /**
     * Writes the lock-off remind field and logs a missing row at debug level.
     */
    public void setLockOffRemind(int identify, String bid, String userName){
        DeviceDetailsInfo temp = findByBidAndUser(bid, userName);
        if (temp != null){
            temp.setDeviceId(temp.getDeviceId());
            temp.setLockOffRemind(identify);
            getDao().update(temp);
        }else {
            ToastLog.logDebug("greenDAO", "updateLockOffRemind-->queryByBidUname TabDeviceDetailsInfo is null...");
        }
    }

    /**
     * 更新锁音
     * @param identify
     * @param bid
     */
    public void setLockVolume(int identify, String bid, String userName){
        // Writes the lock volume field.
        DeviceDetailsInfo temp = findByBidAndUser(bid, userName);
        if (temp != null){
            temp.setDeviceId(temp.getDeviceId());
            temp.setLockVol(identify);
            getDao().update(temp);
        }else {
            ToastLog.logError("greenDAO", "updateLockVol TabDeviceDetailsInfo is null...");
        }
    }

    /**
     * The value goes to almVol, the alarm volume field.
     */
    public void setSensitivity(int sensitivity, String bid, String userName){
        DeviceDetailsInfo temp = findByBidAndUser(bid, userName);
        if (temp != null){
            temp.setDeviceId(temp.getDeviceId());
            temp.setAlmVol(sensitivity);
            getDao().update(temp);
        }else {
            ToastLog.logDebug("greenDAO", "updateDoorBellRing-->queryByBidUname TabDeviceDetailsInfo is null...");
        }
    }

    /**
     * The value goes to almSens, the same field setSensitivityLevel writes.
     */
    public void setDelay(int sensitivity, String bid, String userName){
        DeviceDetailsInfo temp = findByBidAndUser(bid, userName);
        if (temp != null){
            temp.setDeviceId(temp.getDeviceId());
            temp.setAlmSens(sensitivity);
            getDao().update(temp);
        }else {
            ToastLog.logDebug("greenDAO", "updateDoorBellRing-->queryByBidUname TabDeviceDetailsInfo is null...");
        }
    }

    /**
     * The value goes to almDly, the alarm delay field also written by setPirAndAlarm.
     */
    public void setVolumeLevel(int sensitivity, String bid, String userName){
        DeviceDetailsInfo temp = findByBidAndUser(bid, userName);
        if (temp != null){
            temp.setDeviceId(temp.getDeviceId());
            temp.setAlmDly(sensitivity);
            getDao().update(temp);
        }else {
            ToastLog.logDebug("greenDAO", "updateDoorBellRing-->queryByBidUname TabDeviceDetailsInfo is null...");
        }
    }

    /**
     * 更新报警模式
     * @param orientation
     * @param bid
     */
    public void setAlarmLevel(int orientation, String bid,String userName){
        // Changes only almMod and leaves videoTime as it is, unlike setAlarmLevelAndMode.
        DeviceDetailsInfo almDly = findByBidAndUser(bid, userName);
        if (almDly != null){
            almDly.setDeviceId(almDly.getDeviceId());
            almDly.setAlmMod(orientation);
            getDao().update(almDly);
        }else {
            ToastLog.logDebug("greenDAO", "updateDoorBellRing-->queryByBidUname TabDeviceDetailsInfo is null...");
        }
    }

    /**
     *更新移动侦测的值
     * @param pirState
     * @param bid
     */
    public void setPirState(int pirState, String bid, String userName){
        // Writes pirStat, the same field setAlarmSwitch writes.
        DeviceDetailsInfo temp = findByBidAndUser(bid, userName);
        if (temp != null){
            temp.setDeviceId(temp.getDeviceId());
            temp.setPirStat(pirState);
            getDao().update(temp);
        }else {
            ToastLog.logDebug("greenDAO", "updateDoorBellRing-->queryByBidUname TabDeviceDetailsInfo is null...");
        }
    }

    /**
     *更新Pk状态
     * @param pirState
     * @param bid
     */
    public void setPkState(int pirState, String bid, String userName){
        // The PK state is stored in the spare1 column.
        DeviceDetailsInfo infoTemp = findByBidAndUser(bid, userName);
        if (infoTemp != null){
            infoTemp.setDeviceId(infoTemp.getDeviceId());
            infoTemp.setSpare1(pirState);
            getDao().update(infoTemp);
        }else {
            ToastLog.logDebug("greenDAO", "updateDoorBellRing-->updatePkState TabDeviceDetailsInfo is null...");
        }
    }

    /**
     *更新红外状态
     * @param time
     * @param bid
     */
    public void setPirPsState(int time, String bid, String userName){
        // Writes the pirPsStat field only.
        DeviceDetailsInfo temp = findByBidAndUser(bid, userName);
        if (temp != null){
            temp.setDeviceId(temp.getDeviceId());
            temp.setPirPsStat(time);
            getDao().update(temp);
        }else {
            ToastLog.logDebug("greenDAO", "updateDoorBellRing-->updateT1PirPsStat TabDeviceDetailsInfo is null...");
        }
    }

    /**
     *更新PS状态
     * @param time
     * @param bid
     */
    public void setPsState(int time, String bid, String userName){
        // Writes the psStat field only.
        DeviceDetailsInfo temp = findByBidAndUser(bid, userName);
        if (temp != null){
            temp.setDeviceId(temp.getDeviceId());
            temp.setPsStat(time);
            getDao().update(temp);
        }else {
            ToastLog.logDebug("greenDAO", "updateDoorBellRing-->updateT1PsStat TabDeviceDetailsInfo is null...");
        }
    }

    /**
     *更新屏幕亮度
     * @param pirState
     * @param bid
     */
    public void setLcdLum(int pirState, String bid, String userName){
        // Writes the lcdLum field only.
        DeviceDetailsInfo temp = findByBidAndUser(bid, userName);
        if (temp != null){
            temp.setDeviceId(temp.getDeviceId());
            temp.setLcdLum(pirState);
            getDao().update(temp);
        }else {
            ToastLog.logDebug("greenDAO", "updateDoorBellRing-->updateT1LcdLum TabDeviceDetailsInfo is null...");
        }
    }

    /**
     *更新屏幕超时时长
     * @param pirState
     * @param bid
     */
    public void setLcdDuration(int pirState, String bid, String userName){
        // Writes the lcdTimeout field only.
        DeviceDetailsInfo temp = findByBidAndUser(bid, userName);
        if (temp != null){
            temp.setDeviceId(temp.getDeviceId());
            temp.setLcdTimeout(pirState);
            getDao().update(temp);
        }else {
            ToastLog.logDebug("greenDAO", "updateDoorBellRing-->updateT1LcdTimeout TabDeviceDetailsInfo is null...");
        }
    }

    /**
     * 更新grammage相关的四个值
     * @param lcd_lum
     * @param lcd_timeout
     * @param daynight_switch
     * @param wdr_switch
     * @param bid
     */
    public void setFourValues(int lcd_lum, int lcd_timeout, int daynight_switch, int wdr_switch, String bid, String userName){
        // The parameter names do not match the fields they fill; the mapping is
        // lcd_lum→grammageType, lcd_timeout→grammage, daynight_switch→grammageTypeDouble and
        // wdr_switch→grammageDouble.
        DeviceDetailsInfo temp = findByBidAndUser(bid, userName);
        if (temp != null){
            temp.setDeviceId(temp.getDeviceId());
            // No LCD or day/night field is touched here; all four values go to the grammage fields
            // only.
            temp.setGrammageType(lcd_lum);
            temp.setGrammage(lcd_timeout);
            temp.setGrammageTypeDouble(daynight_switch);
            temp.setGrammageDouble(wdr_switch);
            getDao().update(temp);
        }else {
            ToastLog.logDebug("greenDAO", "updateDoorBellRing-->updateT1LcdTimeout TabDeviceDetailsInfo is null...");
        }
    }

    /**
     * 更新grammage相关的两个值
     * @param lcd_lum
     * @param lcd_timeout
     * @param bid
     */
    public void setTwoValues(int lcd_lum, int lcd_timeout, String bid, String userName){
        // Writes the first two grammage fields in the same way as setFourValues and leaves
        // grammageTypeDouble and grammageDouble as they are.
        DeviceDetailsInfo temp = findByBidAndUser(bid, userName);
        if (temp != null){
            temp.setDeviceId(temp.getDeviceId());
            temp.setGrammageType(lcd_lum);
            temp.setGrammage(lcd_timeout);
            getDao().update(temp);
        }else {
            ToastLog.logDebug("greenDAO", "updateDoorBellRing-->updateT1LcdTimeout TabDeviceDetailsInfo is null...");
        }
    }

    /**
     * 通过userName和bid找到设备详情
     * @param bid 设备Bid
     * @param userName 用户名
     * @return 设备详情实体对象
     */
    public DeviceDetailsInfo findByBidAndUser(String bid, String userName){
        // Both conditions in one where call must hold, so a row matches only when bid and userName
        // are both equal.
        List<DeviceDetailsInfo> list = getDao().queryBuilder()
            .where(TabR700DeviceDetailsInfoDao.Properties.Bid.eq(bid), TabR700DeviceDetailsInfoDao.Properties.UserName.eq(userName))
            .list();
        // When several rows match, the first one in list order is returned; no sort is requested,
        // so which one is first is up to the database. With no match the result is null, which
        // every setter checks before writing.
        return list != null && list.size() > 0 ? list.get(0) : null;
    }

    /**
     * Runs the same query as findByBidAndUser but takes userName first, so callers must keep the
     * two argument orders apart or the query will match nothing.
     */
    public DeviceDetailsInfo findByUserAndBid(String userName, String bid){
        List<DeviceDetailsInfo> list = getDao().queryBuilder().where(TabR700DeviceDetailsInfoDao.Properties.Bid.eq(bid), TabR700DeviceDetailsInfoDao.Properties.UserName.eq(userName)).list();
        return list != null && list.size() > 0 ? list.get(0) : null;
    }

    /**
     * Filters on bid only, so the returned row may belong to any user that has this device.
     */
    public DeviceDetailsInfo findByBid(String bid){
        List<DeviceDetailsInfo> list  = getDao().queryBuilder().where(TabR700DeviceDetailsInfoDao.Properties.Bid.eq(bid)).list();
        return list != null && !list.isEmpty()
            ? list.get(0) : null;
    }

    /**
     * 判断bid对应设备的doubletalk是否为1
     * @param bid
     * @return
     */
    public boolean isActive(String bid){
        // Uses the same bid-only query as findByBid, so the doubletalk value may come from another
        // user's row.
        List<DeviceDetailsInfo> list = getDao().queryBuilder().where(TabR700DeviceDetailsInfoDao.Properties.Bid.eq(bid)).list();
        DeviceDetailsInfo temp = list != null && !list.isEmpty()
            ? list.get(0) : null;
        // The && stops early when isEmpty reports temp as empty, so getDoubletalk() is only
        // called on a row that was found. The result is true only when that row's doubletalk
        // equals 1.
        return ! EmptyChecker.isEmpty(temp)
            && temp.getDoubletalk() == 1 ? true : false;
    }

    /**
     * 更新A27的画面宽、高以及角度值
     *
     * @param resol
     * @param bid
     * @param userName
     * @param brightness
     */
    public void updateA27CameraSize2(int resol, int rsgmodule,int brightness, String bid, String userName){
        // Logs on every call, before the lookup, so the line appears even when no row is found.
        ToastLog.logDebug("test_camera:", " updateA27CameraSize() start... ");
        DeviceDetailsInfo temp = findByBidAndUser(bid, userName);
        if (temp != null){
            temp.setDeviceId(temp.getDeviceId());
            temp.setCameraWidth(resol);
            temp.setCameraHeight(rsgmodule);
            temp.setAngle(brightness);
            getDao().update(temp);
        }else {
            ToastLog.logDebug("greenDAO", "updateA27CameraSize-->queryByBidUname TabDeviceDetailsInfo is null...");
        }
    }

    /**
     * 更新E6门锁状态信息
     * @param obj
     * @param userName
     */
    public void updateE6LockStatus(JSONObject obj, String userName) {
        // org.json's optString gives an empty string when "lock_id" is absent, so the lookup then
        // uses that value instead of failing.
        String bid = obj.optString("lock_id");
        // Each missing or non-numeric field becomes -1; for example {"lock_id":"X","battery":80}
        // stores battery 80 and writes -1 into the three lock-state fields.
        int lockState = obj.optInt("lock_state", -1);
        int mainBoltState = obj.optInt("main_bolt_state", -1);
        int backLockState = obj.optInt("back_lock_state", -1);
        int battery = obj.optInt("battery", -1);
        // The bid comes from the JSON rather than from a parameter, so the payload decides which
        // row of this user is changed.
        DeviceDetailsInfo infoTemp = findByBidAndUser(bid, userName);
        if (infoTemp != null){
            ToastLog.logDebug(TAG, " updateE6LockStatusData() data... ");
            infoTemp.setDeviceId(infoTemp.getDeviceId());
            infoTemp.setLockState(lockState);
            infoTemp.setMainBoltState(mainBoltState);
            infoTemp.setBackLockState(backLockState);
            infoTemp.setBattery(battery);
            // All four lock fields are written together, including any -1 defaults, so values
            // stored earlier for absent keys are replaced.
            getDao().update(infoTemp);
        }else {
            ToastLog.logDebug("greenDAO", "updateE6LockStatusData-->queryByBidUname TabDeviceDetailsInfo is null...");
        }
    }

    /**
     * Writes the forced-alarm field and logs a missing row at error level.
     */
    public void setForcedAlarm(int forcedAlarm, String bid, String userName) {
        DeviceDetailsInfo temp = findByBidAndUser(bid, userName);
        if (temp != null){
            temp.setDeviceId(temp.getDeviceId());
            temp.setForcedAlarm(forcedAlarm);
            getDao().update(temp);
        }else {
            ToastLog.logError("greenDAO", "updateForcedAlarm TabR700DeviceDetailsInfo is null...");
        }
    }

    /**
     * Writes the answer-tone field.
     */
    public void setAnswerTone(int answerTone, String bid, String userName) {
        DeviceDetailsInfo temp = findByBidAndUser(bid, userName);
        if (temp != null){
            temp.setDeviceId(temp.getDeviceId());
            temp.setAnswerTone(answerTone);
            getDao().update(temp);
        }else {
            ToastLog.logError("greenDAO", "updateAnswerTone TabR700DeviceDetailsInfo is null...");
        }
    }

    /**
     * Writes the answerToneSat field, kept apart from the answer tone set above.
     */
    public void setAnswerToneSat(int answerToneSat, String bid, String userName) {
        DeviceDetailsInfo temp = findByBidAndUser(bid, userName);
        if (temp != null){
            temp.setDeviceId(temp.getDeviceId());
            temp.setAnswerToneSat(answerToneSat);
            getDao().update(temp);
        }else {
            ToastLog.logError("greenDAO", "updateAnswerToneSat TabR700DeviceDetailsInfo is null...");
        }
    }

    /**
     * 更新云存储试用信息
     * @param cloudTrial
     * @param trialEnd
     * @param bid
     * @param userName
     */
    public void setCloudTrialAndEnd(int cloudTrial, String trialEnd, String bid, String userName){
        // Trial flag and end string are written in one update so the two stay from the same
        // report.
        DeviceDetailsInfo temp = findByBidAndUser(bid, userName);
        if (temp != null){
            temp.setDeviceId(temp.getDeviceId());
            temp.setCloudTrial(cloudTrial);
            temp.setTrialEnd(trialEnd);
            getDao().update(temp);
        }else {
            ToastLog.logDebug("greenDAO", "updateCloudTrialAndEnd--> TabR700DeviceDetailsInfo is null...");
        }
    }

    /**
     * 更新云存储试用信息
     * @param cloudTrial
     * @param bid
     * @param userName
     */
    public void setCloudTrial(int cloudTrial, String bid, String userName){
        // Changes only the trial flag and leaves the stored trial end as it is.
        DeviceDetailsInfo infoTemp = findByBidAndUser(bid, userName);
        if (infoTemp != null){
            infoTemp.setDeviceId(infoTemp.getDeviceId());
            infoTemp.setCloudTrial(cloudTrial);
            getDao().update(infoTemp);
        }else {
            ToastLog.logDebug("greenDAO", "updateDoorBellRing-->updateT1LcdTimeout TabDeviceDetailsInfo is null...");
        }
    }

    /**
     * Stores the Mijia switch state (stMijia) of the device.
     */
    public void setStMijia(int stMijia, String bid, String userName){
        // Unlike the other setters, this one has no setDeviceId step; it changes only the one
        // field before the update.
        DeviceDetailsInfo infoTemp = findByBidAndUser(bid, userName);
        if (infoTemp != null){
            infoTemp.setStMijia(stMijia);
            getDao().update(infoTemp);
        }else {
            ToastLog.logDebug("greenDAO", "setStMijia TabDeviceDetailsInfo is null...");
        }
    }

    /**
     * Stores the air monitor switch state (airMonSt) of the device.
     */
    public void setAirMonSt(int airMonSt, String bid, String userName){
        // Like setStMijia, only the one field is changed before the update.
        DeviceDetailsInfo infoTemp = findByBidAndUser(bid, userName);
        if (infoTemp != null){
            infoTemp.setAirMonSt(airMonSt);
            getDao().update(infoTemp);
        }else {
            ToastLog.logDebug("greenDAO", "setAirMonSt TabDeviceDetailsInfo is null...");
        }
    }

    /**
     * 更新设备详情
     * @param info
     */
    public void updateDevice(DeviceDetailsInfo info){
        // Writes a caller-built entity directly; greenDAO matches the row by the entity's key, so
        // the entity should come from an earlier read here.
        getDao().update(info);
    }

    /**
     * 保存设备详情
     * @param info 设备详情实体对象
     * @return 插入成功返回true
     */
    public boolean insertDevice(DeviceDetailsInfo info){
        // insert returns the new row id as a long, cast to int before the check; an id of 5, for
        // example, gives true.
        return (int) getDao().insert(info) > 0;
    }

    /**
     * 单例辅助类
     */
    private static abstract class InstanceHolder {
        /**
         * The JVM initializes this nested class only when getInstance first reads the field, so
         * the object is created on first use and the same one is returned from then on.
         */
        static final DeviceDetailsManager instance = new DeviceDetailsManager();
    }
}

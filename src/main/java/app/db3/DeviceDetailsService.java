/*
 * Keeps per-device detail rows keyed by the pair of device bid and user name, so one device can
 * have a row for each account, using a greenDAO DAO cached lazily. saveOrUpdate and every field
 * setter look up the row by that pair, change the given columns and write the whole entity back.
 * The setters only log when no row exists, so a row must be inserted first. queryByBid ignores the
 * user name and returns any matching row, and no lookup here removes duplicate rows.
 */
package app.db3;

import app.data.entity.DeviceDetailsInfo2;
import app.db2.DatabaseManager;
import app.log.ToastLog;
import app.util.EmptyChecker;
import com.brivaro.doorbell.gen.TabDeviceDetailsInfoDao;

import java.util.List;

public class DeviceDetailsService {

    private final String TAG = DeviceDetailsService.class.getSimpleName();

    /**
     * Holder class: the single instance is built on the first getInstance call, with thread safety
     * coming from JVM class initialisation.
     */
    private static final class InstanceHolder {
        static final DeviceDetailsService INSTANCE = new DeviceDetailsService();
    }

    private static TabDeviceDetailsInfoDao deviceDetailsDao;

    /**
     * Caches the DAO from the DatabaseManager session on first use; later calls return the same
     * object.
     */
    private static TabDeviceDetailsInfoDao getDao() {
        if (deviceDetailsDao == null) {
            deviceDetailsDao = DatabaseManager.getDaoSession().getTabDeviceDetailsInfoDao();
        }
        return deviceDetailsDao;
    }

    public static DeviceDetailsService getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void saveOrUpdate(DeviceDetailsInfo2 deviceDetailsInfo) {
        // The lookup uses both the bid and the user name from the entity, so the same bid under
        // another user name is inserted as a separate row.
        DeviceDetailsInfo2 deviceDetailsInfoTemp = queryByBidAndUserName(deviceDetailsInfo.getBid(), deviceDetailsInfo.getUserName());
        //Insert when no details are stored for this bid and user
        if (deviceDetailsInfoTemp == null) {
            insert(deviceDetailsInfo);
            //Otherwise update the stored row
        } else {
            // Copying the stored id makes update target the existing row; the argument is changed
            // in place.
            deviceDetailsInfo.setId(deviceDetailsInfoTemp.getId());
            update(deviceDetailsInfo);
        }

    }

    /**
     * Deletes only the first row matching both bid and user name; if several match, the rest stay.
     */
    public void deleteByBid(String bid, String userName) {
        DeviceDetailsInfo2 info = queryByBidAndUserName(bid, userName);
        if (info != null) {
            getDao().delete(info);
        } else {
            ToastLog.logDebug("greenDAO", "deleteByBid-->queryByBidUname TabDeviceDetailsInfo is null...");
        }
    }

    public boolean insert(DeviceDetailsInfo2 deviceDetailsInfo) {
        // The DAO returns the new row id as a long; it is narrowed to int, and any value above
        // zero counts as success.
        int resultId = (int) getDao().insert(deviceDetailsInfo);
        return resultId > 0;
    }

    /**
     * Parameters arrive as user name then bid, the reverse of queryByBidAndUserName, and are
     * swapped in the call below.
     */
    public boolean isBindingSupported(String userName, String bid) {
        DeviceDetailsInfo2 deviceInfo = queryByBidAndUserName(bid, userName);
        // True only when a row exists and its aiotSupport value is exactly 1; a missing row or any
        // other value gives false.
        if (!EmptyChecker.isEmpty(deviceInfo) && deviceInfo.getAiotSupport() == 1) {
            ToastLog.logDebug(TAG, " 设备支持天猫精灵绑定 ");
            return true;
        }
        return false;
    }

    public DeviceDetailsInfo2 queryByBid(String bid) {
        // Filters on bid alone, so when several users have rows for the bid, the one returned is
        // whichever the query lists first.
        List<DeviceDetailsInfo2> infoTempList = getDao().queryBuilder().where(TabDeviceDetailsInfoDao.Properties.Bid.eq(bid)).list();
        DeviceDetailsInfo2 infoTemp = null;
        if ((infoTempList != null) && (!infoTempList.isEmpty())) {
            infoTemp = infoTempList.get(0);
        }
        return infoTemp;
    }

    public DeviceDetailsInfo2 queryByBidAndUserName(String bid, String userName) {
        // The query builder combines both conditions with AND; null is returned when nothing
        // matches, and the first row is used if duplicates exist.
        List<DeviceDetailsInfo2> infoTempList = getDao().queryBuilder().where(TabDeviceDetailsInfoDao.Properties.Bid.eq(bid), TabDeviceDetailsInfoDao.Properties.UserName.eq(userName)).list();
        DeviceDetailsInfo2 infoTemp = null;
        if ((infoTempList != null) && (!infoTempList.isEmpty())) {
            infoTemp = infoTempList.get(0);
        }
        return infoTemp;
    }

    public void updateAlarmStatus(int alarmStatus, String bid, String userName) {
        DeviceDetailsInfo2 info = queryByBidAndUserName(bid, userName);
        if (info != null) {
            info.setAlarm(alarmStatus);
            // The whole loaded entity is written back, so columns not set here keep their stored
            // values.
            getDao().update(info);
        } else {
            ToastLog.logDebug("greenDAO", "updateAlarmStatusByBid-->queryByBidUname TabDeviceDetailsInfo is null...");
        }
    }

    /**
     * Battery status and level are written in one update, and the level is stored as text, so 85
     * becomes "85".
     */
    public void updateBatteryData(int batteryStatus, int batteryLevel, String bid, String userName) {
        DeviceDetailsInfo2 info = queryByBidAndUserName(bid, userName);
        if (info != null) {
            info.setBatteryStatus(batteryStatus);
            info.setBatteryLevel(String.valueOf(batteryLevel));
            getDao().update(info);
        } else {
            ToastLog.logDebug("greenDAO", "updateBatteryDataByBid-->queryByBidUname TabDeviceDetailsInfo is null...");
        }
    }

    /**
     * Both the ring and light columns change before a single update, so they are written together.
     */
    public void updateRingAndLight(int ringStatus, int lightStatus, String bid, String userName) {
        DeviceDetailsInfo2 info = queryByBidAndUserName(bid, userName);
        if (info != null) {
            info.setDbLight(lightStatus);
            info.setDoorbellRing(ringStatus);
            getDao().update(info);
        } else {
            ToastLog.logDebug("greenDAO", "updateDetailsRingAndLight-->queryByBidUname TabDeviceDetailsInfo is null...");
        }
    }

    /**
     * Updates by the entity's primary key, which saveOrUpdate copies from the stored row before
     * calling this.
     */
    public void update(DeviceDetailsInfo2 deviceDetailsInfo) {
        getDao().update(deviceDetailsInfo);
    }

    public void updateDevLightStatus(int lightStatus, String bid, String userName) {
        DeviceDetailsInfo2 info = queryByBidAndUserName(bid, userName);
        if (info != null) {
            info.setDbLight(lightStatus);
            getDao().update(info);
        } else {
            ToastLog.logDebug("greenDAO", "updateDevLightStatus-->queryByBidUname TabDeviceDetailsInfo is null...");
        }
    }

    /**
     * Writes only the local flag column; updateAlarmFlagWithValue also stores a time string.
     */
    public void updateAlarmFlag(int alarmState, String bid, String userName) {
        DeviceDetailsInfo2 info = queryByBidAndUserName(bid, userName);
        if (info != null) {
            info.setLocalFlag(alarmState);
            getDao().update(info);
        } else {
            ToastLog.logDebug("greenDAO", "updateAlarmStatusByBid-->queryByBidUname TabDeviceDetailsInfo is null...");
        }
    }

    public void updateAlarmFlagWithValue(int alarmState, String localFlagTime,
                                         String bid, String userName) {
        DeviceDetailsInfo2 info = queryByBidAndUserName(bid, userName);
        if (info != null) {
            info.setLocalFlag(alarmState);
            // The time string passed as localFlagTime is stored in the fid field of the row.
            info.setFid(localFlagTime);
            getDao().update(info);
        } else {
            ToastLog.logDebug("greenDAO", "updateAlarmStatusByBid-->queryByBidUname TabDeviceDetailsInfo is null...");
        }
    }

    public void updateDoorBellRing(int flag, String bid, String userName) {
        DeviceDetailsInfo2 info = queryByBidAndUserName(bid, userName);
        if (info != null) {
            info.setDoorbellRing(flag);
            getDao().update(info);
        } else {
            ToastLog.logDebug("greenDAO", "updateDoorBellRing-->queryByBidUname TabDeviceDetailsInfo is null...");
        }
    }

    /**
     * Writes three lock-state columns in one update: lockState as the lock state, bolt as the main
     * bolt state and dead as the back lock state.
     */
    public void updateBatteryStatus(int lockState, int bolt, int dead, String bid, String userName) {
        DeviceDetailsInfo2 info = queryByBidAndUserName(bid, userName);
        if (info != null) {
            info.setLockState(lockState);
            info.setMainBoltState(bolt);
            info.setBackLockState(dead);
            getDao().update(info);
        } else {
            ToastLog.logDebug("greenDAO", "updateBatteryDataByBid-->queryByBidUname TabDeviceDetailsInfo is null...");
        }
    }

    public void updateMuteEndTime(String muteEndTime, String bid, String userName) {
        DeviceDetailsInfo2 info = queryByBidAndUserName(bid, userName);
        if (info != null) {
            info.setMuteSettingEndTime(muteEndTime);
            getDao().update(info);
        } else {
            ToastLog.logDebug("greenDAO", "updateMuteEndTime-->queryByBidUname TabDeviceDetailsInfo is null...");
        }
    }

    public void updateMuteStartTime(String muteStartTime, String bid, String userName) {
        DeviceDetailsInfo2 info = queryByBidAndUserName(bid, userName);
        if (info != null) {
            info.setMuteSettingStartTime(muteStartTime);
            getDao().update(info);
        } else {
            ToastLog.logDebug("greenDAO", "updateMuteStartTime-->queryByBidUname TabDeviceDetailsInfo is null...");
        }
    }

    /**
     * The muteRepeat argument is stored in the mute-setting week field.
     */
    public void updateDetailsExtra(String muteRepeat, String bid, String userName) {
        DeviceDetailsInfo2 info = queryByBidAndUserName(bid, userName);
        if (info != null) {
            info.setMuteSettingWeek(muteRepeat);
            getDao().update(info);
        } else {
            ToastLog.logDebug("greenDAO", "updateDetailsRingAndLight-->queryByBidUname TabDeviceDetailsInfo is null...");
        }
    }

    public void updateOffRemind(int offRemindSw, String bid, String userName) {
        DeviceDetailsInfo2 info = queryByBidAndUserName(bid, userName);
        if (info != null) {
            info.setLockOffRemind(offRemindSw);
            getDao().update(info);
        } else {
            ToastLog.logDebug("greenDAO", "updateOffRemind-->queryByBidUname TabDeviceDetailsInfo is null...");
        }
    }

    public void updateRingVol(int ringtoneVol, String bid, String userName) {
        DeviceDetailsInfo2 info = queryByBidAndUserName(bid, userName);
        if (info != null) {
            info.setRingtoneVol(ringtoneVol);
            getDao().update(info);
        } else {
            ToastLog.logDebug("greenDAO", "updateRingVolByBid-->queryByBidUname TabDeviceDetailsInfo is null...");
        }
    }

    public void updateWifiConfig(String wifiConfig, String bid, String userName) {
        DeviceDetailsInfo2 info = queryByBidAndUserName(bid, userName);
        if (info != null) {
            info.setWifiConfig(wifiConfig);
            getDao().update(info);
        } else {
            ToastLog.logDebug("greenDAO", "updateWifiConfigByBid-->queryByBidUname TabDeviceDetailsInfo is null...");
        }
    }

    /**
     * The Wi-Fi level is stored as text, so 3 becomes "3".
     */
    public void updateWifiLevel(int wifiLevel, String bid, String userName) {
        DeviceDetailsInfo2 info = queryByBidAndUserName(bid, userName);
        if (info != null) {
            info.setWifiLevel(String.valueOf(wifiLevel));
            getDao().update(info);
        } else {
            ToastLog.logDebug("greenDAO", "updateWifiLevelByBid-->queryByBidUname TabDeviceDetailsInfo is null...");
        }
    }
}

/*
 * Persists one alarm-settings row per device bid through a greenDAO DAO that is cached lazily from
 * the DatabaseManager session. Every read goes through queryByBid, which returns the first stored
 * row and deletes any further rows for the same bid, so the upsert and each single-field setter
 * both prune duplicates as a side effect. The per-field setters load that row, change one column
 * and write it back. When no row exists they only log a debug line and never create one, so
 * saveOrUpdate or insert must run first for a bid.
 */
package app.db3;

import app.data.entity.DeviceAlarmSettings;
import app.db2.DatabaseManager;
import app.log.ToastLog;
import com.brivaro.doorbell.gen.TabDeviceAlarmSettingsDao;

import java.util.List;

public class AlarmSettingsService {

    /**
     * Holder class loaded on the first getInstance call, so the JVM's class-initialisation rules
     * create exactly one service lazily without explicit locking.
     */
    private static final class InstanceHolder {
        static final AlarmSettingsService INSTANCE = new AlarmSettingsService();
    }

    /**
     * Static DAO reference, filled on the first getDao call and shared by every later use of the
     * service.
     */
    private static TabDeviceAlarmSettingsDao alarmSettingsDao;

    /**
     * Fetches the DAO from the database session only while the cached field is null and reuses
     * that object afterwards, so the session must be ready by the first database call.
     */
    private static TabDeviceAlarmSettingsDao getDao() {
        if (alarmSettingsDao == null) {
            alarmSettingsDao = DatabaseManager.getDaoSession().getTabDeviceAlarmSettingsDao();
        }
        return alarmSettingsDao;
    }

    public static AlarmSettingsService getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void saveOrUpdate(DeviceAlarmSettings deviceAlarmSettings) {
        DeviceAlarmSettings deviceAlarmSettingsTemp = queryByBid(deviceAlarmSettings.getBid());
        //Insert when no settings are stored for this bid
        if (deviceAlarmSettingsTemp == null) {
            insert(deviceAlarmSettings);
            //Otherwise update the stored row
        } else {
            // Copying the stored primary key onto the caller's object makes update overwrite the
            // existing row; the caller's object is modified in place.
            deviceAlarmSettings.setId(deviceAlarmSettingsTemp.getId());
            update(deviceAlarmSettings);
        }
    }

    public void insert(DeviceAlarmSettings deviceAlarmSettings) {
        getDao().insert(deviceAlarmSettings);
    }

    public DeviceAlarmSettings queryByBid(String bid) {
        // Selects every row whose Bid equals the argument; null is returned when none match, and
        // the order of the returned list decides which row survives.
        List<DeviceAlarmSettings> infoTempList = getDao().queryBuilder().where(TabDeviceAlarmSettingsDao.Properties.Bid.eq(bid)).list();
        DeviceAlarmSettings infoTemp = null;
        // Multiple rows per bid are treated as duplicates: the first row is kept and each later
        // one is deleted. For example, three rows for a bid return the first, and the second and
        // third are removed from the table.
        if ((infoTempList != null) && (infoTempList.size() > 0)) {
            infoTemp = infoTempList.get(0);
            if (infoTempList.size() > 1) {
                for (int i = 1; i < infoTempList.size(); i++) {
                    DeviceAlarmSettings info = infoTempList.get(i);
                    getDao().delete(info);
                }
                infoTemp = infoTempList.get(0);
            }
        }
        return infoTemp;
    }

    /**
     * Load-modify-write: only the alarm-enable column changes, and the other stored values are
     * kept because the loaded row is written back whole.
     */
    public void updateAlarmEnableByBid(int alarmEnable, String bid) {
        DeviceAlarmSettings queryByBid = queryByBid(bid);
        if (queryByBid != null) {
            queryByBid.setAlarmEnable(alarmEnable);
            getDao().update(queryByBid);
        } else {

            // With no row nothing is written and the call only logs, so a value set before
            // saveOrUpdate has run for this bid is lost.
            ToastLog.logDebug("greenDAO", "updateAlarmEnableByBid-->queryByBid TabDeviceAlarmSettings is null...");
        }
    }

    public void update(DeviceAlarmSettings deviceAlarmSettings) {
        getDao().update(deviceAlarmSettings);
    }

    public void updateCaptureNumByBid(int captureNum, String bid) {
        DeviceAlarmSettings queryByBid = queryByBid(bid);
        if (queryByBid != null) {
            queryByBid.setContinuousCapture(captureNum);
            getDao().update(queryByBid);
        } else {

            ToastLog.logDebug("greenDAO", "updateCaptureNumByBid-->queryByBid TabDeviceAlarmSettings is null...");
        }
    }

    public void updateDaynightSwByBid(int daynightSw, String bid) {
        DeviceAlarmSettings queryByBid = queryByBid(bid);
        if (queryByBid != null) {
            queryByBid.setDaynightSwitch(daynightSw);
            getDao().update(queryByBid);
        } else {

            ToastLog.logDebug("greenDAO", "updateDaynightSwByBid-->queryByBid TabDeviceAlarmSettings is null...");
        }
    }

    public void updateDebugModeByBid(int debug, String bid) {
        DeviceAlarmSettings queryByBid = queryByBid(bid);
        if (queryByBid != null) {
            queryByBid.setDebug(debug);
            getDao().update(queryByBid);
        } else {

            ToastLog.logDebug("greenDAO", "updateDebugModeByBid-->queryByBid TabDeviceAlarmSettings is null...");
        }
    }

    public void updateFormatSwByBid(int formatSw, String bid) {
        DeviceAlarmSettings queryByBid = queryByBid(bid);
        if (queryByBid != null) {
            // The formatSw argument is stored in the PIR mode field of the row.
            queryByBid.setPirMode(formatSw);
            getDao().update(queryByBid);
        } else {

            ToastLog.logDebug("greenDAO", "updateFormatSwByBid-->queryByBid TabDeviceAlarmSettings is null...");
        }
    }

    public void updateRingToneByBid(String ringTone, String bid) {
        DeviceAlarmSettings queryByBid = queryByBid(bid);
        if (queryByBid != null) {
            queryByBid.setRingtone(ringTone);
            getDao().update(queryByBid);
        } else {

            ToastLog.logDebug("greenDAO", "updateRingToneByBid-->queryByBid TabDeviceAlarmSettings is null...");
        }
    }

    public void updateRingToneVolByBid(int ringToneVol, String bid) {
        DeviceAlarmSettings queryByBid = queryByBid(bid);
        if (queryByBid != null) {
            queryByBid.setRingtoneV(ringToneVol);
            getDao().update(queryByBid);
        } else {

            ToastLog.logDebug("greenDAO", "updateRingToneVolByBid-->queryByBid TabDeviceAlarmSettings is null...");
        }
    }

    public void updateSenseTimeByBid(String senseTime, String bid) {
        DeviceAlarmSettings queryByBid = queryByBid(bid);
        if (queryByBid != null) {
            queryByBid.setSenseTime(senseTime);
            getDao().update(queryByBid);
        } else {

            ToastLog.logDebug("greenDAO", "updateSenseTimeByBid-->queryByBid TabDeviceAlarmSettings is null...");
        }
    }

    public void updateVideoTimeByBid(int videoTime, String bid) {
        DeviceAlarmSettings queryByBid = queryByBid(bid);
        if (queryByBid != null) {
            queryByBid.setVideoTime(videoTime);
            getDao().update(queryByBid);
        } else {

            ToastLog.logDebug("greenDAO", "updateVideoTimeByBid-->queryByBid TabDeviceAlarmSettings is null...");
        }
    }
}

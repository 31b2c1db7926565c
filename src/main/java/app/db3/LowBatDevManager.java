/*
 * Keeps low-battery records per user and device, each with an extra date flag, in a greenDAO
 * table. Lookups by name and device return the first of possibly several rows, while the date
 * variant narrows the lookup to one day's row. isPopUpDialog reads that dated row to decide
 * whether a dialog is due, and updateDevDateFlag writes the pop-up flag back. Once a non-zero flag
 * is stored, no dialog is due for that row. Blank arguments make the methods return null or false
 * before any query runs.
 */
package app.db3;

import app.db2.DatabaseManager;
import app.data.entity.LowBatteryDevInfo;
import app.log.ToastLog;
import app.util.EmptyChecker;

import com.brivaro.doorbell.gen.TabLowBatDevInfoDao;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * table lowbat device info
 */

public class LowBatDevManager {

    private final String tag = LowBatDevManager.class.getSimpleName();
    /**
     * Shared by all instances and set from DatabaseManager's session on the first getDao call.
     */
    private static TabLowBatDevInfoDao dao = null;

    private static TabLowBatDevInfoDao getDao() {
        if (dao == null) {
            dao = DatabaseManager.getDaoSession().getTabLowBatDevInfoDao();
        }
        return dao;
    }

    private static abstract class LowBatDevHolder {
        static final LowBatDevManager instance = new LowBatDevManager();
    }

    public static LowBatDevManager getInstance() {
        return LowBatDevHolder.instance;
    }

    /**
     * Inserts without checking for an existing row, so repeated calls can leave several rows,
     * which the query methods resolve to the first one.
     */
    public void insert(LowBatteryDevInfo info) {
        getDao().insert(info);
    }

    /**
     * 根据name和devId查询低电量设备信息
     *
     * @param name  用户名
     * @param devId 设备ID
     */
    public LowBatteryDevInfo queryByNameAndDevId(String name, String devId) {
        LowBatteryDevInfo batterDevInfo = null;
        // Returns null without querying unless both name and devId pass StringUtils.isNotBlank.
        if (!StringUtils.isNotBlank(name) || !StringUtils.isNotBlank(devId)) {
            return batterDevInfo;
        }

        List<LowBatteryDevInfo> infos = getDao().queryBuilder()
                .where(TabLowBatDevInfoDao.Properties.UserName.eq(name)
                        , TabLowBatDevInfoDao.Properties.DevId.eq(devId))
                .list();

        if (infos != null && infos.size() > 0) {
            // Several rows can match, for example one per date flag; only the first one returned
            // is used.
            batterDevInfo = infos.get(0);
        }
        return batterDevInfo;
    }

    public LowBatteryDevInfo queryByNameDevIdAndDate(String name, String devId, String date) {
        LowBatteryDevInfo batterDevInfo = null;
        // All three arguments must pass StringUtils.isNotBlank, otherwise null is returned and no query runs.
        if (!StringUtils.isNotBlank(name) || !StringUtils.isNotBlank(devId) || !StringUtils.isNotBlank(date)) {
            return batterDevInfo;
        }

        List<LowBatteryDevInfo> infos = getDao().queryBuilder()
                .where(TabLowBatDevInfoDao.Properties.UserName.eq(name)
                        , TabLowBatDevInfoDao.Properties.DevId.eq(devId)
                        , TabLowBatDevInfoDao.Properties.DateFlag.eq(date))
                .list();

        if (infos != null && infos.size() > 0) {
            batterDevInfo = infos.get(0);
        }
        return batterDevInfo;
    }

    /**
     * should popup dialog
     */
    public boolean isPopUpDialog(String uname, String devId, String date) {
        boolean isShow = false;
        // Any argument failing StringUtils.isNotBlank means no dialog.
        if (!StringUtils.isNotBlank(uname) || !StringUtils.isNotBlank(devId) || !StringUtils.isNotBlank(date)) {
            return isShow;
        }

        LowBatteryDevInfo lowBatDevInfo = queryByNameDevIdAndDate(uname, devId, date);
        if (!EmptyChecker.isEmpty(lowBatDevInfo)) {

            int isLowBat = lowBatDevInfo.getIsLowBattery();
            int isPopUp = lowBatDevInfo.getIsPopUpDialog();
            // The dialog is due only when both flags are 0; a row with isLowBattery 0 and
            // isPopUpDialog 1 gives false.
            if (isLowBat == 0) {
                if (isPopUp == 0) {
                    isShow = true;
                }
            }

        } else {
            ToastLog.logDebug(tag, " queryIsPopUpDialog-->lowBatDevInfo is null... ");
        }

        return isShow;
    }

    public void updateDevDateFlag(String uname, String devId, int popUpDialog) {
        // Looks up without the date, so the first row for this user and device is changed, even if
        // isPopUpDialog is later asked about another date.
        LowBatteryDevInfo lowBatDevInfo = queryByNameAndDevId(uname, devId);
        if (lowBatDevInfo != null) {

            lowBatDevInfo.setId(lowBatDevInfo.getId());

            lowBatDevInfo.setIsPopUpDialog(popUpDialog);

            // Writing a non-zero popUpDialog makes isPopUpDialog return false for that row
            // afterwards.
            this.update(lowBatDevInfo);
        } else {
            ToastLog.logDebug(tag, " updateDevDateFlag-->queryByNameAndDevId TabLowBatDevInfo is null... ");
        }
    }

    public void update(LowBatteryDevInfo info) {
        getDao().update(info);
    }

    public void deleteByNameAndDevId(String uname, String devId) {
        // Only the first matching row is deleted; other rows for the same user and device remain.
        LowBatteryDevInfo batteryDevInfo = queryByNameAndDevId(uname, devId);
        if (batteryDevInfo != null) {
            getDao().delete(batteryDevInfo);
        } else {
            ToastLog.logDebug("greenDAO", " deleteByNameAndDevId-->queryByNameAndDevId TabLowBatDevInfo is null... ");
        }
    }
}

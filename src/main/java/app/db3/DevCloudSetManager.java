/*
 * Stores and reads per-user device cloud-setting rows through a greenDAO table DAO. One shared DAO
 * is fetched lazily from DatabaseManager's session on first use, and a holder class builds the
 * instance returned by getInstance on first access. Rows are matched by user name plus device id,
 * and deleteAll reuses queryInfos to remove every match in one transaction.
 */
package app.db3;

import app.db2.DatabaseManager;
import app.data.entity.DevCloudSetInfo;
import app.log.ToastLog;

import com.brivaro.doorbell.gen.TabDevCloudSetInfoDao;

import java.util.List;

/**
 * table device cloud setting info
 */

public class DevCloudSetManager {

    /**
     * Static, so every instance shares it, including ones made with the public constructor; it
     * stays null until getDao first runs.
     */
    private static TabDevCloudSetInfoDao dao = null;
    private final String tag = "DevCloudSetService";

    private static TabDevCloudSetInfoDao getDao() {
        if (dao == null) {
            dao = DatabaseManager.getDaoSession().getTabDevCloudSetInfoDao();
        }
        return dao;
    }

    public DevCloudSetManager() {
    }

    private static abstract class DevCloudSetHolder {
        static final DevCloudSetManager instance = new DevCloudSetManager();
    }

    public static DevCloudSetManager getInstance() {
        return DevCloudSetHolder.instance;
    }

    public boolean insertInfo(DevCloudSetInfo info) {
        long start = getDao().insert(info);
        // insert returns the new row id, which is narrowed to int before the positivity test, so
        // an id of 5 gives true.
        return ((int) start > 0);
    }

    public boolean exists(String uname, String service_id) {
        boolean isExist = false;
        // The service_id argument is compared with the Dev_id column.
        List<DevCloudSetInfo> infos = getDao().queryBuilder()
                .where(TabDevCloudSetInfoDao.Properties.Dev_id.eq(service_id)
                        , TabDevCloudSetInfoDao.Properties.UserName.eq(uname))
                .list();

        if (infos != null && infos.size() > 0) {
            isExist = true;
        }

        return isExist;
    }

    public List<DevCloudSetInfo> queryInfos(String uname, String dev_id) {

        List<DevCloudSetInfo> mInfos = null;
        List<DevCloudSetInfo> infos = getDao().queryBuilder()
                .where(TabDevCloudSetInfoDao.Properties.Dev_id.eq(dev_id)
                        , TabDevCloudSetInfoDao.Properties.UserName.eq(uname))
                .list();

        if (infos != null && infos.size() > 0) {
            mInfos = infos;
        }

        // Null, not an empty list, when nothing matches, so callers must null-check as deleteAll
        // does.
        return mInfos;
    }

    /**
     * 删除设备的云设置数据
     */
    public void deleteAll(String uname, String dev_id) {
        List<DevCloudSetInfo> infos = queryInfos(uname, dev_id);
        if (infos != null && infos.size() > 0) {
            getDao().deleteInTx(infos);
        } else {
            ToastLog.logDebug(tag, " deleteAllData() infos is null...");
        }
    }
}

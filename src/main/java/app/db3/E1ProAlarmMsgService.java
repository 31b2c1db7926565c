/*
 * Stores alarm message count summaries per user name, lock id and info type through a greenDAO DAO
 * cached lazily. saveAlarmMsgCount is an upsert on that triple: it loads the matching row with a
 * unique query and either overwrites its totals and day/count string or inserts a new row.
 * Deletion works either for one info type or for every type of a user and lock at once.
 */
package app.db3;

import app.data.entity.E1ProAlarmMsgCountInfo;
import app.db2.DatabaseManager;
import app.log.ToastLog;
import com.brivaro.doorbell.gen.TabE1ProAlarmMsgCountInfoDao;

import java.util.List;

public class E1ProAlarmMsgService {


    private final String TAG = E1ProAlarmMsgService.class.getSimpleName();

    /**
     * Holder class that gives one lazily created instance through JVM class initialisation.
     */
    private static final class InstanceHolder {
        static final E1ProAlarmMsgService INSTANCE = new E1ProAlarmMsgService();
    }

    private static TabE1ProAlarmMsgCountInfoDao e1ProAlarmMsgCountDao;

    /**
     * Caches the DAO from the DatabaseManager session on the first call.
     */
    private static TabE1ProAlarmMsgCountInfoDao getDao() {
        if (e1ProAlarmMsgCountDao == null) {
            e1ProAlarmMsgCountDao = DatabaseManager.getDaoSession().getTabE1ProAlarmMsgCountInfoDao();
        }
        return e1ProAlarmMsgCountDao;
    }

    public static E1ProAlarmMsgService getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void deleteAllByNameLockId(String userName, String bid) {
        List<E1ProAlarmMsgCountInfo> queryByNameLockId = queryAllByNameLockId(userName, bid);
        if ((queryByNameLockId != null) && (queryByNameLockId.size() > 0)) {
            // All rows for the user and lock are deleted in one transaction, so they are removed
            // together.
            getDao().deleteInTx(queryByNameLockId);
        } else {
            ToastLog.logDebug("greenDAO", " deleteAllByNameLockId-->queryAllByNameLockId TabE1ProAlarmMsgCountInfo is null...");
        }
    }

    public void deleteByNameLockId(String userName, String bid, int infoType) {
        E1ProAlarmMsgCountInfo queryByNameLockId = queryByNameLockId(userName, bid, infoType);
        if (queryByNameLockId != null) {
            getDao().delete(queryByNameLockId);
        } else {
            ToastLog.logDebug("greenDAO", " deleteByNameLockId-->queryByNameLockId TabE1ProAlarmMsgCountInfo is null...");
        }
    }

    public void insert(E1ProAlarmMsgCountInfo e1ProAlarmMsgCountInfo) {
        getDao().insert(e1ProAlarmMsgCountInfo);
    }

    public List<E1ProAlarmMsgCountInfo> queryAllByNameLockId(String userName, String bid) {
        return getDao().queryBuilder().where(TabE1ProAlarmMsgCountInfoDao.Properties.UserName.eq(userName), TabE1ProAlarmMsgCountInfoDao.Properties.Lock_id.eq(bid)).list();
    }

    public E1ProAlarmMsgCountInfo queryByNameLockId(String userName, String bid, int infoType) {
        // The three conditions are ANDed. unique returns null when nothing matches and throws when
        // more than one row matches, so the triple must stay unique, which saveAlarmMsgCount keeps
        // by updating instead of inserting.
        return getDao().queryBuilder().where(TabE1ProAlarmMsgCountInfoDao.Properties.UserName.eq(userName), TabE1ProAlarmMsgCountInfoDao.Properties.Lock_id.eq(bid), TabE1ProAlarmMsgCountInfoDao.Properties.InfoType.eq(infoType)).unique();
    }

    /**
     * Callers provide already-computed totals; nothing is added to the stored values, and the new
     * numbers replace them.
     */
    public void saveAlarmMsgCount(String userName, String bid, int totalDay, int totalCount, int infoType, String dayAndCountStr) {
        E1ProAlarmMsgCountInfo e1ProAlarmMsgCountInfoDB = queryByNameLockId(userName, bid, infoType);
        if (e1ProAlarmMsgCountInfoDB != null) {
            //E1Pro_AlarmMsgCountInfo, AlarmMsg已存在记录，此时更新
            ToastLog.logDebug(TAG, " E1Pro alarm update... ");
            e1ProAlarmMsgCountInfoDB.setRecordId(e1ProAlarmMsgCountInfoDB.getRecordId());
            e1ProAlarmMsgCountInfoDB.setTotalDay(totalDay);
            e1ProAlarmMsgCountInfoDB.setTotalCount(totalCount);
            e1ProAlarmMsgCountInfoDB.setListDayAndCountStr(dayAndCountStr);

            // Only the totals and the day/count string change here; user, lock id and info type
            // stay as loaded.
            update(e1ProAlarmMsgCountInfoDB);
        } else {
            //E1Pro_AlarmMsgCountInfo, AlarmMsg不存在记录，此时插入
            ToastLog.logDebug(TAG, " E1Pro alarm insert... ");
            E1ProAlarmMsgCountInfo e1ProAlarmMsgCountInfo = new E1ProAlarmMsgCountInfo();
            e1ProAlarmMsgCountInfo.setUserName(userName);
            // The bid argument is stored as the lock id, the column the queries filter on.
            e1ProAlarmMsgCountInfo.setLockId(bid);
            e1ProAlarmMsgCountInfo.setInfoType(infoType);
            e1ProAlarmMsgCountInfo.setTotalDay(totalDay);
            e1ProAlarmMsgCountInfo.setTotalCount(totalCount);
            e1ProAlarmMsgCountInfo.setListDayAndCountStr(dayAndCountStr);

            insert(e1ProAlarmMsgCountInfo);

            ToastLog.logDebug("greenDAO", "updateE1ProAlarmMsgCountData--> TabE1ProAlarmMsgCountInfo is null...");
        }
    }

    public void update(E1ProAlarmMsgCountInfo e1ProAlarmMsgCountInfo) {
        getDao().update(e1ProAlarmMsgCountInfo);
    }
}

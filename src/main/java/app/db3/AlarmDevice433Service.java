/*
 * Stores and edits 433 alarm device records through a greenDAO DAO, matching rows by serial number
 * and bid. Every method reaches the table through getDao(), which caches one DAO for all callers.
 * The delete, nickname, status and save methods first look up the row with queryByDevSnBid and
 * then change that row. If no row matches, the delete and nickname/status methods only write a
 * debug log.
 */
package app.db3;

import com.brivaro.doorbell.gen.TabAlarmDevice433InfoDao;

import app.data.entity.AlarmDevice433Info;
import app.db2.DatabaseManager;
import app.log.ToastLog;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Service class for "AlarmDevice433Info"
 */
public class AlarmDevice433Service {

    private static TabAlarmDevice433InfoDao dao = null;

    /**
     * The first call needs DatabaseManager.getDaoSession() to return a session; after that the
     * cached DAO is reused, so the database must be open before any service method runs.
     */
    private static TabAlarmDevice433InfoDao getDao() {
        if (null == dao) {
            dao = DatabaseManager.getDaoSession().getTabAlarmDevice433InfoDao();
        }
        return dao;
    }

    //线程安全的懒汉单例：
    public static AlarmDevice433Service getInstance(){
        return AlarmServiceHolder.instance;
    }

    /**
     * The holder class is loaded on the first getInstance() call, and JVM class initialization
     * creates exactly one instance.
     */
    private static class AlarmServiceHolder {
        static final AlarmDevice433Service instance = new AlarmDevice433Service();
    }

    public void insertInfo(AlarmDevice433Info info) {
        getDao().insert(info);
    }

    //删除绑定设备
    public void deleteByBidDevSn(String bid, String sn) {
        // queryByDevSnBid takes sn first and bid second, the reverse of this method's parameters.
        AlarmDevice433Info infoDatabase = queryByDevSnBid(sn, bid);
        if (infoDatabase != null) {
            getDao().delete(infoDatabase);
        } else {
            ToastLog.logDebug("greenDAO","deleteByBidDevSn-->queryByDevSnBid TabAlarmDevice433Info is null...");
        }
    }

    public void updateInfo(AlarmDevice433Info info) {
        getDao().update(info);
    }

    public void updateNickByBidDevSn(String nickName, String sn,String bid) {
        AlarmDevice433Info infoDatabase = queryByDevSnBid(sn, bid);
        if (infoDatabase != null) {
            infoDatabase.setNickName(nickName);
            updateInfo(infoDatabase);
        } else {
            ToastLog.logDebug("greenDAO","updateNickByBidDevSn-->queryByDevSnBid TabAlarmDevice433Info is null...");
        }
    }

    public void updateStatusByBidDevSn(int status, String sn,String bid) {
        AlarmDevice433Info infoDatabase = queryByDevSnBid(sn, bid);
        if (infoDatabase != null) {
            infoDatabase.setEnablemd(status);
            updateInfo(infoDatabase);
        } else {
            ToastLog.logDebug("greenDAO","updateStatusByBidDevSn-->queryByDevSnBid TabAlarmDevice433Info is null...");
        }
    }

    /**
     * 不存在则插入，存在则更新
     */
    public void saveOrUpdate(AlarmDevice433Info info) {
        AlarmDevice433Info infoDatabase = queryByDevSnBid(info.getSn(), info.getBid());
        if (infoDatabase == null) {
            insertInfo(info);
        } else {
                // Copying the stored id makes update() overwrite the existing (sn, bid) row
                // instead of needing a new key; every field of info replaces the stored values.
                info.setId(infoDatabase.getId());
                updateInfo(info);
        }
    }

    public List queryByBidUsername(String bid, String nickName) {
        QueryBuilder queryBuilder = getDao().queryBuilder();
        queryBuilder.where(TabAlarmDevice433InfoDao.Properties.Bid.eq(bid),
                TabAlarmDevice433InfoDao.Properties.Username.eq(nickName));
        return queryBuilder.list();
    }

    /**
     * greenDAO's unique() returns null when nothing matches and throws a DaoException when more
     * than one row has this sn and bid, so every lookup above expects the pair to be unique.
     */
    public AlarmDevice433Info queryByDevSnBid(String Sn, String bid) {
        QueryBuilder queryBuilder = getDao().queryBuilder();
        AlarmDevice433Info infoDatabase = (AlarmDevice433Info) (queryBuilder.where(
                TabAlarmDevice433InfoDao.Properties.Sn.eq(Sn),
                TabAlarmDevice433InfoDao.Properties.Bid.eq(bid)
        ).unique());
        return infoDatabase;
    }

}

/*
 * Stores smart lock rows in a greenDAO table through a singleton whose DAO is fetched lazily from
 * the shared DatabaseManager session. A lock is identified by its lock id together with its device
 * id. saveLockInfo uses that pair to insert a new row or update the stored one, and deleteByLid
 * uses it to remove one row. deleteByDevId removes every lock of a device in one transaction.
 */
package app.db3;

import app.data.entity.TabInfoBundle;
import app.db2.DatabaseManager;
import app.log.ToastLog;
import com.brivaro.doorbell.gen.TabSmartLockInfoDao;

import java.util.ArrayList;
import java.util.List;

/**
 *E1 pro 保存智能锁信息的数据库表操作 serice 辅助类
 * */
public class SmartLockService {

    private static TabSmartLockInfoDao dao;
    private static TabSmartLockInfoDao getDao(){
        if(dao == null){
            dao = DatabaseManager.getDaoSession().getTabSmartLockInfoDao();
        }
        return dao;
    }


    /**
     * 持有单例  getInstance() 为唯一入口
     * */
    private abstract static class SmartLockServiceHolder {
        final static SmartLockService instance = new SmartLockService();
    }

    //获取单例
    public static SmartLockService getInstance(){
        return SmartLockServiceHolder.instance;
    }

    public void insertLockList( ArrayList selectLocalList) {
        // The whole list is inserted in one transaction, with no check for rows already stored.
        getDao().insertInTx(selectLocalList);
    }

    public void saveLockInfo(TabInfoBundle infoBundle) {
        // The entity's subtitle is matched against the lock id column, and its summary against the
        // device id column.
        TabInfoBundle infoTemp = queryByLidDevid(infoBundle.getSubtitle(),
                infoBundle.getSummary());
        if (infoTemp == null) {
            //执行插入
            insertLockInfo(infoBundle);
        } else {
            // Copying the stored id makes update() overwrite that row.
            infoBundle.setId(infoTemp.getId());
            updateLockInfo(infoBundle);
        }
    }

    /**
     * 删除智能锁
     *
     * @param devId 智能锁查询条件
     */
    public void deleteByDevId(String devId) {
        List<TabInfoBundle> tabFeedbackInfos = queryByDevId(devId);
        // When the device has no locks, nothing is deleted and only a log line is written.
        if(tabFeedbackInfos!=null && !tabFeedbackInfos.isEmpty()) {
            getDao().deleteInTx(tabFeedbackInfos);
        }else{
            ToastLog.logDebug("greenDAO", "deleteByDevId-->queryByDevid TabSmartLockInfo is null...");
        }
    }

    /**
     * 删除智能锁
     *
     * @param subtitle 智能锁唯一查询条件
     * @param devid    设备id 唯一查询条件
     */
    public void deleteByLid(String subtitle, String devid) {
        TabInfoBundle tabInfoBundle = queryByLidDevid(subtitle,devid);
        if(tabInfoBundle!=null){
            getDao().delete(tabInfoBundle);
        }else{
            ToastLog.logDebug("greenDAO", "deleteByLid-->queryByLidDevid TabSmartLockInfo is null...");
        }
    }

    //存储 智能锁 信息
    public void insertLockInfo(TabInfoBundle tabE1ProDetailsInfo) {
        getDao().insert(tabE1ProDetailsInfo);
    }

    /**
     * 查询 自己的智能锁列表
     *
     * @param devId 智能锁查询条件
     */
    public List queryByDevId(String devId) {
        return getDao().queryBuilder().where(
                TabSmartLockInfoDao.Properties.Devid.eq(devId)).list();
    }

    /**
     * 查询 自己的智能锁列表
     *
     * @param subtitle 智能锁查询条件|唯一id
     * @param Devid    设备id 查询条件
     */
    public TabInfoBundle queryByLidDevid(String subtitle, String Devid) {
        // unique() gives null when no row matches and throws if the lock and device pair occurs
        // more than once.
        return getDao().queryBuilder().where(
                TabSmartLockInfoDao.Properties.Lid.eq(subtitle),
                TabSmartLockInfoDao.Properties.Devid.eq(Devid)).unique();
    }

    //更新 智能锁 信息
    public void updateLockInfo(TabInfoBundle smartLockInfo) {
        getDao().update(smartLockInfo);
    }
}

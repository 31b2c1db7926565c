/*
 * Stores a user's credit log entries in a greenDAO table through a singleton whose DAO is fetched
 * lazily from the shared DatabaseManager session. checkIntegralLogInsert is the upsert path. It
 * looks up a row by user name and credits time, then either inserts the entry or copies the found
 * row's id onto it and updates. queryByUser returns a user's entries newest first by credits time.
 */
package app.db3;

import app.data.entity.CreditsInfo;
import app.db2.DatabaseManager;
import app.log.ToastLog;
import app.util.EmptyChecker;
import com.brivaro.doorbell.gen.TabIntegralLogInfoDao;

import java.util.List;

/***
 *pro 保存积分信息的数据库表操作 serice 辅助类
 * */
public class IntegralLogService {

    private final String tag = IntegralLogService.class.getSimpleName() ;

    private static TabIntegralLogInfoDao dao;
    private static TabIntegralLogInfoDao getDao(){
        if(dao == null){
            dao = DatabaseManager.getDaoSession().getTabIntegralLogInfoDao();
        }
        return dao;
    }

    /**
     * 持有单例  getInstance() 为唯一入口
     * */
    private abstract static class IntegralLogServiceHolder {
        final static IntegralLogService instance = new IntegralLogService();
    }

    //获取单例
    public static IntegralLogService getInstance(){
        return IntegralLogServiceHolder.instance;
    }



    /***
     * @param integralLogInfo 将要保存的积分信息，先查询再保存
     * */
    public void checkIntegralLogInsert(CreditsInfo integralLogInfo){
        ToastLog.logDebug(tag, " checkIntegralLogInsert() start... ", String.valueOf(integralLogInfo));
        if(!EmptyChecker.isEmpty(integralLogInfo)){
            // The credits time is converted with String.valueOf to match the string query
            // parameter; the user and time pair decides between insert and update.
            CreditsInfo infoTemp = queryByUserCreditsTime(integralLogInfo.getUserName(),
                    String.valueOf(integralLogInfo.getCreditsTime()));
            if(EmptyChecker.isEmpty(infoTemp)){
                insertIntegralInfo(integralLogInfo);
            }else{
                // Copying the stored id makes update() overwrite that row instead of treating the
                // entry as new.
                integralLogInfo.setId(infoTemp.getId());
                updateIntegralInfo(integralLogInfo);
            }
        }else{
            ToastLog.logDebug(tag, " checkIntegralLogInsert() integralLogInfo is null... ");
        }
    }

    /***
     * @param logListInfo 所有的积分信息
     * */
    public void insertIntegralInfo(CreditsInfo logListInfo){
        ToastLog.logDebug(tag, " insertIntegralInfo() start... ");
        getDao().insert(logListInfo);
    }

    /**
     * 查询
     * @param userName 用户名字段
     * */
    public List queryByUser(String userName) {
        return getDao().queryBuilder().where(
                TabIntegralLogInfoDao.Properties.UserName.eq(userName))
                .orderDesc(TabIntegralLogInfoDao.Properties.CreditsTime).list();
    }

    /**
     * 查询
     * @param userName 用户名字段
     * @param creditsTime 该积分记录的时间
     * */
    public CreditsInfo queryByUserCreditsTime(String userName,String creditsTime) {
        // greenDAO's unique() returns null when no row matches and throws if more than one does,
        // so each user and time pair is expected to occur at most once.
        return getDao().queryBuilder().where(
                TabIntegralLogInfoDao.Properties.UserName.eq(userName),
                TabIntegralLogInfoDao.Properties.CreditsTime.eq(creditsTime)).unique();
    }

    /**
     * 更新积分信息
     * @param logListInfo 要保存的信息
     */
    public void updateIntegralInfo(CreditsInfo logListInfo) {
        ToastLog.logDebug(tag, " updateIntegralInfo() start... ");
        getDao().update(logListInfo);
    }

}

/*
 * Keeps per-user lock detail rows in a greenDAO table through a singleton whose DAO is fetched
 * lazily from the shared DatabaseManager session. Rows are found by user name and lock id with
 * queryByNameLockId, which the delete, save and version update paths all call first. saveLockInfo
 * merges a lock status JSON object into the matching row or creates a new one, writing only the
 * fields the JSON carried. updateLockOffRemind and the update branch of saveLockInfo both keep the
 * previous update time before changing the row.
 */
package app.db3;

import app.data.entity.E1ProDetailsInfo;
import app.db2.DatabaseManager;
import app.log.ToastLog;
import com.brivaro.doorbell.gen.TabE1ProDetailsInfoDao;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

/***
 *E1 pro 保存锁的信息的数据库表操作 serice 辅助类
 * */
public class LockDetailsService {
    private static TabE1ProDetailsInfoDao dao;
    private final String tag = LockDetailsService.class.getSimpleName() ;
    private static TabE1ProDetailsInfoDao getDao(){
        if(dao == null){
            dao = DatabaseManager.getDaoSession().getTabE1ProDetailsInfoDao();
        }
        return dao;
    }


    /**
     * 持有单例  getInstance() 为唯一入口
     * */
    private abstract static class LockDetailsServiceHolder {
        final static LockDetailsService instance = new LockDetailsService();
    }

    //获取单例
    public static LockDetailsService getInstance(){
        return LockDetailsService.LockDetailsServiceHolder.instance;
    }

    /**
     * Deletes at most the single row found for this user and lock id; when there is none it only
     * logs.
     */
    public void deleteByNameLockId(String user,String subtitle){
        E1ProDetailsInfo infoTemp = queryByNameLockId(user,subtitle);
        if(infoTemp!=null) {
            getDao().delete(infoTemp);
        }else{
            ToastLog.logDebug("greenDAO", " deleteByNameLockId-->queryByNameLockId TabE1ProDetailsInfo is null...");
        }
    }

    //添加数据至表
    public void insertLockDetails(E1ProDetailsInfo lockDetailsInfo) {
        getDao().insert(lockDetailsInfo);
    }

    /**
     * 查询 自己的锁的信息
     *
     * @param lockid 查询条件
     * @return 查询结果
     */
    public E1ProDetailsInfo queryByLockId(String lockid) {
        // Matches on lock id alone, across all users, and returns the first row or null.
        List<E1ProDetailsInfo> lockDetailsInfos = getDao().queryBuilder().where(
                TabE1ProDetailsInfoDao.Properties.Lock_id.eq(lockid)).list();
        if (lockDetailsInfos != null && lockDetailsInfos.size() > 0) {
            return lockDetailsInfos.get(0);
        } else {
            return null;
        }
    }

    /**
     * 查询 自己的锁的信息
     *
     * @param user 查询条件
     * @param lockid 查询条件
     * @return 查询结果
     */
    public E1ProDetailsInfo queryByNameLockId(String user,String lockid) {
        // unique() yields null when no row matches and throws if several rows share this user and
        // lock id.
        E1ProDetailsInfo lockDetailsInfos = getDao().queryBuilder().where(
                TabE1ProDetailsInfoDao.Properties.UserName.eq(user),
                TabE1ProDetailsInfoDao.Properties.Lock_id.eq(lockid)).unique();
       return lockDetailsInfos;
    }

    public void saveLockInfo(JSONObject js,String userName,int versionState){
        // Each optional field falls back to -1 or an empty string when missing. The branches below
        // treat those values as absent and leave the stored value untouched. For example,
        // {"lock_id":"L1","battery":80} changes only the warn count, setting it to 80.
        String lockid = js.optString("lock_id");
        String msgId = js.optString("msg_id", "");
        int state_on = js.optInt("lock_state", -1);
        int mainBoltState = js.optInt("main_bolt_state", -1);
        int backBoltState = js.optInt("back_lock_state", -1);
        int nowPower = js.optInt("battery", -1);
        int wifiState = js.optInt("wifi_state", -1);
        String wifiName = js.optString("wifi_name", "");
        int wifiSignalPower = js.optInt("wifi_rssi", -1);
        E1ProDetailsInfo infoTemp = queryByNameLockId(userName,lockid);
        if(infoTemp!=null) {
            // The row's current update time is copied into the last update time before any field
            // changes.
            infoTemp.setLastUpdateTime(infoTemp.getUpdateTime());

            if(StringUtils.isNotBlank(msgId)) {
                infoTemp.setGroupName(msgId);
            }
            if(state_on != -1) {
                infoTemp.setPageNo(state_on);
            }
            if(mainBoltState != -1) {
                infoTemp.setPageSize(mainBoltState);
            }
            if(backBoltState != -1) {
                infoTemp.setAlarmCount(backBoltState);
            }
            if(nowPower != -1) {
                infoTemp.setWarnCount(nowPower);
            }
            if(StringUtils.isNotBlank(wifiName)) {
                infoTemp.setTag(wifiName);
            }
            if(wifiState != -1) {
                infoTemp.setSequence(wifiState);
            }
            if(wifiSignalPower != -1) {
                infoTemp.setKind(wifiSignalPower);
            }
            // versionState comes from the caller, not the JSON, but follows the same rule that -1
            // means skip.
            if(versionState != -1){
                infoTemp.setVersion(versionState);
            }
            updateLockDetails(infoTemp);
        }else{
            E1ProDetailsInfo newInfo = new E1ProDetailsInfo();

            if(StringUtils.isNotBlank(msgId)) {
                newInfo.setGroupName(msgId);
            }
            if(state_on != -1) {
                newInfo.setPageNo(state_on);
            }
            if(mainBoltState != -1) {
                newInfo.setPageSize(mainBoltState);
            }
            if(backBoltState != -1) {
                newInfo.setAlarmCount(backBoltState);
            }
            if(nowPower != -1) {
                newInfo.setWarnCount(nowPower);
            }
            if(StringUtils.isNotBlank(wifiName)) {
                newInfo.setTag(wifiName);
            }
            if(wifiState != -1) {
                newInfo.setSequence(wifiState);
            }
            if(wifiSignalPower != -1) {
                newInfo.setKind(wifiSignalPower);
            }
            if(versionState != -1){
                newInfo.setVersion(versionState);
            }
            // Only new rows get the user name, the lock id (stored through setGroupId) and a fixed
            // lock source value; an existing row keeps its own.
            newInfo.setUserName(userName);
            newInfo.setGroupId(lockid);

            int lockSource = 10010;
            newInfo.setLockSource(lockSource);
            insertLockDetails(newInfo);
        }
    }


    /**
     * 保存自己的锁的信息
     *
     * @param detailsInfo 要保存的信息
     */
    public void updateLockDetails(E1ProDetailsInfo detailsInfo) {
        getDao().update(detailsInfo);
    }


    /**
     * 更新锁的版本状态，并记录上一次的更新时间
     */
    public void updateLockOffRemind(String user,String lockId,int power) {
        // When no row matches this user and lock id, the method only logs.
        E1ProDetailsInfo person  = queryByNameLockId(user,lockId);
        if(person!=null) {
            person.setLastUpdateTime(person.getUpdateTime());
            // The power argument is written into the version field.
            person.setVersion(power);
            updateLockDetails(person);
        }else{
            ToastLog.logDebug(tag, " updateLockOffRemind() info is null... ");
        }
    }

}

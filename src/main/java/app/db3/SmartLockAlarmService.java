/*
 * Stores smart lock alarm rows in a greenDAO table through a singleton whose DAO is fetched lazily
 * from the shared DatabaseManager session. Each alarm is identified by its aid. saveAlarm looks
 * the aid up and either inserts the alarm or updates the stored row, and insertAlarmList and
 * deleteAlarmList apply the same lookup to each item. Queries filter by lock id, device id and
 * user name, optionally within an inclusive time range, and list results newest first.
 * queryDistinctDates returns one time value per local calendar day that has alarms.
 */
package app.db3;

import app.data.entity.SmartLockAlarmInfo;
import app.db2.DatabaseManager;
import com.brivaro.doorbell.gen.TabSmartLockAlarmInfoDao;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 *E1 pro 保存智能锁的告警的数据库表操作 serice 辅助类
 * */
public class SmartLockAlarmService {

    private static TabSmartLockAlarmInfoDao dao;
    private static TabSmartLockAlarmInfoDao getDao(){
        if(dao == null){
            dao = DatabaseManager.getDaoSession().getTabSmartLockAlarmInfoDao();
        }
        return dao;
    }

    /**
     * 持有单例  getInstance() 为唯一入口
     * */
    private abstract static class SmartLockAlarmServiceHolder {
        final static SmartLockAlarmService instance = new SmartLockAlarmService();
    }

    //获取单例
    public static SmartLockAlarmService getInstance(){
        return SmartLockAlarmServiceHolder.instance;
    }

    /**
     * A null or empty list is ignored; otherwise each item goes through saveAlarm separately, with
     * no surrounding transaction.
     */
    public void insertAlarmList(List smartLockAlarmInfoList ) {
        if(smartLockAlarmInfoList!=null && !smartLockAlarmInfoList.isEmpty()){
            for(SmartLockAlarmInfo info : (List<SmartLockAlarmInfo>)smartLockAlarmInfoList){
                saveAlarm(info);
            }
        }
    }


    /**
     * 删除通知列表
     * */
    public void deleteAlarmList( List smartLockAlarmInfoList ) {
        // Each item only supplies an aid. The row actually deleted is the one stored under that
        // aid, and aids with no stored row are skipped.
        for(SmartLockAlarmInfo info : (List<SmartLockAlarmInfo>)smartLockAlarmInfoList) {
            SmartLockAlarmInfo infoTemp = queryByAid(info.getAid());
            if(infoTemp!=null){
                getDao().delete(infoTemp);
            }
        }
    }

    /**
     * Returns the row id: either the new key from insertAlarm, or the key of the existing row with
     * the same aid. That key is copied onto the argument so update() overwrites the existing row.
     */
    public int saveAlarm(SmartLockAlarmInfo smartLockAlarmInfo) {
        int id;
        SmartLockAlarmInfo alarm = queryByAid(smartLockAlarmInfo.getAid());
        if (alarm == null) {
            //执行插入
            id = insertAlarm(smartLockAlarmInfo);
        } else {
            //更新
            id = (int) alarm.getId().intValue();
            smartLockAlarmInfo.setId(alarm.getId());
            updateAlarm(smartLockAlarmInfo);
        }
        return id;
    }


    /**
     * 删除设备和用户相关的报警表
     *
     * @param devid devid 查询条件
     */
    public void deleteByDevUser(String devid, String user) {
        List<SmartLockAlarmInfo> tabE1ProAlarmInfos = queryByDevUser(devid, user);
        // The query result goes straight to deleteInTx, so all matching rows are removed in one
        // transaction.
        getDao().deleteInTx(tabE1ProAlarmInfos);
    }

    /**
     * 删除智能锁和用户相关的报警表
     * @param lid lid 查询条件
     */
    public void deleteByLidUser(String lid,  String user) {
        List<SmartLockAlarmInfo> tabSmartLockAlarmInfos = queryByLidUser(lid,  user);
        getDao().deleteInTx(tabSmartLockAlarmInfos);
    }


    /***
     * 保存智能锁告警信息
     *
     */
    public int insertAlarm(SmartLockAlarmInfo alarm) {
        // insert() returns the new row key as a long; the cast keeps only its int value.
        return (int)(getDao().insert(alarm));
    }

    /**
     * 查询 自己的报警列表
     *
     * @param Alarmid 告警唯一ID 查询条件
     */
    public SmartLockAlarmInfo queryByAid(String Alarmid) {
        // unique() gives null for an unknown aid and throws if more than one row carries it.
        return getDao().queryBuilder().where(
                TabSmartLockAlarmInfoDao.Properties.Aid.eq(Alarmid)).unique();
    }

    /**
     * 查询 自己的报警列表
     *
     * @param Devid devid 查询条件
     * @param user user 查询条件
     */
    public List queryByDevUser(String Devid, String user) {
        return getDao().queryBuilder().where(
                TabSmartLockAlarmInfoDao.Properties.Devid.eq(Devid),
                TabSmartLockAlarmInfoDao.Properties.UserName.eq(user)).list();
    }

    /**
     * 查询 自己的智能锁列表
     *
     * @param Devid devid 查询条件
     */
    public List queryByLidDevUser(String user, String Devid, String lid) {
        return getDao().queryBuilder().where(
                TabSmartLockAlarmInfoDao.Properties.Lid.eq(lid),
                TabSmartLockAlarmInfoDao.Properties.Devid.eq(Devid),
                TabSmartLockAlarmInfoDao.Properties.UserName.eq(user))
                .orderDesc(TabSmartLockAlarmInfoDao.Properties.Time).list();
    }

    /**
     * 查询智能锁和用户相关的报警表
     *
     * @param lid lid 查询条件
     * @param user user 查询条件
     */
    public List queryByLidUser(String lid,  String user) {
        return getDao().queryBuilder().where(
                TabSmartLockAlarmInfoDao.Properties.Lid.eq(lid),
                TabSmartLockAlarmInfoDao.Properties.UserName.eq(user)).list();
    }

    /**
     * 查询 自己的智能锁列表
     *
     * @param deviceddd devid 查询条件
     */
    public List queryByLidDevUserTimeRange(String userName,String deviceddd,String lockId,String startDateStr,String endDateStr) {
        // Both time bounds are inclusive, and rows come back newest first.
        return getDao().queryBuilder().where(
                TabSmartLockAlarmInfoDao.Properties.Lid.eq(lockId),
                TabSmartLockAlarmInfoDao.Properties.Devid.eq(deviceddd),
                TabSmartLockAlarmInfoDao.Properties.UserName.eq(userName),
                TabSmartLockAlarmInfoDao.Properties.Time.ge(startDateStr),
                TabSmartLockAlarmInfoDao.Properties.Time.le(endDateStr))
                .orderDesc(TabSmartLockAlarmInfoDao.Properties.Time).list();
    }

    /**
     * @Desicription: 统计 自己的智能锁告警数量
     *
     * @param deviceddd devid 查询条件
     */
    public int countByLidDevUser(String userName,String deviceddd,String lockId) {
        int memberCount = 0;

        // The count is the size of the full result list; the descending order does not change it.
        QueryBuilder<SmartLockAlarmInfo> build  = getDao().queryBuilder().where(
                TabSmartLockAlarmInfoDao.Properties.Lid.eq(lockId),
                TabSmartLockAlarmInfoDao.Properties.Devid.eq(deviceddd),
                TabSmartLockAlarmInfoDao.Properties.UserName.eq(userName))
                .orderDesc(TabSmartLockAlarmInfoDao.Properties.Time);
        List countBuild  = build.list();

        if(countBuild != null && !countBuild.isEmpty()){
            memberCount = countBuild.size();
        }

        return memberCount;
    }

    /**
     * @Desicription: 查询智能锁
     *
     * @param startDateStr 开始时间 查询条件
     */
    public int countByLidDevUserTimeRange(String userName,String deviceddd,String lockId,String startDateStr,String endDateStr) {
        int memberCount = 0;
        try {
            // Any exception from building or running the query is printed, and the method returns
            // 0, the same as when nothing matches.
            QueryBuilder<SmartLockAlarmInfo> build = getDao().queryBuilder().where(
                    TabSmartLockAlarmInfoDao.Properties.Lid.eq(lockId),
                    TabSmartLockAlarmInfoDao.Properties.Devid.eq(deviceddd),
                    TabSmartLockAlarmInfoDao.Properties.UserName.eq(userName),
                    TabSmartLockAlarmInfoDao.Properties.Time.ge(startDateStr),
                    TabSmartLockAlarmInfoDao.Properties.Time.le(endDateStr));
            List countBuild = build.list();

            if (countBuild != null && !countBuild.isEmpty()) {
                memberCount = countBuild.size();
            }

        }catch (Exception err){
            err.printStackTrace();
        }
        return memberCount;
    }

    /**
    *
    * @Description: 查询智能锁告警列表的日期列表
    */

    public List queryDistinctDates( String userName,String deviceddd,String lockId) {
        List<String> infoList = new ArrayList<>();
        // Raw WHERE clause for queryRaw. The last three characters of the time string are cut off,
        // so a value like 1700000000123 becomes 1700000000. SQLite reads that as Unix epoch
        // seconds, converts it to local time and reduces it to a date. Grouping by that date
        // leaves one row per day, but the query does not fix which row of a day is returned.
        String sql = " where "
                + TabSmartLockAlarmInfoDao.Properties.Lid.columnName + " = ? AND "
                + TabSmartLockAlarmInfoDao.Properties.Devid.columnName + " = ? AND "
                + TabSmartLockAlarmInfoDao.Properties.UserName.columnName + " = ? group by date("
                + " datetime(substr(" + TabSmartLockAlarmInfoDao.Properties.Time.columnName + ", 1, length("
                + TabSmartLockAlarmInfoDao.Properties.Time.columnName + ")-3), 'unixepoch', 'localtime')"
                +")";

        // Parameters bind in the order of the placeholders: lock id, device id, then user name.
        List<SmartLockAlarmInfo> teTemp = getDao().queryRaw( sql,
                lockId, deviceddd, userName);

        for(SmartLockAlarmInfo e : teTemp){
            String timeTemp = e.getTime();
            // Blank times are skipped, so the list may hold fewer entries than there are days.
            if(StringUtils.isNotBlank(timeTemp)){
                infoList.add(timeTemp);
            }
        }
        return infoList;
    }

    /**
     * 更新告警信息
     *
     * @param smartLockAlarmInfo 要保存的信息
     */
    public void updateAlarm(SmartLockAlarmInfo smartLockAlarmInfo) {
        getDao().update(smartLockAlarmInfo);
    }

}

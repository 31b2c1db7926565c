/*
 * Stores smart lock event messages, each identified by an Oid and tagged with Devid, Lid, user
 * name and a Time string. Writes dedupe on Oid: saveOrUpdate and insertIfAbsent look the Oid up
 * first, and the list variants loop over single calls without a transaction. Queries filter by
 * Lid, Devid and user name, optionally within a Time range, newest first. queryDistinctDates runs
 * a raw grouped query to get one row per local calendar day.
 */
package app.db3;

import app.db2.DatabaseManager;
import app.data.entity.SmartLockMessageInfo;
import com.brivaro.doorbell.gen.TabSmartLockMessageInfoDao;

import java.util.ArrayList;
import java.util.List;

public class SmartLockMessageService {
    private static TabSmartLockMessageInfoDao messageDao;

    private static TabSmartLockMessageInfoDao getDao() {
        if (messageDao == null) {
            messageDao = DatabaseManager.getDaoSession().getTabSmartLockMessageInfoDao();
        }
        return messageDao;
    }

    private static class InstanceHolder {
        static final SmartLockMessageService INSTANCE = new SmartLockMessageService();
    }

    public static SmartLockMessageService getInstance() {
        return SmartLockMessageService.InstanceHolder.INSTANCE;
    }


    public void saveOrUpdateAll(List<SmartLockMessageInfo> data){
        // A null or empty batch does nothing. Each element is saved separately, so a failure
        // partway leaves earlier rows written.
        if(data == null || data.isEmpty()){
            return;
        }
        for(SmartLockMessageInfo info : data){
            saveOrUpdate(info);
        }
    }

    public void deleteByList(List<SmartLockMessageInfo> data){
        // data must be non-null. Rows are matched by Oid, not by id, and Oids with no stored row
        // are skipped.
        for(SmartLockMessageInfo info : data){
            SmartLockMessageInfo dbInfo = queryByOid(info.getOid());
            if(dbInfo != null){
                getDao().delete(dbInfo);
            }
        }
    }

    public void saveOrUpdate(SmartLockMessageInfo info){
        SmartLockMessageInfo dbInfo = queryByOid(info.getOid());
        if(dbInfo == null){
            insert(info);
        }else{
            // Copying the stored id makes update replace the existing row for this Oid.
            info.setId(dbInfo.getId());
            update(info);
        }
    }

    // 插入一条动态
    public int insertIfAbsent(SmartLockMessageInfo info) {
        SmartLockMessageInfo exist = queryByOid(info.getOid());
        if (exist == null) {
             return insert(info);
        }
        // -1 means a row with this Oid already exists and nothing was inserted.
        return -1;
    }

    public void deleteByDevidUser(String devid, String username) {
        List<SmartLockMessageInfo> infos = queryByDevidUser(devid, username);
        // Removes all of the user's rows for the device in one transaction.
        getDao().deleteInTx(infos);
    }

    public void deleteByLidUser(String lid, String username) { getDao().deleteInTx(queryByLidUser(lid, username)); }

    // 插入门锁动态数据
    public int insert(SmartLockMessageInfo info) {
        return (int) getDao().insert(info);
    }

    public List<SmartLockMessageInfo> queryByDevidUser(String devid, String username) {
        return getDao().queryBuilder()
                .where(TabSmartLockMessageInfoDao.Properties.Devid.eq(devid),
                        TabSmartLockMessageInfoDao.Properties.UserName.eq(username)).list();
    }

    public List<SmartLockMessageInfo> queryByLidDevidUserDesc(String username,String devid, String lid) {

        return getDao().queryBuilder()
                .where(TabSmartLockMessageInfoDao.Properties.Lid.eq(lid),
                        TabSmartLockMessageInfoDao.Properties.Devid.eq(devid),
                        TabSmartLockMessageInfoDao.Properties.UserName.eq(username))
                .orderDesc(TabSmartLockMessageInfoDao.Properties.Time)
                .list();
    }

    public List<SmartLockMessageInfo> queryByLidUser(String lid, String username) {
        return getDao().queryBuilder()
                .where(TabSmartLockMessageInfoDao.Properties.Lid.eq(lid),
                        TabSmartLockMessageInfoDao.Properties.UserName.eq(username)).list();
    }

    // 获取门锁动态 by Oid
    public SmartLockMessageInfo queryByOid(String oid) {
        // unique() throws if several rows share the Oid, so inserts must keep Oid unique, as
        // saveOrUpdate and insertIfAbsent do.
        return getDao().queryBuilder()
                .where(TabSmartLockMessageInfoDao.Properties.Oid.eq(oid)).unique();
    }

    // 获取某个时间段的动态
    public List<SmartLockMessageInfo> queryByTimeRange(String user,String devid, String lid, String startTime, String endTime) {
        // Both bounds are inclusive. Time is a String property, so the bounds compare with stored
        // values as text and need the same digit count to order numerically.
        return getDao().queryBuilder().where(
                TabSmartLockMessageInfoDao.Properties.Lid.eq(lid),TabSmartLockMessageInfoDao.Properties.Devid.eq(devid),TabSmartLockMessageInfoDao.Properties.UserName.eq(user),
                TabSmartLockMessageInfoDao.Properties.Time.ge(startTime),TabSmartLockMessageInfoDao.Properties.Time.le(endTime))
                .orderDesc(TabSmartLockMessageInfoDao.Properties.Time)
                .list();
    }

    // 获取门锁动态 全部
    public int countByLidDevidUser(String user,String devid, String lid) {
        // Loads every matching row just to count it; the ordering has no effect on the result.
        List<SmartLockMessageInfo> list = getDao().queryBuilder()
                .where(TabSmartLockMessageInfoDao.Properties.Lid.eq(lid),
                        TabSmartLockMessageInfoDao.Properties.Devid.eq(devid),
                        TabSmartLockMessageInfoDao.Properties.UserName.eq(user))
                .orderDesc(TabSmartLockMessageInfoDao.Properties.Time)
                .list();
        return list != null && !list.isEmpty() ? list.size() : 0;
    }

    // 获取某个时间段的动态
    public int countByTimeRange(String user,String devid, String lid, String startTime, String endTime) {
        List<SmartLockMessageInfo> list = getDao().queryBuilder().where(
                TabSmartLockMessageInfoDao.Properties.Lid.eq(lid),TabSmartLockMessageInfoDao.Properties.Devid.eq(devid),TabSmartLockMessageInfoDao.Properties.UserName.eq(user),
                TabSmartLockMessageInfoDao.Properties.Time.ge(startTime),TabSmartLockMessageInfoDao.Properties.Time.le(endTime))
                .list();
        return list != null && !list.isEmpty() ? list.size() : 0;
    }

    // 获取门锁动态按天分组
    public  List<String> queryDistinctDates(String user,String devid, String lid) {
        List<String> dateKeyList = new ArrayList<>();
        // Builds a where clause for queryRaw whose three placeholders are filled in the order lid,
        // devid, user.
        StringBuilder sql = new StringBuilder(" where ");
        // Groups by local calendar day. For example, a Time of "1700000000123" loses its last
        // three characters to become "1700000000", which SQLite reads as Unix seconds and converts
        // to a local date.
        sql.append(TabSmartLockMessageInfoDao.Properties.Lid.columnName)
                .append(" = ? and ")
                .append(TabSmartLockMessageInfoDao.Properties.Devid.columnName)
                .append(" = ? and ")
                .append(TabSmartLockMessageInfoDao.Properties.UserName.columnName)
                .append(" = ? group by date(");
        
        // 移除毫秒字段（最后三位），再转换为 datetime
        sql.append("datetime(substr(")
                .append(TabSmartLockMessageInfoDao.Properties.Time.columnName)
                .append(", 1, length(")
                .append(TabSmartLockMessageInfoDao.Properties.Time.columnName)
                .append(")-3), 'unixepoch', 'localtime')")
                .append(")");
        
        // SQLite returns one row per day group, with the bare columns taken from a row within that
        // day.
        List<SmartLockMessageInfo> messageList = getDao().queryRaw(sql.toString(), lid, devid, user);
        for (SmartLockMessageInfo info : messageList) {
            String m_time = info.getTime();
            if (org.apache.commons.lang3.StringUtils.isNotBlank(m_time)) {
                // The raw Time string of that row is collected, not a formatted date, so callers
                // must derive the day from it; blank times are skipped.
                dateKeyList.add(m_time);
            }
        }
        return dateKeyList;
    }

    public void update(SmartLockMessageInfo messageInfo) {
        getDao().update(messageInfo);
    }
}

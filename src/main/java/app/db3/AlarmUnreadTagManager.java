/*
 * Keeps one row of unread marks per device bid and user name, reached through a DAO that is
 * fetched lazily and one shared instance. Lookups and deletes filter on both columns together.
 * Each update method gets the row through findOrCreate, sets one field and writes the row back, so
 * for a device with no row the result is an insert of a zeroed row followed by an update.
 */
package app.db3;

import com.brivaro.doorbell.gen.TabAlarmUnReadTagInfoDao;

import java.util.List;

import app.data.entity.AlarmUnReadTagInfo;
import app.db2.DatabaseManager;

/**
 * 告警未读标签管理类: one row of unread marks per device (bid) and account. Each update sets
 * one mark and creates the row when the device has none yet.
 */
public class AlarmUnreadTagManager {

    /**
     * Filled by getDao from the shared DAO session on first use, then reused by every method.
     */
    private static TabAlarmUnReadTagInfoDao dao;

    private static TabAlarmUnReadTagInfoDao getDao() {
        if (dao == null) {
            dao = DatabaseManager.getDaoSession().getTabAlarmUnReadTagInfoDao();
        }
        return dao;
    }

    /**
     * Holder idiom: the JVM creates the single instance when getInstance first touches this class.
     */
    private abstract static class AlarmUnreadTagManagerHolder {
        static final AlarmUnreadTagManager instance = new AlarmUnreadTagManager();
    }

    public static AlarmUnreadTagManager getInstance() {
        return AlarmUnreadTagManagerHolder.instance;
    }

    /**
     * When several rows match, the first one in the result list is returned; no match gives null.
     */
    public AlarmUnReadTagInfo queryByBidAndUserName(String bid, String userName) {
        List<AlarmUnReadTagInfo> list = getDao().queryBuilder()
                .where(TabAlarmUnReadTagInfoDao.Properties.Bid.eq(bid),
                        TabAlarmUnReadTagInfoDao.Properties.UserName.eq(userName)).list();
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * Same lookup as queryByBidAndUserName.
     */
    public AlarmUnReadTagInfo find(String bid, String userName) {
        return queryByBidAndUserName(bid, userName);
    }

    public void insert(AlarmUnReadTagInfo info) {
        getDao().insert(info);
    }

    public void insertAll(List<AlarmUnReadTagInfo> list) {
        getDao().insertInTx(list);
    }

    /**
     * Deletes every matching row in the database without detaching the matching entities, so
     * objects already loaded may still be held in memory after the delete.
     */
    public void deleteByBidAndUserName(String bid, String userName) {
        getDao().queryBuilder()
                .where(TabAlarmUnReadTagInfoDao.Properties.Bid.eq(bid),
                        TabAlarmUnReadTagInfoDao.Properties.UserName.eq(userName))
                .buildDelete().executeDeleteWithoutDetachingEntities();
    }

    public void delete(String bid, String userName) {
        deleteByBidAndUserName(bid, userName);
    }

    /**
     * The row it returns is always stored, so the caller's update() has a row to change; a new row
     * starts with all five numeric fields at 0.
     */
    private AlarmUnReadTagInfo findOrCreate(String bid, String userName) {
        AlarmUnReadTagInfo info = queryByBidAndUserName(bid, userName);
        if (info == null) {
            info = new AlarmUnReadTagInfo(bid, userName, 0, 0, 0, 0, 0);
            getDao().insert(info);
        }
        return info;
    }

    /**
     * Example: updateAlarmTag(1, bid, user) for a device with no row inserts the zeroed row, then
     * updates it to alarm flag 1 and leaves the other marks at 0.
     */
    public void updateAlarmTag(int flag, String bid, String userName) {
        AlarmUnReadTagInfo info = findOrCreate(bid, userName);
        info.setAlarmFlag(flag);
        getDao().update(info);
    }

    public void updateImageInfoTag(int flag, String bid, String userName) {
        AlarmUnReadTagInfo info = findOrCreate(bid, userName);
        info.setImageInfoFlag(flag);
        getDao().update(info);
    }

    /**
     * Stores a count rather than a flag, in the image amount field.
     */
    public void updateImageCountTag(int count, String bid, String userName) {
        AlarmUnReadTagInfo info = findOrCreate(bid, userName);
        info.setImageInfoAmount(count);
        getDao().update(info);
    }

    public void updateVisitorTag(int flag, String bid, String userName) {
        AlarmUnReadTagInfo info = findOrCreate(bid, userName);
        info.setVisitorUnreadFlag(flag);
        getDao().update(info);
    }

    /**
     * Writes the same visitor field as updateVisitorTag.
     */
    public void updateVisitorRecordTag(int flag, String bid, String userName) {
        updateVisitorTag(flag, bid, userName);
    }
}

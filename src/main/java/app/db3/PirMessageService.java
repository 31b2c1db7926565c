/*
 * Reads and writes PIR alarm message records in a greenDAO table, keyed in practice by aid plus
 * userName for single messages and by bid plus userName for a device's list. Queries filter by
 * time, face uid or face name and usually sort newest Time first. The single-row update methods
 * find the newest row for an aid with queryByAidUserName and write through updateExisting, while
 * the list methods change entities in memory and save them in one transaction. copyInfoList merges
 * incoming records and keeps the stored id and read status.
 */
package app.db3;

import com.brivaro.doorbell.gen.TabPirMessageInfoDao;

import app.data.entity.PirMessageInfo;
import app.db2.DatabaseManager;
import app.log.ToastLog;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Service class for "PirMessageInfo"
 */
public class PirMessageService {
    private static TabPirMessageInfoDao dao = null;

    /**
     * Caches the DAO on first use; DatabaseManager must already provide a session, or that first
     * call fails.
     */
    private static TabPirMessageInfoDao getDao() {
        if (null == dao) {
            dao = DatabaseManager.getDaoSession().getTabPirMessageInfoDao();
        }
        return dao;
    }

    public static PirMessageService getInstance(){
        return PirServiceHolder.instance;
    }

    private static class PirServiceHolder {
        static final PirMessageService instance = new PirMessageService();
    }

    public int insertInfo(PirMessageInfo info){
        // The DAO returns the new row id as a long, and it is narrowed to int here.
        return (int) getDao().insert(info);
    }

    public List queryByTimeRange(String userName, String bid, String startTime, String endTime) {
        QueryBuilder queryBuilder = getDao().queryBuilder();
        // The bounds are inclusive, and the times are passed as strings, so they are compared as
        // text; digit strings of equal length sort the same way as their numbers.
        queryBuilder.where(TabPirMessageInfoDao.Properties.Bid.eq(bid),
                TabPirMessageInfoDao.Properties.UserName.eq(userName),
                TabPirMessageInfoDao.Properties.Time.ge(startTime),
                TabPirMessageInfoDao.Properties.Time.le(endTime)
        ).orderDesc(TabPirMessageInfoDao.Properties.Time);
        return queryBuilder.list();
    }

    public PirMessageInfo queryByAidUserName(String aid, String userName) {
        QueryBuilder queryBuilder = getDao().queryBuilder();
        // Ties on Time are broken by the higher Id, so when aid and userName repeat, the newest
        // and then the last inserted row wins. Duplicates are only logged, not removed.
        List infoList = queryBuilder.where(TabPirMessageInfoDao.Properties.Aid.eq(aid),
                TabPirMessageInfoDao.Properties.UserName.eq(userName))
                .orderDesc(TabPirMessageInfoDao.Properties.Time, TabPirMessageInfoDao.Properties.Id)
                .list();
        if (infoList != null && infoList.size() > 1) {
            ToastLog.logWarning("greenDAO",
                    "queryByAidUName duplicate rows, aid: " + aid + ", userName: " + userName
                            + ", count: " + infoList.size());
        }
        return (infoList!=null && !infoList.isEmpty()) ? (PirMessageInfo) infoList.get(0) : null;
    }

    public List queryListByAidUserName(String aid, String userName) {
        QueryBuilder queryBuilder = getDao().queryBuilder();
        List infoList = queryBuilder.where(TabPirMessageInfoDao.Properties.Aid.eq(aid),
                TabPirMessageInfoDao.Properties.UserName.eq(userName)).list();
        return infoList;
    }

    public PirMessageInfo queryUniqueByAidUserName(String userName, String aid) {
        QueryBuilder queryBuilder = getDao().queryBuilder();
        // Unlike queryByAidUserName, this takes userName first and uses unique(), which throws
        // when more than one row shares the aid and userName.
        return (PirMessageInfo) (queryBuilder.where(TabPirMessageInfoDao.Properties.Aid.eq(aid),
                TabPirMessageInfoDao.Properties.UserName.eq(userName)).unique());
    }

    public List queryByBidUserName(String userName, String bid) {
        QueryBuilder queryBuilder = getDao().queryBuilder();
        return queryBuilder.where(TabPirMessageInfoDao.Properties.Bid.eq(bid), TabPirMessageInfoDao.Properties.UserName.eq(userName)).list();
    }

    public List queryByBidUserNameDesc(String userName, String bid) {
        QueryBuilder queryBuilder = getDao().queryBuilder();
        queryBuilder.where(TabPirMessageInfoDao.Properties.Bid.eq(bid),
                TabPirMessageInfoDao.Properties.UserName.eq(userName)).orderDesc(TabPirMessageInfoDao.Properties.Time);
        return queryBuilder.list();
    }

    public List queryFaceRecordsByBid(String userName, String bid) {
        QueryBuilder queryBuilder = getDao().queryBuilder();
        // Rows with any non-null face uid count, including rows whose uid was cleared to an empty
        // string by updatePirStatusByFaceUid.
        queryBuilder.where(TabPirMessageInfoDao.Properties.Bid.eq(bid),
                TabPirMessageInfoDao.Properties.UserName.eq(userName),
                TabPirMessageInfoDao.Properties.Face_uid.isNotNull()).orderDesc(TabPirMessageInfoDao.Properties.Time);
        return queryBuilder.list();
    }

    public PirMessageInfo queryLatestByFaceUid(String userName, String bid, String faceUid) {
        QueryBuilder queryBuilder = getDao().queryBuilder();
        List<PirMessageInfo> infoList = queryBuilder.where(TabPirMessageInfoDao.Properties.Bid.eq(bid),
                TabPirMessageInfoDao.Properties.UserName.eq(userName),
                TabPirMessageInfoDao.Properties.Face_uid.eq(faceUid)
        ).orderDesc(TabPirMessageInfoDao.Properties.Time).list();
        // Returns the record with the highest face score. Because the list is newest first and the
        // comparison is strict, a tie keeps the newer record: scores [5, 9, 9, 3] give index 1.
        if (infoList != null && infoList.size() > 0) {
            int size = infoList.size();
            int[] faceScore = new int[size];
            for (int i = 0; i < infoList.size(); i++) {
                faceScore[i] = infoList.get(i).getFaceScore();
            }
//求最大值
            int min = faceScore[0];
            int index = 0;
            for (int k = 0; k < size; k++) {
                if (min < faceScore[k]) {
                    index = k;
                    min = faceScore[k];
                }
            }
            return infoList.get(index);
        }
        return null;
    }

    public PirMessageInfo queryMaxIndexByFaceUid(String userName, String bid, String faceUid) {
        QueryBuilder queryBuilder = getDao().queryBuilder();
        List<PirMessageInfo> infoList = queryBuilder.where(TabPirMessageInfoDao.Properties.Bid.eq(bid),
                TabPirMessageInfoDao.Properties.UserName.eq(userName),
                TabPirMessageInfoDao.Properties.Face_uid.eq(faceUid)
        ).orderDesc(TabPirMessageInfoDao.Properties.Time).list();
        // Makes the same highest-score choice as queryLatestByFaceUid, with ties going to the
        // newest record.
        if (infoList != null && infoList.size() > 0) {
            int size = infoList.size();
            int[] faceScore = new int[size];
            for (int i = 0; i < infoList.size(); i++) {
                faceScore[i] = infoList.get(i).getFaceScore();
            }
            //求最大值
            if (size > 0) {
                int max = faceScore[0];
                int index = 0;
                for (int k = 0; k < size; k++) {
                    if (max < faceScore[k]) {
                        index = k;
                        max = faceScore[k];
                    }
                }
                return infoList.get(index);
            }

        }
        return null;
    }

    public PirMessageInfo queryNamedByFaceUid(String userName, String bid, String faceUid) {
        QueryBuilder queryBuilder = getDao().queryBuilder();
        List<PirMessageInfo> infoList = queryBuilder.where(TabPirMessageInfoDao.Properties.Bid.eq(bid),
                TabPirMessageInfoDao.Properties.UserName.eq(userName),
                TabPirMessageInfoDao.Properties.Face_uid.eq(faceUid),
                TabPirMessageInfoDao.Properties.Face_name.notEq("")
        ).orderDesc(TabPirMessageInfoDao.Properties.Time).list();
        if (infoList != null && infoList.size() > 0) {
            return infoList.get(0);
        } else {
            return null;
        }
    }

    public PirMessageInfo queryFirstByFaceUid(String userName, String bid, String faceUid) {
        QueryBuilder queryBuilder = getDao().queryBuilder();
        List<PirMessageInfo> infoList = queryBuilder.where(TabPirMessageInfoDao.Properties.Bid.eq(bid),
                TabPirMessageInfoDao.Properties.UserName.eq(userName),
                TabPirMessageInfoDao.Properties.Face_uid.eq(faceUid)
        ).orderDesc(TabPirMessageInfoDao.Properties.Time).list();
        if (infoList != null && infoList.size() > 0) {
            return infoList.get(0);
        } else {
            return null;
        }
    }

    /**
     * queryFaceRecords，无记录时返回 null
     */
    public List queryFaceRecordsOrNull(String userName, String bid) {
        QueryBuilder queryBuilder = getDao().queryBuilder();
        List infoList = queryBuilder.where(TabPirMessageInfoDao.Properties.Bid.eq(bid),
                TabPirMessageInfoDao.Properties.UserName.eq(userName),
                TabPirMessageInfoDao.Properties.Face_uid.isNotNull()
        ).orderDesc(TabPirMessageInfoDao.Properties.Time).list();
        // Returns null rather than an empty list when nothing matches, unlike queryFaceRecords.
        if (infoList != null && infoList.size() > 0) {
            return infoList;
        } else {
            return null;
        }
    }

    public List queryFaceRecords(String userName, String bid) {
        QueryBuilder queryBuilder = getDao().queryBuilder();
        queryBuilder.where(TabPirMessageInfoDao.Properties.Bid.eq(bid),
                TabPirMessageInfoDao.Properties.UserName.eq(userName),
                TabPirMessageInfoDao.Properties.Face_uid.isNotNull()
        ).orderDesc(TabPirMessageInfoDao.Properties.Time);
        return queryBuilder.list();
    }

    public List queryByFaceName(String userName, String bid, String faceName) {
        QueryBuilder queryBuilder = getDao().queryBuilder();
        List<PirMessageInfo> infoList = queryBuilder.where(TabPirMessageInfoDao.Properties.Bid.eq(bid),
                TabPirMessageInfoDao.Properties.UserName.eq(userName),
                TabPirMessageInfoDao.Properties.Face_name.eq(faceName)
        ).orderDesc(TabPirMessageInfoDao.Properties.Time).list();
        return infoList;
    }

    public PirMessageInfo queryFirstByFaceName(String userName, String bid, String faceName) {
        QueryBuilder queryBuilder = getDao().queryBuilder();
        List<PirMessageInfo> infoList = queryBuilder.where(TabPirMessageInfoDao.Properties.Bid.eq(bid),
                TabPirMessageInfoDao.Properties.UserName.eq(userName),
                TabPirMessageInfoDao.Properties.Face_name.eq(faceName)
        ).orderDesc(TabPirMessageInfoDao.Properties.Time).list();
        if (infoList != null && infoList.size() > 0) {
            return infoList.get(0);
        } else {

            return null;
        }
    }

    public List queryByFaceUid(String userName, String bid, String faceUid) {
        QueryBuilder queryBuilder = getDao().queryBuilder();
        // No ORDER BY, so the row order is whatever SQLite returns; queryByFaceUidOrdered gives
        // the same rows newest first.
        List<PirMessageInfo> infoList = queryBuilder.where(TabPirMessageInfoDao.Properties.Bid.eq(bid),
                TabPirMessageInfoDao.Properties.UserName.eq(userName),
                TabPirMessageInfoDao.Properties.Face_uid.eq(faceUid)
        ).list();
        return infoList;
    }

    public List queryByFaceUidOrdered(String userName, String bid, String faceUid) {
        QueryBuilder queryBuilder = getDao().queryBuilder();
        queryBuilder.where(TabPirMessageInfoDao.Properties.Bid.eq(bid),
                TabPirMessageInfoDao.Properties.UserName.eq(userName),
                TabPirMessageInfoDao.Properties.Face_uid.eq(faceUid)
        ).orderDesc(TabPirMessageInfoDao.Properties.Time);
        return queryBuilder.list();
    }

    //删除
    public void deletePirMsgInfo(PirMessageInfo info) {
        // Deletes every row that shares the aid and userName, not only the passed entity, so
        // duplicate copies of a message are removed together.
        List list = queryListByAidUserName(info.getAid(), info.getUserName());
        if (list != null ) {
            for (int i = 0; i < list.size(); i++) {
                PirMessageInfo infoDatabase = (PirMessageInfo) list.get(i);
                getDao().delete(infoDatabase);
            }
        }else {
            ToastLog.logDebug("greenDAO","PirMessageService deletePirMsgInfo-->queryByAidUName Info is NUll...");
        }
    }

    public void deleteInfoList(List<PirMessageInfo> infos) {
        // Runs one query and its deletes per entry, with no shared transaction.
        for (PirMessageInfo info : infos) {
            deletePirMsgInfo(info);
        }
    }

    public void deleteByBid(String bid,String nickName) {
        // The nickName argument is matched against the UserName column. An empty result is only
        // logged, and deleteInTx then receives the empty list.
        List list = queryByBidUserName(nickName,bid);
        if (!list.isEmpty()){
            int size = list.size();
            Object[] mClearInfo = {" deleteByBid size: ", size};
            ToastLog.logDebug("test_clear_face_data:", mClearInfo);
            Object[] mDeleteInfo = {"deleteByBid size: ", size};
            ToastLog.logInfo("GreenDao",mDeleteInfo);
        }else {
            ToastLog.logDebug("test_clear_face_data:", " deleteByBid infos is isEmpty ");
            ToastLog.logInfo("GreenDao", "deleteByBid infos is isEmpty ");
        }
        getDao().deleteInTx(list);
    }

    public void copyInfoList(List<PirMessageInfo> infos) {
        for (PirMessageInfo info : infos) {
            ToastLog.logDebug("test_pir_info:"," info: ",info.toString());
            String aid = info.getAid();
            String userName = info.getUserName();
            // Records without an aid or a userName can't be matched to a stored row, so they are
            // skipped rather than inserted.
            boolean aidOrBidIsNull = hasMissingAidOrBid(aid,userName);
            if (aidOrBidIsNull){
                ToastLog.logDebug("DBTest"," devAlarmInfoDataBaseCopy, aidOrBidIsNull, continue...");
                continue;
            }
            //查询在库
            PirMessageInfo infoDatabase = queryByAidUserName(aid,userName);
            if (infoDatabase == null) {
                insertInfo(info);
            } else {
                info.setId(infoDatabase.getId());
                // Keeping the stored status stops a re-sync from undoing the read mark set by
                // markRead (status 1); the incoming values replace all other fields.
                info.setStatus(infoDatabase.getStatus());
                updateInfo(info);
            }
        }
    }
    public boolean hasMissingAidOrBid(String aid,String userName){
        // Checks aid and userName only; StringUtils.isEmpty is true for both null and "".
        return StringUtils.isEmpty(aid) || StringUtils.isEmpty(userName);
    }

    public void updateInfo(PirMessageInfo info) {
        getDao().update(info);
    }

    public void updateFaceByAid(String username, String aid, String faceUid, String faceName) {
        // The newest row for this aid gets the new face uid and name; updateExisting looks it up
        // again and writes it under that row's id.
        PirMessageInfo infoDatabase = queryByAidUserName(aid, username);
        if (infoDatabase != null) {
            infoDatabase.setId(infoDatabase.getId());
            infoDatabase.setFaceName(faceName);
            infoDatabase.setFaceUid(faceUid);
            updateExisting(infoDatabase);
        }else {
            ToastLog.logDebug("greenDAO","PirMessageService updatePirStatusByAid-->queryByAidUName Info is NUll...");
        }
    }
    public void updatePirStatusByAid(String username,String aid, String faceName) {
        PirMessageInfo infoDatabase = queryByAidUserName(aid, username);
        if (infoDatabase != null) {
            infoDatabase.setId(infoDatabase.getId());
            infoDatabase.setFaceName(faceName);
            updateExisting(infoDatabase);
        }else {
            ToastLog.logDebug("greenDAO","PirMessageService updatePirStatusByAid-->queryByAidUName Info is NUll...");
        }
    }

    public void updatePirStatusByList(List<PirMessageInfo> infos, String faceName) {
        if (infos != null && infos.size() > 0) {
            for (int i = 0; i < infos.size(); i++) {
                PirMessageInfo infoDatabase = infos.get(i);
                infoDatabase.setId(infoDatabase.getId());
                infoDatabase.setFaceName(faceName);
            }
            // The entities must already carry database ids, because updateInTx writes each one by
            // its key in a single transaction.
            getDao().updateInTx(infos);
        }else {
            ToastLog.logDebug("greenDAO","PirMessageService updatePirStatusByAid-->queryByAidUName Info is NUll...");
        }
    }

    public void updatePirStatusByFaceUid(String username, String bid, String faceUid) {
        List list = queryByFaceUid(username, bid, faceUid);
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                PirMessageInfo infoDataBase = (PirMessageInfo) list.get(i);
                infoDataBase.setId(infoDataBase.getId());
                // Clearing sets empty strings rather than NULL, so these rows still pass the
                // Face_uid isNotNull filter used by the face-record queries.
                infoDataBase.setFaceUid("");
                infoDataBase.setFaceName("");
            }
            getDao().updateInTx(list);
        }
    }

    public void updateCreateFaceData(List infos,String FaceUid, String faceName) {
        if (infos != null && infos.size() > 0) {
            for (int i = 0; i < infos.size(); i++) {
                PirMessageInfo infoDataBase = (PirMessageInfo) infos.get(i);
                infoDataBase.setId(infoDataBase.getId());
                infoDataBase.setFaceUid(FaceUid);
                infoDataBase.setFaceName(faceName);
            }
            // Used to attach a newly created face uid and name to a set of loaded records in one
            // transaction.
            getDao().updateInTx(infos);
            ToastLog.logInfo("test_create_face:"," 创建人脸，更新数据库完成... ");
        } else {
            ToastLog.logDebug("greenDAO","PirMessageService updatePirStatusByAid-->queryByAidUName Info is NUll...");
        }
    }
    public void updatePirGroupDataByFaceUid(String userName, String bid, String faceName, String TargetFaceUid) {
        List list = queryByFaceUid(userName, bid, TargetFaceUid);
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                PirMessageInfo infoDataBase = (PirMessageInfo) list.get(i);
                infoDataBase.setId(infoDataBase.getId());
                // Renames every record of the target face uid on this device; the uid itself is
                // kept.
                infoDataBase.setFaceName(faceName);
            }
            getDao().updateInTx(list);
            ToastLog.logInfo("test_face_data:"," 根据人脸表，更新本地人脸数据完成 ");
        }else {
            ToastLog.logDebug("greenDAO","PirMessageService updatePirGroupDataByFaceUid-->queryByFaceUidDevIdUserName Info is NUll...");
        }
    }

    public int countByTimeRange(String userName, String bid, String startTime, String endTime) {
        // Returns 0 without querying when either key is missing. Otherwise it loads the matching
        // rows and counts them in memory.
        if (StringUtils.isEmpty(userName) || StringUtils.isEmpty(bid)) {
            ToastLog.logDebug("DBTest","queryCountByStartEndTime--> userName is null or bid is Null!!!");
            return 0;//isEmpty
        }
        QueryBuilder queryBuilder = getDao().queryBuilder();
        queryBuilder.where(TabPirMessageInfoDao.Properties.Bid.eq(bid),
                TabPirMessageInfoDao.Properties.UserName.eq(userName),
                TabPirMessageInfoDao.Properties.Time.ge(startTime),
                TabPirMessageInfoDao.Properties.Time.le(endTime)
        );
        List list = queryBuilder.list();
        return (list != null && !list.isEmpty()) ? list.size() : 0;
    }


    public int countByBidUserName(String bid, String userName) {
        QueryBuilder queryBuilder = getDao().queryBuilder();
        queryBuilder.where(TabPirMessageInfoDao.Properties.Bid.eq(bid),
                TabPirMessageInfoDao.Properties.UserName.eq(userName));
        List list = queryBuilder.list();
        if (null != list && !list.isEmpty()) {
            return list.size();
        } else {
            return 0;
        }
    }

    /** Records of the device created at or after create (epoch ms): the legacy device screen's unread count for a day. */
    public int countAfterTime(String bid, String userName, long create) {
        // count() lets the database do the counting; the long result is narrowed to int.
        return (int) getDao().queryBuilder().where(TabPirMessageInfoDao.Properties.Bid.eq(bid),
                TabPirMessageInfoDao.Properties.UserName.eq(userName),
                TabPirMessageInfoDao.Properties.Create.ge(create)).count();
    }

    public int countBeforeCreateTime(String bid, String userName, long create) {
        QueryBuilder queryBuilder = getDao().queryBuilder();
        // The strict lt is the opposite of countAfterTime's ge, so for rows with a non-null Create
        // the two counts add up to countByBidUserName: 10 rows with 3 at or after create leaves 7
        // before it.
        queryBuilder.where(TabPirMessageInfoDao.Properties.Bid.eq(bid),
                TabPirMessageInfoDao.Properties.UserName.eq(userName),
                TabPirMessageInfoDao.Properties.Create.lt(create)
        );
        List list = queryBuilder.list();
        if (null != list && !list.isEmpty()) {
            return list.size();
        } else {
            return 0;
        }
    }

    public void markRead(String aid, String userName) {
        PirMessageInfo infoDatabase = queryByAidUserName(aid, userName);
        if (infoDatabase != null) {
            // Status 1 marks the message read; copyInfoList keeps this value when the same aid
            // arrives again.
            infoDatabase.setStatus(1);
            updateExisting(infoDatabase);
        } else {
            ToastLog.logDebug("greenDAO", "PirMessageService updatePirStatusByAid-->queryByAidUName Info is NUll...");
        }
    }

    public void markListRead(List<PirMessageInfo> infos) {
        // Runs a lookup and an update for each entry, with no shared transaction.
        for (PirMessageInfo info : infos) {
            markRead(info.getAid(), info.getUserName());
        }
    }



    public void updateExisting(PirMessageInfo info) {
        PirMessageInfo infoDatabase = queryByAidUserName(info.getAid(), info.getUserName());
        if (infoDatabase != null) {
            // Taking the id from the newest row with the same aid and userName makes the full
            // update overwrite that row with every field of info. When no row matches, nothing is
            // written and nothing is logged.
            info.setId(infoDatabase.getId());
            getDao().update(info);
        }
    }

    /**
     * 按日期分组，返回各组记录的时间
     */
    public List queryDistinctDates(String userName, String bid) {
        List list = new ArrayList<>();
        Property timeProperty = TabPirMessageInfoDao.Properties.Time;
        // The SQL treats Time as epoch milliseconds stored as text: substr drops the last three
        // digits to get seconds ("1700000000123" becomes "1700000000"), and that value is turned
        // into a local calendar day for grouping. Each day yields one row, and the query doesn't
        // fix which row of that day SQLite picks.
        List<PirMessageInfo> infoList = getDao().queryRaw(" where "
                + TabPirMessageInfoDao.Properties.Bid.columnName + " = ? and "
                + TabPirMessageInfoDao.Properties.UserName.columnName + " = ? group by date(datetime(substr("
                + timeProperty.columnName + ", 1, length(" + timeProperty.columnName + ")-3), 'unixepoch', 'localtime'))", bid, userName);
        for (PirMessageInfo info : infoList) {
            String time = info.getTime();
            // Rows with an empty time are left out, so the result may have fewer entries than
            // there are days.
            if (StringUtils.isNotEmpty(time)) {
                list.add(time);
            }
        }
        return list;
    }

}

/*
 * Stores and reads lock alarm and app messages as AlarmMessage rows of one greenDAO table, using a
 * DAO that is looked up on first use and shared by the single instance. Rows are scoped by user
 * name and lock id, and the infoType field splits them: type 0 rows are keyed by lockAid, type 1
 * rows by a record number matched against the Record_id column. The save methods look for a
 * matching row and then update it or insert a new one, and takeFirstAlarmMsg also deletes extra
 * matches so that one row per key remains. The query methods add filters on type and day string,
 * and most return rows newest create time first.
 */
package app.db3;

import app.data.entity.AlarmMessage;
import app.db2.DatabaseManager;
import app.log.ToastLog;

import com.brivaro.doorbell.gen.TabE1ProAlarmMsgInfoDao;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class E1ProAlarmService {
	
	private final String tag = E1ProAlarmService.class.getSimpleName();

	private static TabE1ProAlarmMsgInfoDao dao;
	
	/**
	 * The DAO is fetched from DatabaseManager's DAO session on the first call only and reused
	 * afterwards, so every method here works on the same DAO object.
	 */
	private static TabE1ProAlarmMsgInfoDao getDao() {
		if (dao == null) dao = DatabaseManager.getDaoSession().getTabE1ProAlarmMsgInfoDao();
		return dao;
	}

	public static E1ProAlarmService getInstance() {
		return Holder.instance;
	}
	
	/**
	 * The nested class is loaded only when getInstance first reads its field, so the instance is
	 * built lazily, and the JVM's class initialization builds it just once.
	 */
	private abstract static class Holder {
		static final E1ProAlarmService instance = new E1ProAlarmService();
	}
	
	/** 保存警报消息 **/
	public void saveAlarmMsg(AlarmMessage alarmMsgInfo, int infoType) {
		// findAlarmMsg uses lockAid as the key for infoType 0 and recordNo for any other value.
		// With no match the message is inserted; with a match the stored recordId is copied onto
		// the incoming message and then updated.
		AlarmMessage infoTemp = this.findAlarmMsg(alarmMsgInfo.getUserName(), alarmMsgInfo.getLockId(), 
				alarmMsgInfo.getRecordNo(), alarmMsgInfo.getLockAid(), infoType);
		if (infoTemp == null) {
			this.insertAlarmMsg(alarmMsgInfo);
		} else {
			alarmMsgInfo.setRecordId(infoTemp.getRecordId());
			this.updateAlarmMsg(alarmMsgInfo);
		}
	}
	
	/** 删除警报消息 **/
	public void deleteAllAlarmMsgs(String userName, String lockId) {
		// Every row of this user and lock, of any type, is removed in one transaction by
		// deleteInTx; an empty result only writes a debug log.
		List<AlarmMessage> alarmMsgInfos = queryAlarmMsgs(userName, lockId);
		if (alarmMsgInfos != null && alarmMsgInfos.size() > 0) {
			getDao().deleteInTx(alarmMsgInfos);
		} else {
			ToastLog.logDebug(tag, " deleteAllAlarmMsgData-->queryAllE1ProAlarmMsgData TabE1ProAlarmMsgInfo is null...");
		}
	}
	
	/** 删除警报消息2 **/
	public void deleteAlarmMsgsByType(String userName, String lockId, int type) {
		// Same as deleteAllAlarmMsgs but only rows whose infoType equals type are removed.
		List<AlarmMessage> alarmMsgInfos = queryAlarmMsgsByType(userName, lockId, type);
		if (alarmMsgInfos != null && alarmMsgInfos.size() > 0) {
			getDao().deleteInTx(alarmMsgInfos);
		} else {
			ToastLog.logDebug(tag, " deleteAllAlarmMsgData-->queryAllE1ProAlarmMsgData TabE1ProAlarmMsgInfo is null...");
		}
	}

	/** 删除选中聊天记录**/
	public void deleteSelectedAlarmMsgs(List<AlarmMessage> alarmMsgInfos) {
		// A null or empty list deletes nothing and is only logged.
		if (alarmMsgInfos != null && alarmMsgInfos.size() > 0) {
			ToastLog.logDebug(tag, " deleteSelectData() delete start...");
			getDao().deleteInTx(alarmMsgInfos);
		} else {
			ToastLog.logDebug(tag, " deleteSelectData() alarmMsgInfos is null...");
		}
	}
	
	public void insertAlarmMsg(AlarmMessage alarmMsgInfo) {
		getDao().insert(alarmMsgInfo);
	}
	
	/**
	 * unique() returns null when nothing matches and throws greenDAO's DaoException if more than
	 * one row matches. infoType only chooses the key column and is not itself a filter, so a
	 * lookup can match a row of either type that shares the key.
	 */
	public AlarmMessage findAlarmMsg(String userName, String lockId, String recordNo, String lockAid, int infoType) {
		AlarmMessage infoTemp;
		if (infoType == 0) {
			infoTemp = getDao().queryBuilder().where(TabE1ProAlarmMsgInfoDao.Properties.UserName.eq(userName),
					TabE1ProAlarmMsgInfoDao.Properties.Lock_id.eq(lockId), 
					TabE1ProAlarmMsgInfoDao.Properties.Lock_aid.eq(lockAid)).unique();
		} else {
			infoTemp = getDao().queryBuilder().where(TabE1ProAlarmMsgInfoDao.Properties.UserName.eq(userName),
					TabE1ProAlarmMsgInfoDao.Properties.Lock_id.eq(lockId),
					TabE1ProAlarmMsgInfoDao.Properties.Record_id.eq(recordNo)).unique();
		}
		return infoTemp;
	}
	
	public List queryAlarmMsgsByDay(String userName, String lockId, String dayStr, int infoType) {
		return this.getDao().queryBuilder().where(TabE1ProAlarmMsgInfoDao.Properties.UserName.eq(userName),
				TabE1ProAlarmMsgInfoDao.Properties.Lock_id.eq(lockId),
				TabE1ProAlarmMsgInfoDao.Properties.InfoType.eq(infoType), 
				TabE1ProAlarmMsgInfoDao.Properties.DayStr.eq(dayStr))
				.orderDesc(TabE1ProAlarmMsgInfoDao.Properties.Create_time).list();
	}
	
	/**
	 * No type filter and no ordering; deleteAllAlarmMsgs collects the rows it deletes through this
	 * query.
	 */
	public List queryAlarmMsgs(String userName, String lockId) {
		return getDao().queryBuilder().where(TabE1ProAlarmMsgInfoDao.Properties.UserName.eq(userName),
				TabE1ProAlarmMsgInfoDao.Properties.Lock_id.eq(lockId)).list();
	}
	
	public List queryAlarmMsgsByType(String userName, String lockId, int type) {
		return getDao().queryBuilder().where(TabE1ProAlarmMsgInfoDao.Properties.UserName.eq(userName),
				TabE1ProAlarmMsgInfoDao.Properties.Lock_id.eq(lockId), TabE1ProAlarmMsgInfoDao.Properties.InfoType.eq(type)).list();
	}
	
	public List queryAlarmMsgsSorted(String userName, String lockId) {
		return getDao().queryBuilder().where(TabE1ProAlarmMsgInfoDao.Properties.UserName.eq(userName),
				TabE1ProAlarmMsgInfoDao.Properties.Lock_id.eq(lockId))
				.orderDesc(TabE1ProAlarmMsgInfoDao.Properties.Create_time).list();
	}
	
	/**
	 * Sorted form of queryAlarmMsgsByType; queryDistinctDates depends on this descending order.
	 */
	public List queryAlarmMsgsByTypeSorted(String userName, String lockId, int type) {
		return getDao().queryBuilder().where(TabE1ProAlarmMsgInfoDao.Properties.UserName.eq(userName),
				TabE1ProAlarmMsgInfoDao.Properties.Lock_id.eq(lockId), TabE1ProAlarmMsgInfoDao.Properties.InfoType.eq(type))
				.orderDesc(TabE1ProAlarmMsgInfoDao.Properties.Create_time).list();
	}
	
	/** One message of each day (the newest) of the lock's messages of this type. */
	public List queryDistinctDates(String userName, String lockId, int type) {
		List result = new ArrayList();
		Set<String> days = new HashSet<>();
		// Rows arrive newest first, and HashSet.add returns true only the first time a day string
		// is seen, so only the first row of each day is kept. Example: rows (day A, time 5), (A,
		// 3), (B, 2) yield (A, 5) and (B, 2). The result keeps the descending order, and a null
		// day string counts as one day of its own.
		for (Object item : queryAlarmMsgsByTypeSorted(userName, lockId, type)) {
			AlarmMessage message = (AlarmMessage) item;
			if (days.add(message.getDayStr())) {
				result.add(message);
			}
		}
		return result;
	}
	
	/**
	 * Same filters and ordering as queryAlarmMsgsByTypeSorted, only listed in a different order.
	 */
	public List queryAlarmMsgsByLockAndType(String userName, String lockId, int type) {
		return getDao().queryBuilder().where(TabE1ProAlarmMsgInfoDao.Properties.UserName.eq(userName),
				TabE1ProAlarmMsgInfoDao.Properties.InfoType.eq(type),
				TabE1ProAlarmMsgInfoDao.Properties.Lock_id.eq(lockId))
				.orderDesc(TabE1ProAlarmMsgInfoDao.Properties.Create_time).list();
	}
	
	public List queryAlarmMsgsByDayAndType(String userName, String lockId, String tempDayStr, int type) {
		return getDao().queryBuilder().where(TabE1ProAlarmMsgInfoDao.Properties.UserName.eq(userName),
				TabE1ProAlarmMsgInfoDao.Properties.DayStr.eq(tempDayStr),
				TabE1ProAlarmMsgInfoDao.Properties.InfoType.eq(type),
				TabE1ProAlarmMsgInfoDao.Properties.Lock_id.eq(lockId))
				.orderDesc(TabE1ProAlarmMsgInfoDao.Properties.Create_time).list();
	}
	
	/**
	 * Only type 1 rows count; the whole list is fetched sorted newest first and its first entry is
	 * returned.
	 */
	public AlarmMessage findLatestAlarmMsg(String userName, String lockId) {
		List<AlarmMessage> alarmMsgInfos = getDao().queryBuilder().where(TabE1ProAlarmMsgInfoDao.Properties.UserName.eq(userName), 
				TabE1ProAlarmMsgInfoDao.Properties.Lock_id.eq(lockId),
				TabE1ProAlarmMsgInfoDao.Properties.InfoType.eq(1))
                .orderDesc(TabE1ProAlarmMsgInfoDao.Properties.Create_time)
                .list();
		// Returns null when no type-1 message exists.
		return alarmMsgInfos.isEmpty() ? null : alarmMsgInfos.get(0);
	}
	
	public List queryDayAlarmMsgs(String userName, String lockId, String dayStr) {
		return getDao().queryBuilder().where(TabE1ProAlarmMsgInfoDao.Properties.UserName.eq(userName), 
				TabE1ProAlarmMsgInfoDao.Properties.Lock_id.eq(lockId),
				TabE1ProAlarmMsgInfoDao.Properties.DayStr.eq(dayStr))
                .orderDesc(TabE1ProAlarmMsgInfoDao.Properties.Create_time)
                .list();
	}
	
	/**
	 * key is matched against lockAid when type is 0 and against Record_id for any other type, with
	 * infoType also required to equal type. The first returned row is kept and returned, and every
	 * further match is deleted one row at a time. Example: three matches keep index 0 and delete 1
	 * and 2. The query sets no order, so which row counts as first is up to the database.
	 */
	public AlarmMessage takeFirstAlarmMsg(String userName, String lockId, String key, int type) {
		AlarmMessage alarmMsgInfo = null;
		List<AlarmMessage> alarmMsgInfos;
		if (type == 0) {//type==0 key 为lockAid
			alarmMsgInfos = getDao().queryBuilder().where(TabE1ProAlarmMsgInfoDao.Properties.UserName.eq(userName), 
					TabE1ProAlarmMsgInfoDao.Properties.Lock_id.eq(lockId), 
					TabE1ProAlarmMsgInfoDao.Properties.Lock_aid.eq(key),
					TabE1ProAlarmMsgInfoDao.Properties.InfoType.eq(type)).list();
			if (!alarmMsgInfos.isEmpty() && alarmMsgInfos.size() > 0) {
				alarmMsgInfo = alarmMsgInfos.get(0);
				for (int i = 0; i < alarmMsgInfos.size(); i++) {
					if(i > 0){//del more data
						ToastLog.logDebug(tag, " del more e1pro alarm data... ");
						AlarmMessage temp = alarmMsgInfos.get(i);
						getDao().delete(temp);
					}
				}
			}
		} else {//type==1 key 为recordNo
			alarmMsgInfos = getDao().queryBuilder().where(TabE1ProAlarmMsgInfoDao.Properties.UserName.eq(userName), 
					TabE1ProAlarmMsgInfoDao.Properties.Lock_id.eq(lockId),
					TabE1ProAlarmMsgInfoDao.Properties.Record_id.eq(key),
					TabE1ProAlarmMsgInfoDao.Properties.InfoType.eq(type)).list();// 类型不为0则为1
			if (!alarmMsgInfos.isEmpty() && alarmMsgInfos.size() > 0) {
				alarmMsgInfo = alarmMsgInfos.get(0);
				//del more data
				for (int i = 0; i < alarmMsgInfos.size(); i++) {
					if(i > 0){
						ToastLog.logDebug(tag, " del more e1pro msg data... ");
						AlarmMessage temp = alarmMsgInfos.get(i);
						getDao().delete(temp);
					}
				}
			}
		}
		return alarmMsgInfo;
	}
	
	/**
	 * Upserts one message built from separate field values: infoType 0 goes through
	 * takeFirstAlarmMsg with lockAid as key, 1 with recordId as key, and any other value saves
	 * nothing. An update rewrites only some fields: type 0 keeps the stored content and lockAid,
	 * and type 1 keeps the stored content, identifier and record number.
	 */
	public void saveE1ProMsg(String userName, String lockId, String recordId, int type, long time,
							 long mCreateTime, String dayStr, String msgId, String lockDetailId, String headPortrait,
							 String identiNick, String identifier, int state, String lockAid, int alarm,
							 long alarmTime, String msgContent, int infoType, String fid, String reservedFileStr, int priority) {

		List<AlarmMessage> alarmMsgInfos = queryAlarmMsgsSorted(userName, lockId);
		switch (infoType) {
			case 0:// 保存e1pro警报消息
				// Existing row for this lockAid with its duplicates already deleted, or null when
				// none exists.
				AlarmMessage e1proAlarmInfoTemp = takeFirstAlarmMsg(userName, lockId, lockAid, 0);
				if(e1proAlarmInfoTemp != null){
					e1proAlarmInfoTemp.setRecordId(e1proAlarmInfoTemp.getRecordId());
					e1proAlarmInfoTemp.setAlarm(alarm);
					// alarmTime is given the alarmTime argument and time the time argument.
					e1proAlarmInfoTemp.setAlarmTime(alarmTime);
					e1proAlarmInfoTemp.setTime(time);
					e1proAlarmInfoTemp.setCreateTime(mCreateTime);
					e1proAlarmInfoTemp.setDayStr(dayStr);
					e1proAlarmInfoTemp.setMsgId(msgId);
					e1proAlarmInfoTemp.setFid(fid);
					e1proAlarmInfoTemp.setReservedFieldStr(reservedFileStr);
					e1proAlarmInfoTemp.setPriority(priority);
					updateAlarmMsg(e1proAlarmInfoTemp);
				}else{
					AlarmMessage e1proAlarmMsgInfo = new AlarmMessage();
					e1proAlarmMsgInfo.setUserName(userName);
					e1proAlarmMsgInfo.setLockId(lockId);
					e1proAlarmMsgInfo.setLockAid(lockAid);
					e1proAlarmMsgInfo.setAlarm(alarm);
					e1proAlarmMsgInfo.setAlarmTime(alarmTime);
					e1proAlarmMsgInfo.setTime(time);
					e1proAlarmMsgInfo.setCreateTime(mCreateTime);
					e1proAlarmMsgInfo.setDayStr(dayStr);
					e1proAlarmMsgInfo.setMsgId(msgId);
					e1proAlarmMsgInfo.setContext(msgContent);
					e1proAlarmMsgInfo.setFid(fid);
					e1proAlarmMsgInfo.setReservedFieldStr(reservedFileStr);
					e1proAlarmMsgInfo.setPriority(priority);
					e1proAlarmMsgInfo.setInfoType(0);//e1pro消息类型0警报
					insertAlarmMsg(e1proAlarmMsgInfo);
				}
				break;
			case 1:// 保存e1pro app消息
				// Keyed by recordId; a newly inserted row stores that value through setRecordNo.
				AlarmMessage e1proAppMsgInfoTemp = takeFirstAlarmMsg(userName, lockId, recordId, 1);
				if(e1proAppMsgInfoTemp != null){
					ToastLog.logDebug(tag, " 更新E1Pro消息新数据 ");
					e1proAppMsgInfoTemp.setRecordId(e1proAppMsgInfoTemp.getRecordId());
					e1proAppMsgInfoTemp.setCreateTime(mCreateTime);
					e1proAppMsgInfoTemp.setDayStr(dayStr);
					e1proAppMsgInfoTemp.setHeadPortrait(headPortrait);
					e1proAppMsgInfoTemp.setIdentiNick(identiNick);
					e1proAppMsgInfoTemp.setLockDetailId(lockDetailId);
					e1proAppMsgInfoTemp.setType(type);
					e1proAppMsgInfoTemp.setTime(time);
					e1proAppMsgInfoTemp.setState(state);
					e1proAppMsgInfoTemp.setMsgId(msgId);
					updateAlarmMsg(e1proAppMsgInfoTemp);
				}else{
					AlarmMessage e1proAppMsgInfoTemp2 = new AlarmMessage();
					ToastLog.logDebug(tag, " 插入E1Pro消息新数据 ");
					e1proAppMsgInfoTemp2.setUserName(userName);
					e1proAppMsgInfoTemp2.setLockId(lockId);
					e1proAppMsgInfoTemp2.setCreateTime(mCreateTime);
					e1proAppMsgInfoTemp2.setDayStr(dayStr);
					e1proAppMsgInfoTemp2.setHeadPortrait(headPortrait);
					e1proAppMsgInfoTemp2.setIdentiNick(identiNick);
					e1proAppMsgInfoTemp2.setLockDetailId(lockDetailId);
					e1proAppMsgInfoTemp2.setType(type);
					e1proAppMsgInfoTemp2.setTime(time);
					e1proAppMsgInfoTemp2.setState(state);
					e1proAppMsgInfoTemp2.setMsgId(msgId);
					e1proAppMsgInfoTemp2.setIdentifier(identifier);
					e1proAppMsgInfoTemp2.setRecordNo(recordId);
					e1proAppMsgInfoTemp2.setContext(msgContent);
					// Setting 1 matters because takeFirstAlarmMsg's type 1 query also filters on
					// infoType, so the next save with the same recordId finds this row.
					e1proAppMsgInfoTemp2.setInfoType(1);
					insertAlarmMsg(e1proAppMsgInfoTemp2);
				}
				break;
		}
	}
	
	/**更新详细警报**/
	public void updateDetailAlarmMsgs(String userName, String lockId, String lockDetailId, String identiNick) {
		// Only type 1 rows with this lockDetailId are selected. Each gets the new identiNick, and
		// all are written back by updateInTx in one transaction; when nothing matches, nothing
		// changes.
		List<AlarmMessage> infoTemps = getDao().queryBuilder()
				.where(TabE1ProAlarmMsgInfoDao.Properties.UserName.eq(userName), 
						TabE1ProAlarmMsgInfoDao.Properties.Lock_id.eq(lockId),
						TabE1ProAlarmMsgInfoDao.Properties.Lock_detail_id.eq(lockDetailId),
						TabE1ProAlarmMsgInfoDao.Properties.InfoType.eq(1)).list();
		if (!infoTemps.isEmpty()) {
			// cachedList persists between calls, so it is created on first use and cleared here to
			// keep rows from an earlier call from being written again.
			if (cachedList == null) {
				cachedList = new ArrayList<>();
			} else {	
				cachedList.clear();
			}
			for (AlarmMessage infos : infoTemps) {  
				infos.setRecordId(infos.getRecordId());
				infos.setIdentiNick(identiNick);
				this.cachedList.add(infos);
			}
			getDao().updateInTx(cachedList);
		}
	}

	/**
	 * greenDAO's update writes every field of the entity to the row with the same key.
	 */
	public void updateAlarmMsg(AlarmMessage alarmMsgInfo) {
		getDao().update(alarmMsgInfo);
	}

	/**
	 * Working list used only by updateDetailAlarmMsgs, kept between calls and emptied at the start
	 * of each update that has rows.
	 */
	private List cachedList = null;
}

/*
 * Stores and queries visitor records in one greenDAO table, always scoped by user name and mostly
 * by bid, using a DAO looked up on first use and shared by the single instance. Saving is an
 * upsert keyed on fid, bid and user name that keeps a face name already stored. Reads filter by
 * ring time range, op type or face uid and return rows newest ring time first. The day queries
 * group rows by local calendar day with raw SQL, and the count methods load the matching rows and
 * count them.
 */
package app.db3;

import app.data.entity.VisitorRecord;
import app.db2.DatabaseManager;
import app.log.ToastLog;

import com.brivaro.doorbell.gen.TabVisitorRecordInfoDao;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.greendao.query.QueryBuilder;

public class VisitorRecordService {
	
	private final String serviceName = "VisitorRecordInfoService";
	
	private static TabVisitorRecordInfoDao dao;
	
	/**
	 * The DAO is fetched from DatabaseManager's session on the first call only and reused
	 * afterwards.
	 */
	private static TabVisitorRecordInfoDao getDao() {
		if (dao == null) dao = DatabaseManager.getDaoSession().getTabVisitorRecordInfoDao();
		return dao;
	}

	public static VisitorRecordService getInstance() {
		return Holder.instance;
	}
	
	/**
	 * Loaded only when getInstance first reads its field, so the single instance is built lazily
	 * and just once by class initialization.
	 */
	private abstract static class Holder {
		static final VisitorRecordService instance = new VisitorRecordService();
	}

	/** 删除历史记录 **/
	public void deleteRecords(List<VisitorRecord> visitorRecord) { getDao().deleteInTx(visitorRecord); }

	/** 保存历史记录 **/
	public void saveVisitorRecord(VisitorRecord visitorRecord) {
		// findRecord takes the first of any matches, so duplicates do not stop the upsert. With no
		// match the record is inserted; otherwise the stored recordId is copied over, and a stored
		// faceName that is not null, empty or whitespace replaces the incoming one, so a saved
		// face name wins over whatever the new record carries.
		VisitorRecord oldRecord = this.findRecord(visitorRecord.getFid(), visitorRecord.getBid(), visitorRecord.getUserName());
		if (oldRecord == null) {
			ToastLog.logDebug("greenDAO"," infoTemp == null insert visitor info....");
			this.insertRecord(visitorRecord);
		} else {
			visitorRecord.setRecordId(oldRecord.getRecordId());
			String faceName = oldRecord.getFaceName();
			if(StringUtils.isNotBlank(faceName)){
				ToastLog.logDebug("greenDAO"," updateVisitorInfo update faceName... ");
				visitorRecord.setFaceName(faceName);
			}
			this.updateRecord(visitorRecord);
		}
	}

	/** 删除空时间的数据 **/
	public void deleteZeroRingtimeRecords(String userName) {
		List<VisitorRecord> visitorInfoTemps;
		// Rows of this user with ring time equal to 0, across all bids; any found are deleted
		// together in one transaction.
		visitorInfoTemps = getDao().queryBuilder()
				.where(TabVisitorRecordInfoDao.Properties.Ringtime.eq(0), TabVisitorRecordInfoDao.Properties.UserName.eq(userName)).list();
		if (visitorInfoTemps != null) {
			if (visitorInfoTemps.size() > 0){
				ToastLog.logInfo(serviceName, " 删除访客空时间数据 ");
				this.deleteRecords(visitorInfoTemps);
			}
		}
	}
	
	public void deleteRecordsByFid(String bid, String fid, String userName){
		// Each match is deleted by its own delete call rather than in one transaction; null
		// entries are skipped.
		List<VisitorRecord> visitorInfoTemps = this.queryRecordsByFid(bid, fid, userName);
		for (VisitorRecord info : visitorInfoTemps) {
			if (info != null) {
				getDao().delete(info);
			}
		}
	}

	public void deleteRecordsByBid(String bid, String userName){
		// Same one-by-one deletion, for every record of the bid and user.
		List<VisitorRecord> visitorInfoTemps = this.queryRecords(bid, userName);
		for (VisitorRecord info : visitorInfoTemps) {
			if (info != null) {
				getDao().delete(info);
			}
		}
	}

	/** 保存历史记录 **/
	public void insertRecord(VisitorRecord visitorRecord) {
		getDao().insert(visitorRecord);
	}

	/** 查询数据 **/
	public List queryDistinctNames(String userName, String bid) {
		List<String> nameList = new ArrayList<>();
		
		// A WHERE clause for greenDAO's queryRaw. Ring time is taken as a millisecond string:
		// substr drops the last three characters, leaving seconds, which SQLite turns into a local
		// date. Example: 1700000000123 becomes 1700000000 and groups with every row of that local
		// day. One row per day comes back, the query fixes neither which row of a day is used nor
		// the order of days, and blank ring times are skipped.
		String sql = " where " + TabVisitorRecordInfoDao.Properties.Bid.columnName + " = ? and "
				+ TabVisitorRecordInfoDao.Properties.UserName.columnName + " = ? group by " 
				+ "date(datetime(substr(" + TabVisitorRecordInfoDao.Properties.Ringtime.columnName + ", 1, "
				+ "length(" + TabVisitorRecordInfoDao.Properties.Ringtime.columnName + ")-3), 'unixepoch', 'localtime'))";
		List<VisitorRecord> visitorInfoTemps = getDao().queryRaw(sql , bid, userName); 
		for (VisitorRecord record : visitorInfoTemps)  {
			String ringTime = record.getRingTime();
			if (StringUtils.isNotBlank(ringTime)) {
				nameList.add(ringTime);
			}
		}
		return nameList;
	}
	
	public List queryDistinctNamesByType(String userName, String bid, int type) {
		List<String> nameList = new ArrayList<>();
		String sql = " where "
				+ TabVisitorRecordInfoDao.Properties.Bid.columnName
				+ " = ? and "
				+ TabVisitorRecordInfoDao.Properties.UserName.columnName
				+ " = ? and "
				+ TabVisitorRecordInfoDao.Properties.Op_type.columnName
				+ " = ? group by "
				+ "date(datetime(substr("
				+ TabVisitorRecordInfoDao.Properties.Ringtime.columnName
				+ ", 1, " + "length("
				+ TabVisitorRecordInfoDao.Properties.Ringtime.columnName
				+ ")-3), 'unixepoch', 'localtime'))";
		// Same day grouping with an extra op type filter; type is bound as its decimal string.
		List<VisitorRecord> visitorInfoTemps = getDao().queryRaw(sql, bid,
				userName, String.valueOf(type));
		for (VisitorRecord record : visitorInfoTemps) {
			String ringTime = record.getRingTime();
			if (StringUtils.isNotBlank(ringTime)) {
				nameList.add(ringTime);
			}
		}
		return nameList;
	}

	/** 查询对应bid的数据 **/
	public List queryRecords(String bid, String userName) {
		return getDao().queryBuilder().where(TabVisitorRecordInfoDao.Properties.Bid.eq(bid), 
				TabVisitorRecordInfoDao.Properties.UserName.eq(userName))
				.orderDesc(TabVisitorRecordInfoDao.Properties.Ringtime).list();
	}
	
	/** 查询对应bid的数据 **/
	public List queryRecordsByFid(String bid, String fid, String userName) {
		return getDao().queryBuilder().where(TabVisitorRecordInfoDao.Properties.Bid.eq(bid), 
				TabVisitorRecordInfoDao.Properties.UserName.eq(userName),TabVisitorRecordInfoDao.Properties.Fid.eq(fid))
				.orderDesc(TabVisitorRecordInfoDao.Properties.Ringtime).list();
	}

	public VisitorRecord findRecord(String fid, String bid, String userName) {
		List<VisitorRecord> visitorInfoTemps;
		// Returns the first row of the unordered result, or null when none; several matches do not
		// raise an error.
		visitorInfoTemps = getDao().queryBuilder()
				.where(TabVisitorRecordInfoDao.Properties.Fid.eq(fid),
						TabVisitorRecordInfoDao.Properties.Bid.eq(bid),
						TabVisitorRecordInfoDao.Properties.UserName.eq(userName)).list();
		if (visitorInfoTemps != null && !visitorInfoTemps.isEmpty())
			return visitorInfoTemps.get(0);
		else
			return null;
	}
	
	/** 查询对应bid时间段内的数据 **/
	public List queryRecordsInRange(String userName, String bid, String start, String end) {
		QueryBuilder<VisitorRecord> builder = getDao().queryBuilder();
		// Both bounds are inclusive and are bound as strings against the ring time column; results
		// come newest ring time first.
		builder.where(TabVisitorRecordInfoDao.Properties.Bid.eq(bid),
				TabVisitorRecordInfoDao.Properties.UserName.eq(userName),
				TabVisitorRecordInfoDao.Properties.Ringtime.ge(start),
				TabVisitorRecordInfoDao.Properties.Ringtime.le(end));
		return builder.orderDesc(TabVisitorRecordInfoDao.Properties.Ringtime).list();
	}
	
	/** 查询对应bid时间段内的数据 **/
	public List queryRecordsInRangeByType(String userName, String bid, String start, String end, int type) {
		QueryBuilder<VisitorRecord> builder = getDao().queryBuilder();
		// Same range query with an added op type filter.
		builder.where(TabVisitorRecordInfoDao.Properties.Bid.eq(bid),
				TabVisitorRecordInfoDao.Properties.UserName.eq(userName),
				TabVisitorRecordInfoDao.Properties.Ringtime.ge(start),
				TabVisitorRecordInfoDao.Properties.Ringtime.le(end),
				TabVisitorRecordInfoDao.Properties.Op_type.eq(type));
		return builder.orderDesc(TabVisitorRecordInfoDao.Properties.Ringtime).list();
	}

	/** 根据face_uid查询对应的数据 **/
	public List queryFaceRecords(String bid, String userName, String faceUid) {
		List<VisitorRecord> visitorInfoTemps = null;
		// A blank user name or bid skips the query and returns null rather than an empty list;
		// faceUid is not checked.
		if (StringUtils.isNotBlank(userName) && StringUtils.isNotBlank(bid)) {
			visitorInfoTemps = getDao().queryBuilder().
					where(TabVisitorRecordInfoDao.Properties.Bid.eq(bid), 
							TabVisitorRecordInfoDao.Properties.Face_uid.eq(faceUid),
							TabVisitorRecordInfoDao.Properties.UserName.eq(userName))
					.orderDesc(TabVisitorRecordInfoDao.Properties.Ringtime).list();
		}
		if (visitorInfoTemps != null && !visitorInfoTemps.isEmpty()) {

		}
		return visitorInfoTemps;
	}
	
	/**查询对应bid的最新数据**/
	public VisitorRecord findLatestRecord(String bid, String userName) {
		List<VisitorRecord> visitorInfoTemps;
		// Sorted by ring time descending, so the first element is the newest; null when the bid
		// has no records.
		visitorInfoTemps = getDao().queryBuilder()
				.where(TabVisitorRecordInfoDao.Properties.Bid.eq(bid),
						TabVisitorRecordInfoDao.Properties.UserName.eq(userName)).orderDesc(TabVisitorRecordInfoDao.Properties.Ringtime).list();
		if (visitorInfoTemps != null && !visitorInfoTemps.isEmpty())
			return visitorInfoTemps.get(0);
		else
			return null;
	}
	
	/**查询对应bid时间段内的记录次数**/
	public int countRecordsInRange(String userName, String bid, String start, String end) {
		// Loads every row in the inclusive range and returns the list size, 0 when nothing
		// matches.
		int count = 0;
		QueryBuilder<VisitorRecord> builder = getDao().queryBuilder();
		builder.where(TabVisitorRecordInfoDao.Properties.Bid.eq(bid),
				TabVisitorRecordInfoDao.Properties.UserName.eq(userName),
				TabVisitorRecordInfoDao.Properties.Ringtime.ge(start),
				TabVisitorRecordInfoDao.Properties.Ringtime.le(end));
		List<VisitorRecord> visitorRecords = builder.list();
		if (visitorRecords != null && !visitorRecords.isEmpty())
			count = visitorRecords.size();
		return count;
	}

	/**查询对应bid时间段内的记录次数**/
	public int countRecordsInRangeByType(String userName, String bid, String start, String end, int type) {
		// Same count as countRecordsInRange, limited to rows whose op type equals type.
		int count = 0;
	    QueryBuilder<VisitorRecord> builder = getDao().queryBuilder();
	    builder.where(TabVisitorRecordInfoDao.Properties.Bid.eq(bid),
				TabVisitorRecordInfoDao.Properties.UserName.eq(userName),
				TabVisitorRecordInfoDao.Properties.Ringtime.ge(start),
				TabVisitorRecordInfoDao.Properties.Ringtime.le(end),
				TabVisitorRecordInfoDao.Properties.Op_type.eq(type));
		List<VisitorRecord> visitorRecords = builder.list();
		if (visitorRecords != null && !visitorRecords.isEmpty())
			count = visitorRecords.size();
		return count;
		
	}

	/**查询对应bid的记录次数**/
	public int countRecords(String bid, String userName) {
		// Counts all records of the bid and user by loading them.
		int count = 0;
		List<VisitorRecord> visitorInfoTemps;
		visitorInfoTemps = getDao().queryBuilder()
				.where(TabVisitorRecordInfoDao.Properties.Bid.eq(bid),
						TabVisitorRecordInfoDao.Properties.UserName.eq(userName)).list();
		if (visitorInfoTemps != null && !visitorInfoTemps.isEmpty())
			count = visitorInfoTemps.size();
		return count;
	}
	
	/** 更新faceName **/
	public void updateFaceData(String userName, String bid, String faceUuid, String faceName) {
		// Sets faceName on every record with this face uid under the bid and user, then writes
		// them back in one transaction. A null result (blank user name or bid) or an empty one is
		// only logged.
		List<VisitorRecord> recordInfos = this.queryFaceRecords(bid, userName, faceUuid);
		if (recordInfos != null && recordInfos.size() > 0) {
			for (int i = 0; i < recordInfos.size(); i++) {
				VisitorRecord userTemp = recordInfos.get(i);
				userTemp.setFaceName(faceName);
			}
			getDao().updateInTx(recordInfos);
		} else {
			ToastLog.logDebug("greenDAO", " updateFaceData() recordInfos is null...");
		}
	}

	/** update记录_此处可以添加faceName **/
	public void updateRecord(VisitorRecord visitorRecord) { getDao().update(visitorRecord); }
}

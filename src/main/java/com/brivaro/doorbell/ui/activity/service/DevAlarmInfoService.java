/*
 * Reads and writes doorbell alarm records in the tab_devalarminfo table through one
 * SqliteOpenHelper that the constructor builds. Each method fetches a readable or writable
 * database from the helper and keeps it in the shared db field, so closeDB closes whichever handle
 * the latest call obtained. Each query keeps its cursor in the one shared cursor field and closes
 * it in a finally block through closeCursor. Removal is mostly soft: several methods set isdelete
 * to 1 and the list and count queries filter on isdelete = 0, while deleteByUserName removes rows
 * outright. updateAlarmInfo treats userName plus aid as a record's identity and chooses between
 * insert and update.
 */
package com.brivaro.doorbell.ui.activity.service;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.brivaro.doorbell.database.SqliteOpenHelper;
import com.brivaro.doorbell.entity.DevAlarmInfo;

import java.util.ArrayList;

public class DevAlarmInfoService {
    /**
     * Created by open(); every data method calls it, so open must have run first, which the
     * constructor makes sure of.
     */
    private SqliteOpenHelper mOpenHelper;
    /**
     * Overwritten by every data method; closeDB acts on the handle stored here.
     */
    private SQLiteDatabase db;
    private final String TAG = "DevAlarmInfoService";

    /**
     * Shared by all queries; each query assigns it and closes it in its finally block.
     */
    private Cursor cursor;//查询

    private Context ctx;

    public DevAlarmInfoService(Context ctx) {
        super();
        this.ctx = ctx;
        
        // Builds the helper before any query can run, because every method dereferences
        // mOpenHelper.
        open();
    }


    /**
	 * 创建数据库帮助类
	 * @throws SQLiteException
	 */
	public DevAlarmInfoService open() throws SQLiteException {
		// Each call creates a new helper and replaces the reference held in mOpenHelper.
		mOpenHelper = new SqliteOpenHelper(ctx);
		return this;
	}

    /**
     * 关闭游标
     */
    private void closeCursor(){
        // The null check turns this into a no-op when no query has run or the cursor is already
        // closed.
        if (cursor != null) {
            try {
            	cursor.close();
				// Clearing the field lets a later closeCursor call skip the close.
				cursor = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
        }
    }

    /**
     * 关闭数据库
     */
    public void closeDB(){
        // The isOpen check keeps a second closeDB call, or one made after a close elsewhere, from
        // closing an already closed handle.
        if (db != null && db.isOpen()) {
            db.close();
            db = null;
        }
    }

    /**
     * 批量插入告警信息到数据库中
     *
     * @param alarmInfos
     * @param userName
     */
    public int [] batchInsert(ArrayList<DevAlarmInfo> alarmInfos, String userName){
        // Stays null when the list is empty, so an empty input returns null rather than an empty
        // array.
        int [] dbRow = null;
        DevAlarmInfo devAlarmInfo;

        db = mOpenHelper.getWritableDatabase();

        // All inserts run in one transaction so that they are committed together at
        // endTransaction.
        db.beginTransaction();

        for (int i = 0; i < alarmInfos.size(); i++) {
        	if (dbRow == null) {
        		// Allocated on the first pass and sized to the list; for three items the result
        		// holds three row ids in input order.
        		dbRow = new int[ alarmInfos.size()];
        	}
            devAlarmInfo = alarmInfos.get(i);
            // Each slot receives insert's result, the new row id, or -1 when SQLiteDatabase.insert
            // fails.
            dbRow[i] = insert(devAlarmInfo);
        }
        // Without this mark, endTransaction would roll back every insert made in the loop.
        db.setTransactionSuccessful();

        db.endTransaction();

        return dbRow;
    }

    /**
     * 从游标创建对象
     */
    private DevAlarmInfo createNewAlarmInfo(Cursor cursor){
        DevAlarmInfo devAlarmInfo = new DevAlarmInfo();
        // Columns are looked up by name, so the cursor must contain every column listed here,
        // which the select * queries provide.
        devAlarmInfo.setId(cursor.getInt(cursor.getColumnIndex("_id")));
        devAlarmInfo.setUid(cursor.getString(cursor.getColumnIndex("uid")));
        devAlarmInfo.setType(cursor.getInt(cursor.getColumnIndex("type")));
        devAlarmInfo.setTime(cursor.getString(cursor.getColumnIndex("time")));
        devAlarmInfo.setNick(cursor.getString(cursor.getColumnIndex("nick")));
        devAlarmInfo.setDevSn(cursor.getString(cursor.getColumnIndex("devsn")));
        devAlarmInfo.setToken(cursor.getString(cursor.getColumnIndex("token")));
        devAlarmInfo.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
        devAlarmInfo.setAid(cursor.getString(cursor.getColumnIndex("aid")));
        devAlarmInfo.setFid(cursor.getString(cursor.getColumnIndex("fid")));
        devAlarmInfo.setImagePath(cursor.getString(cursor.getColumnIndex("imagePath")));
        devAlarmInfo.setUserName(cursor.getString(cursor.getColumnIndex("userName")));
        devAlarmInfo.setIsDelete(cursor.getInt(cursor.getColumnIndex("isdelete")));
        return devAlarmInfo;
    }

    /**
     * 根据登录用户查询相应的告警信息，没有数据时返回 null
     *
     * @param userName
     */
    public ArrayList<DevAlarmInfo> selectAll(String userName){
        ArrayList<DevAlarmInfo> devAlarmInfos = new ArrayList<DevAlarmInfo>();
        db = mOpenHelper.getReadableDatabase();
        try {
			String sqlString = "select * from tab_devalarminfo where userName = ?  and isdelete = 0 ";
	
			cursor = db.rawQuery(sqlString,new String[]{userName});
	
			// An empty result yields null instead of an empty list, so callers must check for
			// null.
			if (cursor.getCount() == 0) {
			    devAlarmInfos = null;
			} else {
			    // moveToNext starts before the first row, so the loop visits every matching row in
			    // turn.
			    while (cursor.moveToNext()) {
			        DevAlarmInfo devAlarmInfo = createNewAlarmInfo(cursor);
			        devAlarmInfos.add(devAlarmInfo);
			    }
			}
		} catch (Exception e) {
			// The exception is only printed, and whatever list reference is held at that point is
			// returned.
			e.printStackTrace();
		}finally{
			closeCursor();
		}
        return devAlarmInfos;
    }
    
    
    /**
     * 批量标记根据ID那此告警信息为删除状态
     *
     * @param ids
     */
    public void batchDelete(ArrayList<String> ids){
        db = mOpenHelper.getWritableDatabase();
       
        // If any update throws, setTransactionSuccessful is skipped and endTransaction rolls back
        // every update in the batch.
        db.beginTransaction();
        
        try {
			for (int i = 0; i< ids.size(); i++){
				db = mOpenHelper.getWritableDatabase();
			    String sql = "update tab_devalarminfo set isdelete= ? where _id = ? ";
			    
			    // Soft delete: the row stays in the table with isdelete set to 1, which hides it
			    // from the isdelete = 0 queries.
			    db.execSQL(sql, new Object[]{1,ids.get(i)});
			}
	
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
	
		}finally{
			db.endTransaction();
		}
    }

    /**
     * 根据登录的用户名和告警设备ID清空告警信息
     *
     * @param userName
     * @param uid
     */
    public void clear(String userName, String uid){
        db = mOpenHelper.getWritableDatabase();

        // Applies the same soft delete as updateAlarmByUid, with the parameters taken in a
        // different order.
        String sql = "update tab_devalarminfo set isdelete = ? where userName = ? and uid = ? ";
        
        db.execSQL(sql,new String[]{String.valueOf(1), userName, uid});
    }

    /**
     * 根据告警设备ID和登录的用户名标记清空告警信息
     *
     * @param uid
     * @param userName
     */
    public void updateAlarmByUid(String uid, String userName){
        db = mOpenHelper.getWritableDatabase();

        String sql = "update tab_devalarminfo set isdelete= ? where uid = ? and userName = ?";
        
        db.execSQL(sql, new Object[]{1, uid, userName});
    }

    /**
     * 查询设备未读且未删除的告警数量
     *
     * @param uid
     * @param userName
     */
    public int selUnreadAlarmCount(String uid, String userName){
        db = mOpenHelper.getReadableDatabase();

        // The count comes from getCount on a full select, so every matching row is read to count
        // it.
        String sqlString = "select * from tab_devalarminfo where uid = ? and userName = ? and status = 0 and isdelete = 0";//NOTE:这里已经判断为未读状态
        int unReadCount = 0;
        try {
			cursor = db.rawQuery(sqlString, new String[]{uid, userName});
	
			// With no rows the count stays 0; a failed query also leaves 0 after the exception is
			// printed.
			if (cursor != null) {
			    unReadCount = cursor.getCount();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			closeCursor();
		}
        return unReadCount;
    }


    /**
     * 查询设备未删除的告警数量
     *
     * @param uid
     * @param userName
     */
    public int selAlarmCount(String uid, String userName){
        db = mOpenHelper.getReadableDatabase();

        // Unlike selUnreadAlarmCount this ignores status, so read and unread alarms are both
        // counted.
        String sqlString = "select * from tab_devalarminfo where uid = ? and userName = ? and isdelete = 0";
        int unReadCount = 0;
        try {
			cursor = db.rawQuery(sqlString, new String[]{uid, userName});
	
			if (cursor != null) {
			    unReadCount = cursor.getCount();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{

			closeCursor();
		}
        return unReadCount;

    }

    /**
     * 根据登录用户和告警设备ID查询相应的告警数据，没有数据时返回 null
     *
     * @param userName
     * @param uid
     */
    public ArrayList<DevAlarmInfo> batchQuery(String userName, String uid) {
        ArrayList<DevAlarmInfo> devAlarmInfos = new ArrayList<DevAlarmInfo>();

        db = mOpenHelper.getReadableDatabase();
        // Rows come back ordered by SQLite's comparison of the stored time values, newest first
        // only when those values sort in time order.
        cursor = db.query("tab_devalarminfo", null, "uid = ? and userName = ? and isdelete = ? ", new String[]{uid, userName, "0"}, null, null, "time desc");
        //NOTE:这里desc控制是否是按时间排列
        try {
			// As in selectAll, no matching rows gives null rather than an empty list.
			if (cursor.getCount() == 0) {
			    devAlarmInfos = null;
			} else {
			    while (cursor.moveToNext()) {
			        DevAlarmInfo devAlarmInfo = createNewAlarmInfo(cursor);
			        devAlarmInfos.add(devAlarmInfo);
			    }
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{

			closeCursor();
		}
        return devAlarmInfos;
    }

    /**
     * 按时间倒序查询登录用户最新的一条告警消息
     *
     * @param userName
     */
    public DevAlarmInfo selectForOrder(String userName){
        db = mOpenHelper.getReadableDatabase();
        DevAlarmInfo devAlarmInfo = null;
        // There is no isdelete filter here, so the newest row may be one that has been
        // soft-deleted.
        String sqlString = "select * from tab_devalarminfo where userName = ? order by time desc";
        try {
			cursor = db.rawQuery(sqlString, new String[]{userName});
	
			// Only the first row of the ordered result is read, giving one record or null.
			if (cursor.moveToNext()) {
			    devAlarmInfo = createNewAlarmInfo(cursor);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			closeCursor();
		}
        return devAlarmInfo;
    }


    /**
     * 根据消息的aid 与登录名判断数据里面是否存储对应数据
     *
     * @param userName
     * @param aid
     */
    public DevAlarmInfo selectByAid(String userName, String aid) {
    	db = mOpenHelper.getReadableDatabase();
        DevAlarmInfo devAlarmInfo = null;
        // There is no isdelete filter, so a soft-deleted record with the same aid still counts as
        // stored.
        String sqlString = "select * from tab_devalarminfo where userName = ? and aid = ? ";
        try {
			cursor = db.rawQuery(sqlString, new String[]{userName, aid});
	
			if (cursor.moveToNext()) {
			    devAlarmInfo = createNewAlarmInfo(cursor);
			}
		} catch (Exception e) {
			// Any query error is reported as null, which makes updateAlarmInfo insert instead of
			// update.
			devAlarmInfo = null;
		}finally{
			closeCursor();
		}
		return devAlarmInfo;
    }

    /**
     * 更新或插入一条新的报警信息
     *
     * @param devAlarmInfo
     */
    public int updateAlarmInfo(DevAlarmInfo devAlarmInfo){
        int result;
        // Returns insert's new row id when no userName plus aid match exists, or else update's
        // count of changed rows, which is 1 for a single match.
        DevAlarmInfo temp = selectByAid(devAlarmInfo.getUserName(),devAlarmInfo.getAid());
        if (temp == null) {
            result = insert(devAlarmInfo);
        } else {
            result = update(devAlarmInfo);
        }
        return result;
    }

    /**
     * _id is never put, so SQLite assigns it on insert and update leaves it unchanged.
     */
    private ContentValues newAlarmInfoContentValues(DevAlarmInfo devAlarmInfo){
        ContentValues values = new ContentValues();
        values.put("uid", devAlarmInfo.getUid());
        values.put("aid", devAlarmInfo.getAid());
        values.put("type", devAlarmInfo.getType());
        values.put("fid", devAlarmInfo.getFid());
        values.put("imagePath", devAlarmInfo.getImagePath());
        values.put("nick", devAlarmInfo.getNick());
        values.put("devsn", devAlarmInfo.getDevSn());
        values.put("time", devAlarmInfo.getTime());
        values.put("status", devAlarmInfo.getStatus());
        values.put("token", devAlarmInfo.getToken());
        values.put("userName", devAlarmInfo.getUserName());
        // isdelete and status come from the object, so an upsert through update also overwrites
        // the stored read and deleted flags.
        values.put("isdelete", devAlarmInfo.getIsDelete());
        return values;
    }
    

    /**
     * 插入告警信息到数据库中
     *
     * @param devAlarmInfo
     */
    public int insert(DevAlarmInfo devAlarmInfo){
    	
        db = mOpenHelper.getWritableDatabase();
        ContentValues values = newAlarmInfoContentValues(devAlarmInfo);
        // The long row id is narrowed to int; failure gives -1.
        return (int) db.insert("tab_devalarminfo", null, values);
    }

    /**
     * 更新告警信息到数据库中
     *
     * @param devAlarmInfo
     */
    public int update(DevAlarmInfo devAlarmInfo){
        db = mOpenHelper.getWritableDatabase();
        ContentValues values = newAlarmInfoContentValues(devAlarmInfo);
        // Every row matching aid and userName receives the full set of values, and the count of
        // changed rows is returned.
        return db.update("tab_devalarminfo", values, "aid = ?  and userName = ?", new String[]{devAlarmInfo.getAid(), devAlarmInfo.getUserName()});
    }

    /**
     * 根据用户名删除对应的告警消息
     *
     * @param userName
     */
    public boolean deleteByUserName(String userName){
        db = mOpenHelper.getWritableDatabase();
        // Rows are deleted outright, not soft-deleted; the result is true when at least one row
        // was removed.
        return db.delete("tab_devalarminfo", "userName = ?", new String[]{userName}) > 0;
    }


    /**
     * 更新告警为以读状态
     *
     * @param devAlarmInfo
     * @param userName
     */
    public void updateAlarmStatus(DevAlarmInfo devAlarmInfo, String userName){
        db = mOpenHelper.getWritableDatabase();
        String sql = "update tab_devalarminfo set status= ? where aid = ? and userName = ?";
        
        // Sets status to 1, the value selUnreadAlarmCount treats as read, since it counts only
        // status = 0.
        db.execSQL(sql, new Object[]{1, devAlarmInfo.getAid(), userName});
    }

}

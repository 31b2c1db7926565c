/*
 * Keeps records in tab_devalarminfo_download that pair a start and end time with a user name and
 * three counters stored as dev_limit, max and offest. Writers insert, update by start_time alone,
 * or upsert by start_time and user_name. Each reader returns one record: queryByStartTime searches
 * across all accounts, queryForOrder returns an account's latest start_time, queryForMax its
 * earliest row with max above 0, and selectAll its latest row wrapped in a list. Each call fetches
 * its database from the helper, and queries close the shared cursor in finally.
 */
package com.brivaro.doorbell.ui.activity.service;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.brivaro.doorbell.database.SqliteOpenHelper;
import com.brivaro.doorbell.entity.DevAlarmInfoDownLoad;

import java.util.ArrayList;

public class DevAlarmDownLoadService {
    private SqliteOpenHelper mOpenHelper;
    private SQLiteDatabase db;
    private Cursor cursor;
	private Context ctx;
	
	public DevAlarmDownLoadService(Context c)
	{       
        ctx = c;
		open();
	}	
    public DevAlarmDownLoadService open() throws SQLiteException {
        mOpenHelper = new SqliteOpenHelper(ctx);
        return this;
    }

	private void closeCursor(){
		if (cursor != null) {
			try {
				cursor.close();
				cursor = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

    public void closeDB() {
        if (db != null && db.isOpen()) {
            db.close();
            db = null;
        }
    }
	
	/**
	 * True when SQLiteDatabase.insert returned a positive row id; a failed insert returns -1 and
	 * so gives false.
	 */
	public boolean insert(DevAlarmInfoDownLoad info){
		db = mOpenHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("start_time", info.getStartTime());
		values.put("end_time", info.getEndTime());
		values.put("user_name",info.getUserName());
		values.put("dev_limit", info.getLimit());
		values.put("max", info.getMax());
		values.put("offest",info.getOffest());
		return db.insert("tab_devalarminfo_download", null, values)>0;
	} 
    
	/**
	 * The startTime argument selects the rows, not info's own start time, so a row can be moved to
	 * a new start_time. Rows of every account with that start_time are rewritten.
	 */
	public boolean update(DevAlarmInfoDownLoad info , String startTime){
		db = mOpenHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("start_time" ,info.getStartTime());
		values.put("end_time", info.getEndTime());
		values.put("user_name", info.getUserName());
		values.put("dev_limit", info.getLimit());
		values.put("max", info.getMax());
		values.put("offest",info.getOffest());
		return db.update("tab_devalarminfo_download", values,"start_time = ?",new String[]{startTime})>0;
	}
	
	/**
	 * Matches start_time alone across all accounts and returns the first row; yields null when
	 * nothing matches or when an exception is swallowed.
	 */
	public DevAlarmInfoDownLoad queryByStartTime(String startTime){
		db = mOpenHelper.getReadableDatabase();
		DevAlarmInfoDownLoad info;
		try{
			cursor = db.rawQuery("select * from tab_devalarminfo_download where start_time = ?", new String[]{startTime});
			while(cursor.moveToNext()){
				info = new DevAlarmInfoDownLoad();
				info.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
				info.setStartTime(cursor.getString(cursor.getColumnIndex("start_time")));
				info.setEndTime(cursor.getString(cursor.getColumnIndex("end_time")));
				info.setUserName(cursor.getString(cursor.getColumnIndex("user_name")));
				info.setLimit(cursor.getInt(cursor.getColumnIndex("dev_limit")));
				info.setMax(cursor.getInt(cursor.getColumnIndex("max")));
				info.setOffest(cursor.getInt(cursor.getColumnIndex("offest")));
				return info;
			}
		}catch (Exception e){
		}finally {
			closeCursor();
		}
		return null;
	}
	
	/**
	 * Because rows are sorted by start_time descending and the method returns inside the loop, the
	 * result is the account's latest record, or null when the account has none or an exception
	 * occurs.
	 */
	public DevAlarmInfoDownLoad queryForOrder(String userName){
		db = mOpenHelper.getReadableDatabase();
		 String sqlString = "select * from tab_devalarminfo_download where user_name = ? order by start_time desc";
		try{
			cursor =db.rawQuery(sqlString,new String[]{userName});
			while(cursor.moveToNext()){
				int id = cursor.getInt(cursor.getColumnIndex("_id"));
				String start_time = cursor.getString(cursor.getColumnIndex("start_time"));
				String end_time = cursor.getString(cursor.getColumnIndex("end_time"));
				String user_name = cursor.getString(cursor.getColumnIndex("user_name"));
				int dev_limit = cursor.getInt(cursor.getColumnIndex("dev_limit"));
				int max = cursor.getInt(cursor.getColumnIndex("max"));
				int offest = cursor.getInt(cursor.getColumnIndex("offest"));
		
		// The constructor takes offest before dev_limit and max, unlike the column order, so keep
		// this argument order when editing.
		return new DevAlarmInfoDownLoad(id,start_time,end_time,user_name,offest,dev_limit,max);
			}
		}catch(Exception e){
		}finally {
			closeCursor();
		}
		return null;
	}
	
	// 只读取第一条记录，无记录时返回null
	public ArrayList<DevAlarmInfoDownLoad> selectAll(String userName){
		// Uses the same query and row mapping as queryForOrder, with the first row wrapped in a
		// one-element list; an exception also yields null.
		db = mOpenHelper.getReadableDatabase();
		String sqlString = "select * from tab_devalarminfo_download where user_name = ? order by start_time desc";
		try{
		cursor = db.rawQuery(sqlString,new String[]{userName});
		ArrayList<DevAlarmInfoDownLoad> arrayList = new ArrayList<>();
		if(cursor.moveToNext()){
			int id = cursor.getInt(cursor.getColumnIndex("_id"));
			String start_time = cursor.getString(cursor.getColumnIndex("start_time"));
			String end_time = cursor.getString(cursor.getColumnIndex("end_time"));
			String user_name = cursor.getString(cursor.getColumnIndex("user_name"));
			int dev_limit = cursor.getInt(cursor.getColumnIndex("dev_limit"));
			int max = cursor.getInt(cursor.getColumnIndex("max"));
			int offest = cursor.getInt(cursor.getColumnIndex("offest"));
			DevAlarmInfoDownLoad info = new DevAlarmInfoDownLoad(id,start_time,end_time,user_name,offest,dev_limit,max);
			arrayList.add(info);
			return arrayList;
		}
		}catch(Exception e){
			
		}finally {
			closeCursor();
		}
		return null;
	}
	
	/**
	 * Ascending order combined with max > 0 returns the account's earliest record that still holds
	 * a positive max; yields null when no row qualifies.
	 */
	public DevAlarmInfoDownLoad queryForMax(String userName){
		db = mOpenHelper.getReadableDatabase();
		String sqlString = "select * from tab_devalarminfo_download where user_name = ? and max> 0 order by start_time";
		try{
		cursor = db.rawQuery(sqlString,new String[]{userName});
		while(cursor.moveToNext()){
			int id = cursor.getInt(cursor.getColumnIndex("_id"));
			String start_time = cursor.getString(cursor.getColumnIndex("start_time"));
			String end_time = cursor.getString(cursor.getColumnIndex("end_time"));
			String user_name = cursor.getString(cursor.getColumnIndex("user_name"));
			int dev_limit = cursor.getInt(cursor.getColumnIndex("dev_limit"));
			int max = cursor.getInt(cursor.getColumnIndex("max"));
			int offest = cursor.getInt(cursor.getColumnIndex("offest"));
			return new DevAlarmInfoDownLoad(id,start_time,end_time,user_name,offest,dev_limit,max);
		}
		}catch(Exception e){
		}finally {
			closeCursor();
		}
		return null;
	}
	
	/**
	 * Upsert keyed by start_time and user_name; rows of other accounts with the same
	 * start_time are left alone.
	 */
	public void updateDevAlarmInfo(DevAlarmInfoDownLoad info){
		db = mOpenHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("start_time" ,info.getStartTime());
		values.put("end_time", info.getEndTime());
		values.put("user_name", info.getUserName());
		values.put("dev_limit", info.getLimit());
		values.put("max", info.getMax());
		values.put("offest",info.getOffest());
		// update returns the number of changed rows, so 0 means this account has no row with that
		// start_time and the record is inserted instead.
		if(db.update("tab_devalarminfo_download", values,"start_time = ? and user_name = ?",new String[]{info.getStartTime(),info.getUserName()}) <= 0){
			insert(info);
		}
	}
	
	/**
	 * Removes only this account's rows at that start_time; true when at least one was deleted.
	 */
	public boolean deleteByStartTime(String startTime , String userName){
		db = mOpenHelper.getWritableDatabase();
		return db.delete("tab_devalarminfo_download","start_time = ? and user_name = ? ",new String[]{startTime,userName})> 0;
	}
	
}

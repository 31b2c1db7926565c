/*
 * Loads every row of tab_buddy into a list of BuddyInfo, one object per row through toBuddyInfo,
 * using a cursor field that closeCursor releases after the query.
 */
package app.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brivaro.doorbell.entity.BuddyInfo;

import java.util.ArrayList;

import app.log.ToastLog;

public class BuddyInfoService {
	private final Context context;
	private Cursor cursor = null;
	
	public BuddyInfoService(Context context) {
		this.context = context;
	}
	
	/**
	 * 关闭cursor
	 */
	private void closeCursor(){
		if (cursor!=null) {
			try {
				cursor.close(); 	 
				cursor = null;
			} catch (Exception e){
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Reads columns by name from the cursor's current row, so the cursor must be on a row and the
	 * query must return these columns.
	 */
	private BuddyInfo toBuddyInfo(Cursor cursor) {
		BuddyInfo buddyInfo = new BuddyInfo();
		buddyInfo.setId(cursor.getInt(cursor.getColumnIndex("_id")));
		buddyInfo.setBid(cursor.getString(cursor.getColumnIndex("bid")));
		buddyInfo.setUid(cursor.getString(cursor.getColumnIndex("uid")));
		buddyInfo.setNid(cursor.getString(cursor.getColumnIndex("nid")));
		buddyInfo.setName(cursor.getString(cursor.getColumnIndex("name")));
		buddyInfo.setNick(cursor.getString(cursor.getColumnIndex("nick")));
		buddyInfo.setVer(cursor.getInt(cursor.getColumnIndex("ver")));
		buddyInfo.setUserName(cursor.getString(cursor.getColumnIndex("userName")));
		buddyInfo.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
		buddyInfo.setType(cursor.getInt(cursor.getColumnIndex("type")));
		buddyInfo.setFup(cursor.getInt(cursor.getColumnIndex("fup")));
		
		return buddyInfo;
	}
	
	/**
	 * 查找所有BuddyInfo
	 */
	public ArrayList<BuddyInfo> queryAll(SQLiteDatabase db) {
		// Returned even when the query fails or finds nothing, so callers get an empty list rather
		// than null.
		ArrayList<BuddyInfo> endpoints = new ArrayList<BuddyInfo>();
		try {
			cursor = db.rawQuery("select * from tab_buddy", new String[] {});
			if (null == cursor) { //查看返回的结果
				ToastLog.logDebug("BuddyInfoService"," queryByUserName cursor is null !!! ");
			} else {
			    if (cursor.getCount() > 0) {
			    	while(cursor.moveToNext()) {
				    	endpoints.add(toBuddyInfo(cursor));
				    }
			    } else {
			    	// Closes an empty result early; the finally block still runs closeCursor,
			    	// which also clears the field.
			    	cursor.close();
			    }
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			this.closeCursor();
		}
		return endpoints;
	}

 }

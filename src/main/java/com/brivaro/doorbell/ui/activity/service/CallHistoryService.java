/*
 * Stores and reads call records in tab_call_history for each account. A helper built from the
 * context supplies the database on each call, and queries share one cursor field that is closed in
 * a finally block. clearFeedTable empties the table and then resets its AUTOINCREMENT counter.
 */
package com.brivaro.doorbell.ui.activity.service;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.brivaro.doorbell.database.SqliteOpenHelper;
import com.brivaro.doorbell.entity.CallHistory;

import java.util.ArrayList;

public class CallHistoryService {
	private SqliteOpenHelper mOpenHelper;
	private SQLiteDatabase db;
	private Cursor cursor;
	private Context ctx;

	public CallHistoryService(Context c) {
		ctx = c;
		open();
	}

	public CallHistoryService open() throws SQLiteException {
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
	 * The userName argument, not the record, sets the account column; returns the new row id as
	 * int, or -1 on failure.
	 */
	public int insert(CallHistory info, String userName) {
		db = mOpenHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("devNick", info.getDevNick());
		values.put("time", info.getTime());
		values.put("type", info.getType());
		values.put("status", info.getStatus());
		values.put("uid", info.getUid());
		values.put("userName", userName);
		return (int) db.insert("tab_call_history", null, values);
	}
	/**
	 * 查询所有呼叫记录
	 * @param userName
	 * @return
	 */
	public ArrayList<CallHistory> selectAll(String userName,String uid) {
		// Lists one device's calls for the account with the newest time first; after an exception
		// the rows read so far are still returned, so the result is never null.
		ArrayList<CallHistory> infos = new ArrayList<CallHistory>();
		db = mOpenHelper.getReadableDatabase();
		try {
			cursor = db.rawQuery("select * from tab_call_history where userName = ? and uid = ? order by time desc", new String[]{userName,uid});
			while (cursor.moveToNext()) {
				CallHistory info = new CallHistory();
				info.set_id(cursor.getInt(cursor
						.getColumnIndex("_id")));
				info.setDevNick(cursor.getString(cursor
						.getColumnIndex("devNick")));
				info.setTime(cursor.getString(cursor
						.getColumnIndex("time")));
				info.setUserName(cursor.getString(cursor
						.getColumnIndex("userName")));
				info.setType(cursor.getInt(cursor
						.getColumnIndex("type")));
				info.setStatus(cursor.getInt(cursor
						.getColumnIndex("status")));
				info.setUid(cursor.getString(cursor
						.getColumnIndex("uid")));
				infos.add(info);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			closeCursor();
		}

		return infos;
	}

	/**
	 * The int id is bound as a string; true only when a row of that account with that _id was
	 * removed.
	 */
	public boolean deleteById(String userName,int id) {
		db = mOpenHelper.getWritableDatabase();
		return db.delete("tab_call_history", "userName= ? and _id = ?",
				new String[] { userName ,String.valueOf(id)}) > 0;
	}

	public boolean deleteByUid(String userName,String uid) {
		db = mOpenHelper.getWritableDatabase();
		return db.delete("tab_call_history", "userName= ? and uid = ?",
				new String[] { userName ,uid}) > 0;
	}

	/**
	 * Matches on the stored devNick text, so every record of the account saved under that nick is
	 * deleted, whatever its uid.
	 */
	public boolean deleteByNick(String userName,String nick) {
		db = mOpenHelper.getWritableDatabase();
		return db.delete("tab_call_history", "userName= ? and devNick = ?",
				new String[] { userName ,nick}) > 0;
	}

	/**
	 * Deletes the history of every account, then revertSeq sets seq to 0 so the next _id starts at
	 * 1.
	 */
	public void clearFeedTable() {
		db = mOpenHelper.getWritableDatabase();
		String sql = "DELETE FROM tab_call_history;";
		db.execSQL(sql);
		revertSeq();
	}

	private void revertSeq() {
		db = mOpenHelper.getWritableDatabase();
		String sql = "update sqlite_sequence set seq=0 where name='tab_call_history'";
		db.execSQL(sql);
	}
}

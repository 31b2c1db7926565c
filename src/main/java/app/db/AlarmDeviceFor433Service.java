/*
 * Repairs the alarmDateTime column of tab_smart_lock_message: every row is first read into a
 * SmartLockMessageInfo list through the shared cursor field, then each row whose alarmDateTime is
 * blank gets the startOfDay value of its time column, written back by _id. Reading and updating
 * run inside one transaction on the caller's database, so an exception while updating leaves every
 * row as it was.
 */
package app.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brivaro.doorbell.entity.SmartLockMessageInfo;

import org.apache.commons.lang3.StringUtils;

import java.util.ArrayList;
import java.util.Date;

import app.log.ToastLog;
import app.util.DateUtils;

public class AlarmDeviceFor433Service {
	private final String tag = "AlarmDeviceFor433Service";
	private final Context context;
	/**
	 * Holds the open query result between rawQuery in fixAlarmDateTimes and closeCursor, which
	 * closes it and resets it to null.
	 */
	private Cursor cursor = null;
	
	public AlarmDeviceFor433Service(Context context) {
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
	 * Copies the row at the cursor's current position, so the caller must have moved the cursor
	 * onto a row first.
	 */
	private SmartLockMessageInfo toAlarmDevice(Cursor cursor) {
		SmartLockMessageInfo smartLockMessageInfo = new SmartLockMessageInfo();
		smartLockMessageInfo.setId(cursor.getInt(cursor.getColumnIndex("_id")));
		smartLockMessageInfo.setLid(cursor.getString(cursor.getColumnIndex("lid")));
		smartLockMessageInfo.setOid(cursor.getString(cursor.getColumnIndex("oid")));
		smartLockMessageInfo.setTime(cursor.getString(cursor.getColumnIndex("time")));
		smartLockMessageInfo.setCreateTime(cursor.getString(cursor.getColumnIndex("create_time")));
		smartLockMessageInfo.setP1Num(cursor.getInt(cursor.getColumnIndex("p1_num")));
		smartLockMessageInfo.setP1Type(cursor.getInt(cursor.getColumnIndex("p1_type")));
		smartLockMessageInfo.setP2Num(cursor.getInt(cursor.getColumnIndex("p2_num")));
		smartLockMessageInfo.setP2Type(cursor.getInt(cursor.getColumnIndex("p2_type")));
		smartLockMessageInfo.setState(cursor.getInt(cursor.getColumnIndex("state")));
		smartLockMessageInfo.setUserName(cursor.getString(cursor.getColumnIndex("userName")));
		smartLockMessageInfo.setBid(cursor.getString(cursor.getColumnIndex("bid")));
		smartLockMessageInfo.setAlarmDateTime(cursor.getString(cursor.getColumnIndex("alarmDateTime")));
		
		return smartLockMessageInfo;
	}

	public void fixAlarmDateTimes(SQLiteDatabase db) {
		db.beginTransaction();
		try {
			ArrayList<SmartLockMessageInfo> lockMsgList = new ArrayList<SmartLockMessageInfo>();
			// A failure while reading is only printed; the loop below then runs on whatever rows
			// were read before it, possibly none.
			try {
				cursor = db.rawQuery("select * from tab_smart_lock_message", new String[] {});
				if (cursor.getCount() == 0) {
					ToastLog.logDebug(tag, " selectAll cursor getCount == 0 !! ");
				}
				while (cursor.moveToNext()) {
					lockMsgList.add(toAlarmDevice(cursor));
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				closeCursor();
			}

			for (SmartLockMessageInfo smartDevStatusInfo : lockMsgList) {
				
				if(StringUtils.isBlank(smartDevStatusInfo.getAlarmDateTime())){
					String time = smartDevStatusInfo.getTime();
					// time must hold epoch milliseconds as decimal text; a null or non-numeric
					// value throws, the outer catch skips setTransactionSuccessful, and
					// endTransaction rolls back the updates already made.
					Date messageDate = new Date(Long.valueOf(time));
					messageDate = DateUtils.startOfDay(messageDate); 
					time = String.valueOf(messageDate.getTime());
					
					//update alarmDateTime
					db.execSQL("update tab_smart_lock_message set alarmDateTime= ? where _id = ? ",
							new String[] { time, String.valueOf(smartDevStatusInfo.getId()) });
				} else {
					ToastLog.logInfo("", "AlarmDateTimeTest, lockMsg alarmDateTime is Not Null...");
				}
				
			}

			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
	}

}

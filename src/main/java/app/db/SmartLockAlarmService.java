/*
 * Repairs the alarmDateTime column of tab_smart_lock_alarm in one transaction: every row is read,
 * and each row with a blank alarmDateTime receives the startOfDay value of its time column,
 * written back by _id. Rows travel as SmartDevStatusInfo objects whose fields carry other columns
 * under unrelated names.
 */
package app.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brivaro.doorbell.entity.SmartDevStatusInfo;

import org.apache.commons.lang3.StringUtils;

import java.util.ArrayList;
import java.util.Date;

import app.log.ToastLog;
import app.util.DateUtils;

public class SmartLockAlarmService {
	private final String tag = "SmartLockAlarmService";
	private final Context context;
	private Cursor cursor = null;
	
	public SmartLockAlarmService(Context context) {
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
	 * Column to field mapping: _id goes to state, aid to sid, lid to hint, time to nick, alarm to
	 * type, userName to icon, bid to label and alarmDateTime to statusText; fixAlarmDateTimes
	 * relies on exactly this mapping.
	 */
	private SmartDevStatusInfo toSmartLockAlarm(Cursor cursor) {
		SmartDevStatusInfo smartDevStatusInfo  = new SmartDevStatusInfo();
		//Return Row ID
		smartDevStatusInfo.setState(cursor.getInt(cursor.getColumnIndex("_id")));  
		smartDevStatusInfo.setSid(cursor.getString(cursor.getColumnIndex("aid")));
		smartDevStatusInfo.setHint(cursor.getString(cursor.getColumnIndex("lid")));
		smartDevStatusInfo.setNick(cursor.getString(cursor.getColumnIndex("time")));
		smartDevStatusInfo.setType(cursor.getInt(cursor.getColumnIndex("alarm")));
		smartDevStatusInfo.setIcon(cursor.getString(cursor.getColumnIndex("userName")));
		smartDevStatusInfo.setLabel(cursor.getString(cursor.getColumnIndex("bid")));
		smartDevStatusInfo.setStatusText(cursor.getString(cursor.getColumnIndex("alarmDateTime")));
		
		return smartDevStatusInfo;
	}

	public void fixAlarmDateTimes(SQLiteDatabase db) {
		db.beginTransaction();
		try {
			ArrayList<SmartDevStatusInfo> lockAlarmList = new ArrayList<SmartDevStatusInfo>();
			try {
				// Read failures are only printed; the loop then works on the rows read before the
				// failure.
				cursor = db.rawQuery("select * from tab_smart_lock_alarm", new String[] {});
				if (cursor.getCount() == 0) {
					ToastLog.logDebug(tag, " selectAll cursor getCount == 0 !! ");
				}
				while (cursor.moveToNext()) {
					lockAlarmList.add(toSmartLockAlarm(cursor));
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				closeCursor();
			}

			for (SmartDevStatusInfo SmartDevStatusInfo : lockAlarmList) {
				String alarmDateTime = SmartDevStatusInfo.getStatusText();
				if(StringUtils.isBlank(alarmDateTime)){
					String time = SmartDevStatusInfo.getNick();
					// nick carries the time column as epoch milliseconds; an unparsable value
					// throws, setTransactionSuccessful is skipped, and endTransaction rolls back
					// all updates.
					Date messageDate = new Date(Long.valueOf(time));
					messageDate = DateUtils.startOfDay(messageDate); 
					time = String.valueOf(messageDate.getTime());
					
					//update alarmDateTime
					db.execSQL("update tab_smart_lock_alarm set alarmDateTime= ? where _id = ? ",
							new String[] { time, String.valueOf(SmartDevStatusInfo.getState()) });
				} else {
					ToastLog.logInfo("", "AlarmDateTimeTest, lockAlarm alarmDateTime is Not Null...");
				}
			}

			// Reached only if every update succeeded; otherwise the transaction is rolled back.
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
	}

}

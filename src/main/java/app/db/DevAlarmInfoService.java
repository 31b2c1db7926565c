/*
 * Repairs the alarmDateTime column of tab_devalarminfo: all rows are read into DevAlarmInfo
 * objects, then each row with a blank alarmDateTime receives the startOfDay value of its time
 * column. Unlike the other repair services, rows are updated by aid rather than _id. Everything
 * runs in one transaction on the caller's database, committed only if the loop finishes without an
 * exception.
 */
package app.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brivaro.doorbell.entity.DevAlarmInfo;

import org.apache.commons.lang3.StringUtils;

import java.util.ArrayList;
import java.util.Date;

import app.log.ToastLog;
import app.util.DateUtils;

public class DevAlarmInfoService {
	private final String tag = "DevAlarmInfoService";
	private final Context context;
	private Cursor cursor = null;
	
	public DevAlarmInfoService(Context context) {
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
	 * Reads columns by name from the cursor's current row; createTime feeds setCreate and isdelete
	 * feeds setIsDelete.
	 */
	private DevAlarmInfo toDevAlarmInfo(Cursor cursor) {
		DevAlarmInfo devAlarmInfo = new DevAlarmInfo();
		//Return Row ID
		devAlarmInfo.setId(cursor.getInt(cursor.getColumnIndex("_id"))); 
		devAlarmInfo.setNid(cursor.getString(cursor.getColumnIndex("nid")));
		devAlarmInfo.setBid(cursor.getString(cursor.getColumnIndex("bid")));
		devAlarmInfo.setUid(cursor.getString(cursor.getColumnIndex("uid")));
		devAlarmInfo.setType(cursor.getInt(cursor.getColumnIndex("type")));
		devAlarmInfo.setTime(cursor.getString(cursor.getColumnIndex("time")));
		devAlarmInfo.setCreate(cursor.getString(cursor.getColumnIndex("createTime")));
		devAlarmInfo.setNick(cursor.getString(cursor.getColumnIndex("nick")));
		devAlarmInfo.setToken(cursor.getString(cursor.getColumnIndex("token")));
		devAlarmInfo.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
		devAlarmInfo.setAid(cursor.getString(cursor.getColumnIndex("aid")));
		devAlarmInfo.setFid(cursor.getString(cursor.getColumnIndex("fid")));
		devAlarmInfo.setPvid(cursor.getString(cursor.getColumnIndex("pvid")));
		devAlarmInfo.setImagePath(cursor.getString(cursor.getColumnIndex("imagePath")));
		devAlarmInfo.setUserName(cursor.getString(cursor.getColumnIndex("userName")));
		devAlarmInfo.setIsDelete(cursor.getInt(cursor.getColumnIndex("isdelete")));
		devAlarmInfo.setAlarmDevSn(cursor.getString(cursor.getColumnIndex("alarmDevSn")));
		devAlarmInfo.setAlarmDateTime(cursor.getString(cursor.getColumnIndex("alarmDateTime")));
		return devAlarmInfo;
	}

	public void fixAlarmDateTimes(SQLiteDatabase db) {
		 db.beginTransaction(); 
		try {	
			ArrayList<DevAlarmInfo> devAlarmList = new ArrayList<DevAlarmInfo>();
			// A query failure is only printed; processing continues with the rows collected so
			// far, possibly none.
			try {
				cursor = db.rawQuery("select * from tab_devalarminfo", new String[] {});
				if (cursor.getCount() == 0) {
					ToastLog.logDebug(tag, " selectAll cursor getCount == 0 !! ");  
				} 
				while (cursor.moveToNext()) {
					devAlarmList.add(toDevAlarmInfo(cursor));
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				closeCursor();
			}
			
			for (DevAlarmInfo devAlarm : devAlarmList) {
				String alarmDateTime = devAlarm.getAlarmDateTime();
				if(StringUtils.isBlank(alarmDateTime)){
					
					
					String time = devAlarm.getTime();
					// time is parsed as epoch milliseconds; a null or non-numeric value throws,
					// which skips setTransactionSuccessful so that endTransaction rolls back every
					// update made so far.
					Date messageDate = new Date(Long.valueOf(time));
					messageDate = DateUtils.startOfDay(messageDate); 
					time = String.valueOf(messageDate.getTime());
					
					// Matches by aid, so if several rows share one aid, each blank row's iteration
					// rewrites all of them and the value from the last such row remains.
					db.execSQL("update tab_devalarminfo set alarmDateTime= ? where aid = ? ",
							new String[] { time, devAlarm.getAid() });
				} else {
					ToastLog.logInfo("", "AlarmDateTimeTest, PIR alarmDateTime is Not Null...");
					ToastLog.logInfo("", "AlarmDateTimeTest, PIR alarmDateTime2222: ",alarmDateTime);
				}
			}
			
			// Reached only when no exception escaped the loop; without it endTransaction discards
			// the updates.
			db.setTransactionSuccessful(); 
		}catch (Exception e) {
			e.printStackTrace();
		}finally {  
			db.endTransaction();  
		}
	}

}

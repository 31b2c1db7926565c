/*
 * Keeps per-device alarm settings (sense sensitivity, sense time, ringtone, volume) in
 * tab_device_alarm_settings, keyed by the device uid column. updateDevAlarmSetting is the upsert
 * entry point: it looks up the uid through queryByDevSn and then calls insert or updateByDevSn.
 * Like the other services it shares one helper, one db field and one cursor field across its
 * methods, and each query closes its cursor in a finally block.
 */
package com.brivaro.doorbell.ui.activity.service;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.brivaro.doorbell.database.SqliteOpenHelper;
import com.brivaro.doorbell.entity.DeviceAlarmSettings;
import com.brivaro.doorbell.tools.file.Helper;

public class DeviceAlarmSettingsService {

    private SqliteOpenHelper mOpenHelper;
    private SQLiteDatabase db;
    private Cursor cursor;
    private Context ctx;

    public DeviceAlarmSettingsService(Context ctx) {
        super();
        this.ctx = ctx;
        // Creates the helper before any method dereferences mOpenHelper.
        open();
    }

    /**
     * 创建数据库帮助类
     * @throws SQLiteException
     */
    public DeviceAlarmSettingsService open() throws SQLiteException {
        mOpenHelper = new SqliteOpenHelper(ctx);
        return this;
    }

    /**
     * 关闭游标
     */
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

    /**
     * 关闭数据库
     */
    public void closeDB(){
        if (db != null && db.isOpen()) {
            db.close();
            db = null;
        }
    }

    /**
     * 向设备告警设置表插入数据
     *
     * @param deviceAlarmSettings
     * @param uid
     */
    public boolean insert(DeviceAlarmSettings deviceAlarmSettings, String uid) {
        boolean flag = false;
        db = mOpenHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("uid", uid);
        values.put("sense_sensitivity", deviceAlarmSettings.getSense_sensitivity());
        values.put("sense_time", deviceAlarmSettings.getSense_time());
        values.put("ringtone", deviceAlarmSettings.getRingtone());
        values.put("volume", deviceAlarmSettings.getVolume());
        // SQLiteDatabase.insert returns the new row id, or -1 on failure, so only a positive id
        // counts as success.
        if(db.insert("tab_device_alarm_settings", null, values)>0){
            flag = true;
        }
        return flag;
    }

    /**
     * 根据设备ID查询设备告警设置具体信息
     *
     * @param deviceSN
     */
    public DeviceAlarmSettings queryByDevSn(String deviceSN){
        db = mOpenHelper.getReadableDatabase();
        DeviceAlarmSettings deviceAlarmSettings = null;
        try{
            String sql = "select * from tab_device_alarm_settings where uid = ?";

            cursor = db.rawQuery(sql, new String[]{deviceSN});
            // Only the first row for the uid is read; if the uid has no row the result stays null.
            if (cursor.moveToNext()) {
                deviceAlarmSettings = new DeviceAlarmSettings();
                deviceAlarmSettings.setId(cursor.getInt(cursor.getColumnIndex("_id")));
                deviceAlarmSettings.setUid(cursor.getString(cursor.getColumnIndex("uid")));
                deviceAlarmSettings.setSense_time(cursor.getString(cursor.getColumnIndex("sense_time")));
                deviceAlarmSettings.setSense_sensitivity(cursor.getString(cursor.getColumnIndex("sense_sensitivity")));
                deviceAlarmSettings.setRingtone(cursor.getString(cursor.getColumnIndex("ringtone")));
                deviceAlarmSettings.setVolume(cursor.getString(cursor.getColumnIndex("volume")));
            }
        } catch (Exception e) {
            // A failed query is reported the same way as a missing row, which sends
            // updateDevAlarmSetting into insert.
            deviceAlarmSettings = null;
        } finally {
            closeCursor();
        }
        return deviceAlarmSettings;
    }

    /**
     * 更新或插入一条新的设备报警设置表项
     * @param settings
     * @param uid
     */
    public void updateDevAlarmSetting(DeviceAlarmSettings settings, String uid) {
        // The existence check decides insert or update, so one uid normally ends up with a single
        // settings row.
        DeviceAlarmSettings storedSettings = queryByDevSn(uid);
        if(storedSettings==null){
           boolean inserted = insert(settings, uid);
            Helper.showLog("DeviceAlarmSettingsService", "updateDevAlarmSetting insert bo: "+inserted);
        }else{
            boolean updated = updateByDevSn(settings, uid);
            Helper.showLog("DeviceAlarmSettingsService", "updateDevAlarmSetting updateByDevSn bo: "+updated);
            // Re-reads the row after the update only to log what is now stored.
            storedSettings = queryByDevSn(uid);
            Helper.showLog("DeviceAlarmSettingsService","queryByDevSn settings.toString: "+storedSettings.toString());
        }
    }

    /**
     * 根据设备ID更新数据
     * @param deviceAlarmSettings
     * @param deviceSN
     */
    public boolean updateByDevSn(DeviceAlarmSettings deviceAlarmSettings, String deviceSN){
        boolean flag = false;
        db = mOpenHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        // uid is written back with the same value used in the where clause, so the key does not
        // change.
        values.put("uid", deviceSN);
        values.put("sense_sensitivity", deviceAlarmSettings.getSense_sensitivity());
        values.put("sense_time", deviceAlarmSettings.getSense_time());
        values.put("ringtone", deviceAlarmSettings.getRingtone());
        values.put("volume", deviceAlarmSettings.getVolume());
        // Returns true when at least one row with this uid was changed; with no row it returns
        // false and inserts nothing.
        if(db.update("tab_device_alarm_settings", values, "uid = ?", new String[]{deviceSN})>0){
            flag = true;
        }
        return flag;
    }
 }

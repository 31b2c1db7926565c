/*
 * Caches device status details (battery, storage, Wi-Fi, versions, alarm switch and light) in
 * tab_device_details, with one row expected per device uid. updateDevDetails writes a whole
 * record, inserting when queryByDevSn finds no row for the uid and otherwise calling update. The
 * single-column update methods change one field of an existing row with execSQL and never insert,
 * so they change nothing until a full record has been stored. All methods share the helper, db and
 * cursor fields, and each query closes its cursor in a finally block.
 */
package com.brivaro.doorbell.ui.activity.service;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.brivaro.doorbell.database.SqliteOpenHelper;
import app.data.entity.DeviceDetailsInfo2;
import com.brivaro.doorbell.tools.file.Helper;

public class DeviceDetailsService {
    private SqliteOpenHelper mOpenHelper;
    private SQLiteDatabase db;
    private final String TAG = "DeviceDetailsService";

    private Cursor cursor;//查询

    private Context ctx;

    public DeviceDetailsService(Context ctx) {
        super();
        this.ctx = ctx;

        // Builds the helper before any method uses mOpenHelper.
        open();
    }


    /**
     * 创建数据库帮助类
     * @throws SQLiteException
     */
    public DeviceDetailsService open() throws SQLiteException {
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
     * 更新或插入一条新的设备表项
     * @param deviceDetails
     * @param deviceSN
     */
    public void updateDevDetails(DeviceDetailsInfo2 deviceDetails, String deviceSN) {
        // A null result, whether no row or a query error, sends the record to insert; otherwise
        // every column is overwritten through update.
        DeviceDetailsInfo2 devDetail = queryByDevSn(deviceSN);
        if(devDetail==null){
           boolean inserted = insert(deviceDetails, deviceSN);
            Helper.showLog(TAG, " updateDevDetails insert bo: "+inserted);
        }else{
            boolean updated = update(deviceDetails, deviceSN);
            Helper.showLog(TAG, " updateDevDetails update bo: "+updated);
        }
    }

    /**
     * 插入设备相关信息到设备详情数据库中
     *
     * @param deviceDetails
     * @param deviceSN
     */
    public boolean insert(DeviceDetailsInfo2 deviceDetails, String deviceSN){
        // Unlike update, insert writes the uid column, which is the only point where a device's
        // row gets its key.
        db = mOpenHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("uid", deviceSN);
        values.put("battery_level", deviceDetails.getBatteryLevel());
        values.put("battery_status", deviceDetails.getBatteryStatus());
        values.put("storage_free_size", deviceDetails.getStorageFreeSize());
        values.put("storage_total_size", deviceDetails.getStorageTotalSize());
        values.put("wifi_config", deviceDetails.getWifiConfig());
        values.put("wifi_level", deviceDetails.getWifiLevel());
        values.put("hw_version", deviceDetails.getHwVersion());
        values.put("sw_version", deviceDetails.getSwVersion());
        values.put("alarm", deviceDetails.getAlarm());
        values.put("db_light", deviceDetails.getDbLight());
        // The long row id is narrowed to int; SQLiteDatabase.insert gives -1 on failure, so that
        // case returns false.
        int rowId = (int) db.insert("tab_device_details", null, values);

        if (rowId > 0) return true;
        else
            return false;
    }

    /**
     * 更新设备相关信息到设备详情数据库中
     *
     * @param deviceDetails
     * @param deviceSN
     */
    public boolean update(DeviceDetailsInfo2 deviceDetails, String deviceSN){
        // uid is left out of the values because it is the where key, so an update never moves a
        // row to another device.
        db = mOpenHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("battery_level", deviceDetails.getBatteryLevel());
        values.put("battery_status", deviceDetails.getBatteryStatus());
        values.put("storage_free_size", deviceDetails.getStorageFreeSize());
        values.put("storage_total_size", deviceDetails.getStorageTotalSize());
        values.put("wifi_config", deviceDetails.getWifiConfig());
        values.put("wifi_level", deviceDetails.getWifiLevel());
        values.put("hw_version", deviceDetails.getHwVersion());
        values.put("sw_version", deviceDetails.getSwVersion());
        values.put("alarm", deviceDetails.getAlarm());
        values.put("db_light", deviceDetails.getDbLight());
        // A deviceSN with no row changes 0 rows, so update returns false without creating a row.
        int updatedRows = db.update("tab_device_details", values, "uid = ? ", new String[]{deviceSN});
        if (updatedRows <= 0) {
            return false;
        }
        return true;
    }

    /**
     * 根据设备ID查询设备具体信息
     *
     * @param deviceSN
     */
    public DeviceDetailsInfo2 queryByDevSn(String deviceSN){
        db = mOpenHelper.getReadableDatabase();
        DeviceDetailsInfo2 deviceDetails = null;
        try{
            String sql = "select * from tab_device_details where uid = ?";

            cursor = db.rawQuery(sql, new String[]{deviceSN});
            if (cursor.moveToNext()) {
                deviceDetails = new DeviceDetailsInfo2();
                // _id is read as an int and widened to long for the setter.
                deviceDetails.setId((long) cursor.getInt(cursor.getColumnIndex("_id")));
                // The stored uid is copied into the object's bid field.
                deviceDetails.setBid(cursor.getString(cursor.getColumnIndex("uid")));
                deviceDetails.setBatteryLevel(cursor.getString(cursor.getColumnIndex("battery_level")));
                deviceDetails.setBatteryStatus(cursor.getInt(cursor.getColumnIndex("battery_status")));
                deviceDetails.setStorageTotalSize(cursor.getString(cursor.getColumnIndex("storage_total_size")));
                deviceDetails.setStorageFreeSize(cursor.getString(cursor.getColumnIndex("storage_free_size")));
                deviceDetails.setWifiConfig(cursor.getString(cursor.getColumnIndex("wifi_config")));
                deviceDetails.setWifiLevel(cursor.getString(cursor.getColumnIndex("wifi_level")));
                deviceDetails.setHwVersion(cursor.getString(cursor.getColumnIndex("hw_version")));
                deviceDetails.setSwVersion(cursor.getString(cursor.getColumnIndex("sw_version")));
                deviceDetails.setAlarm(cursor.getInt(cursor.getColumnIndex("alarm")));
                deviceDetails.setDbLight(cursor.getInt(cursor.getColumnIndex("db_light")));
            }
        } catch (Exception e) {
            deviceDetails = null;
        } finally {
            closeCursor();
        }
        return deviceDetails;
    }

    /**
     * 查询设备报警开关状况
     * @param deviceSN 设备ID
     * @return 报警开关值，查询不到时为0
     */
    public int queryAlarmIsEnable(String deviceSN){
        db = mOpenHelper.getReadableDatabase();
        int enable = 0;
        try{
            String sql = "select * from tab_device_details where uid = ?";

            cursor = db.rawQuery(sql, new String[]{deviceSN});
            if (cursor.moveToNext()) {
                // Returns the raw alarm column value, or 0 when no row exists for deviceSN.
                enable = cursor.getInt(cursor.getColumnIndex("alarm"));
            }
        } catch (Exception e) {
            // This return still runs closeCursor in the finally block before leaving, and gives 0
            // unless the value was already read.
            return enable;
        } finally {
            closeCursor();
        }
        return enable;
    }
    
    
    /**
     * 根据设备ID更新设备告警开关状况
     *
     * @param status
     * @param deviceSN
     */
    public void updateAlarmStatus(int status, String deviceSN){
        db = mOpenHelper.getWritableDatabase();
        String sql = "update tab_device_details set alarm= ? where uid = ? ";
        
        // execSQL reports no row count, so a deviceSN without a row fails silently; the same holds
        // for each single-column update below.
        db.execSQL(sql, new Object[]{String.valueOf(status), deviceSN});
    }

    /**
     * 根据设备ID更新设备wifi配置
     *
     * @param wifi_config
     * @param deviceSN
     */
    public void updateWifiConfig(String wifi_config, String deviceSN){
        db = mOpenHelper.getWritableDatabase();
        String sql = "update tab_device_details set wifi_config= ? where uid = ? ";
        
        // String.valueOf on a null String gives the text "null", so a null wifi_config is stored
        // as that text rather than SQL NULL.
        db.execSQL(sql, new Object[]{String.valueOf(wifi_config), deviceSN});
    }


    /**
     * 根据设备ID更新设备电池电量
     *
     * @param batteryLevel
     * @param deviceSN
     */
    public void updateBatteryLevel(int batteryLevel, String deviceSN){
        db = mOpenHelper.getWritableDatabase();
        String sql = "update tab_device_details set battery_level= ? where uid = ? ";
        
        // The int is bound as its decimal text, for example 85 becomes "85", which queryByDevSn
        // reads back with getString.
        db.execSQL(sql, new Object[]{String.valueOf(batteryLevel), deviceSN});
    }

    /**
     * 根据设备ID更新设备wifi信号强度
     *
     * @param wifiLevel
     * @param deviceSN
     */
    public void updateWifiLevel(int wifiLevel, String deviceSN){
        db = mOpenHelper.getWritableDatabase();
        String sql = "update tab_device_details set wifi_level= ? where uid = ? ";
        
        db.execSQL(sql, new Object[]{String.valueOf(wifiLevel), deviceSN});
    }
    
    /**
     * 根据设备ID更新设备电池状态
     *
     * @param batteryStatus
     * @param deviceSN
     */
    public void updateBatteryStatus(int batteryStatus, String deviceSN){
        db = mOpenHelper.getWritableDatabase();
        String sql = "update tab_device_details set battery_status= ? where uid = ? ";
        
        // This is the only setter that binds its value as an Integer rather than as text;
        // queryByDevSn reads the column with getInt.
        db.execSQL(sql, new Object[]{batteryStatus, deviceSN});
    }

    /**
     * 根据设备ID更新设备存储剩余空间
     *
     * @param storageFreeSize
     * @param deviceSN
     */
    public void updateStorageSpace(int storageFreeSize, String deviceSN){
        db = mOpenHelper.getWritableDatabase();
        String sql = "update tab_device_details set storage_free_size= ? where uid = ? ";

        // The free size is stored as decimal text, matching the getString read of
        // storage_free_size in queryByDevSn.
        db.execSQL(sql, new Object[]{String.valueOf(storageFreeSize), deviceSN});
    }

    /**
     * 根据设备ID更新设备灯的状态
     *
     * @param devLightStatus
     * @param deviceSN
     */
    public void updateDevLightStatus(int devLightStatus, String deviceSN){
        db = mOpenHelper.getWritableDatabase();
        String sql = "update tab_device_details set db_light= ? where uid = ? ";

        // Stores the light state as text; queryByDevSn reads db_light back with getInt.
        db.execSQL(sql, new Object[]{String.valueOf(devLightStatus), deviceSN});
    }

 }

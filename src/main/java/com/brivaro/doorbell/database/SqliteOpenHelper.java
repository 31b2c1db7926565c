/*
 * Manages the app's local SQLite database: it defines seven tables as SQL strings, creates them
 * all on first open and migrates them when the stored schema version is older than the requested
 * one. The no-argument-path constructor fixes the file name and schema version 9, while the other
 * lets the caller choose both. Migration is stepwise only from version 8 to 9. Any other starting
 * point, or a migration that doesn't reach the requested version, drops every table and rebuilds
 * the current schema, which discards all stored rows.
 */
package com.brivaro.doorbell.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.brivaro.doorbell.tools.wificonnection.StringHandler;
import com.brivaro.garvetia.utils.ELog;

/**
 * The framework calls onCreate when the database file is new and onUpgrade when the stored version
 * is lower than the one passed to the constructor.
 */
public class SqliteOpenHelper extends SQLiteOpenHelper {

    /**
     * Log
     */
    static final String TAG = "DBHelper";

    // 数据库名称
    private static final String DB_NAME = "com.brivaro.doorphone.db";
    // 数据库版本
    private static final int DB_VERSION = 9;

    /**
     * Table
     */
    public static final String TAB_LOGIN_USERINFO = "tab_login_userinfo";
    /**
     * Table names are public so other classes can build queries against the same names that
     * onCreate and onUpgrade use.
     */
    public static final String TAB_BUDDYINFO = "tab_buddy";
    public static final String TAB_DEVICE_ALARM_SETTINGS = "tab_device_alarm_settings";
    public static final String TAB_DEVICE_DETAILS = "tab_device_details";
    public static final String TAB_CALL_HISTORY = "tab_call_history";

    // 告警信息表
    public static final String TAB_ALARMINFO = "tab_devalarminfo";
    /**
     * This table holds alarm download bookkeeping: a time window, a user, and limit, max and
     * offset counters.
     */
    public static final String TAB_ALARMINFO_DOWNLOAD = "tab_devalarminfo_download";

    /*——————————————————————————————————————   创   表   ——————————————————————————————————————*/

    // 登录用户实体表
    private final String CREATE_TAB_LOGIN_USERINFO =
            "CREATE TABLE " + TAB_LOGIN_USERINFO + " (_id integer primary key autoincrement, "
                    + "userIsLogined integer, "   // 用户是否登录
                    + "passIsMd5 integer, "       // 密码是否MD5
                    + "userName varchar(255), "   // 用户名
                    + "email varchar(255), "      // 邮箱
                    + "loginTime varchar(255), "  // 上次登录时间
                    + "passWdForDisplay varchar(255), " // 登录密码(显示)
                    + "passWord varchar(255)"     // 密码(原始)
                    + ");";

    /**
     * Only _id is a key, and nothing is marked unique. Inserting the same uid twice therefore
     * produces two rows, and callers must update or delete to avoid duplicates.
     */
    private final String CREATE_TAB_BUDDYINFO =
            "create table " + TAB_BUDDYINFO + " (_id Integer primary key autoincrement,"
                    + "uid varchar(255), "
                    + "nid varchar(255), "
                    + "name varchar(255),"
                    + "fup Integer,"
                    + "status Integer,"
                    + "pir Integer,"
                    + "nick varchar(255),"
                    + "userName varchar(255),"
                    + "ver Integer,"
                    + "type Integer,"
                    + "version Integer"
                    + ");";

    // 告警信息表
    private final String CREATE_TAB_ALARMINFO =
            "CREATE TABLE " + TAB_ALARMINFO + " (_id Integer PRIMARY KEY autoincrement,"
                    + "aid varchar(255),"
                    + "uid varchar(255), "
                    + "fid varchar(255), "
                    + "token varchar(255), "
                    + "nick varchar(255), "
                    + "devsn varchar(255), "
                    + "imagePath varchar(255), "
                    + "type Integer,"
                    + "status Integer,"
                    + "isdelete Integer,"
                    + "userName varchar(255), "
                    + "time varchar(255)"
                    + ");";

    //告警下载信息
    private final String CREATE_TAB_ALARMINFO_DOWNLOAD =
            "CREATE TABLE " + TAB_ALARMINFO_DOWNLOAD + " (_id Integer PRIMARY KEY autoincrement,"
                    + "start_time varchar(255),"
                    + "end_time varchar(255),"
                    + "user_name varchar(255), "
                    + "dev_limit Integer,"
                    + "max Integer,"
                    + "offest Integer"
                    + ");";

    /**
     * All four alarm settings are stored as text columns. Integer values are written and read back
     * as strings.
     */
    private final String CREATE_TAB_DEVICE_ALARM_SETTINGS =
            "create table " + TAB_DEVICE_ALARM_SETTINGS + " (_id integer primary key autoincrement, "
                    + "uid varchar(255), "
                    + "sense_sensitivity varchar(255), "
                    + "sense_time varchar(255), "
                    + "volume varchar(255), "
                    + "ringtone varchar(255)"
                    + "); ";

    /**
     * Sizes, levels and versions are stored as text, while battery_status, alarm and db_light are
     * integers.
     */
    private final String CREATE_TAB_DEVICE_DETAILS =
            "create table " + TAB_DEVICE_DETAILS + " (_id integer primary key autoincrement, "
                    + "uid varchar(255), "
                    + "battery_level varchar(255), "
                    + "battery_status Integer, "
                    + "storage_free_size varchar(255), "
                    + "storage_total_size varchar(255), "
                    + "wifi_config varchar(255), "
                    + "wifi_level varchar(255), "
                    + "hw_version varchar(255), "
                    + "alarm Integer, "
                    + "db_light Integer, "
                    + "sw_version varchar(255)"
                    + ");";
    //通话呼叫日志
    private final String CREATE_TAB_CALL_HISTORY =
            "create table " + TAB_CALL_HISTORY + " (_id integer primary key autoincrement, "
                    + "devNick varchar(255), "
                    + "time varchar(255), "
                    + "type Integer, "
                    + "status Integer, "
                    + "uid varchar(255), "
                    + "userName varchar(255)"
                    + "); ";

    /**
     * Passing a version other than 9 here changes what onUpgrade receives as currentVersion, and
     * that decides whether the wipe branch runs.
     */
    public SqliteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version){
        super(context, name, factory, version);
    }

    /**
     * This constructor uses the fixed database name and DB_VERSION 9, so opening an older file
     * triggers onUpgrade with currentVersion 9.
     */
    public SqliteOpenHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * No table references another, so the creation order has no effect. onUpgrade reuses this
     * method after dropping tables, which keeps the fresh and rebuilt schemas identical.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // 创建列表
        db.execSQL(CREATE_TAB_LOGIN_USERINFO);
        db.execSQL(CREATE_TAB_BUDDYINFO);
        db.execSQL(CREATE_TAB_ALARMINFO);
        db.execSQL(CREATE_TAB_DEVICE_ALARM_SETTINGS);
        db.execSQL(CREATE_TAB_ALARMINFO_DOWNLOAD);
        db.execSQL(CREATE_TAB_DEVICE_DETAILS);
        db.execSQL(CREATE_TAB_CALL_HISTORY);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int currentVersion) {
        // The method works on a copy so that oldVersion stays intact for the wipe-reason log at
        // the end.
        int upgradeVersion = oldVersion;
        // Only version 8 has an in-place migration. It adds exactly the four columns that the
        // version 9 CREATE statements contain but the older tables lack, so existing rows are
        // kept.
        if(upgradeVersion == 8){
            ELog.i(TAG," upgradeVersion: ",upgradeVersion," |currentVersion: ",currentVersion);
            // 添加字段:密码是否MD5 & 邮箱 & 登录密码(显示)
            db.execSQL(StringHandler.append("ALTER TABLE ", TAB_LOGIN_USERINFO, " ADD " , "passIsMd5", " INTEGER"));
            db.execSQL(StringHandler.append("ALTER TABLE ", TAB_LOGIN_USERINFO, " ADD " , "email", " varchar(255)"));
            db.execSQL(StringHandler.append("ALTER TABLE ", TAB_LOGIN_USERINFO, " ADD " , "passWdForDisplay", " varchar(255)"));
            // 添加字段:告警信息图片路径
            db.execSQL(StringHandler.append("ALTER TABLE ", TAB_ALARMINFO, " ADD ", "imagePath", " varchar(255)"));
            // Marking the schema as version 9 lets the check below pass when the target is 9. For
            // example, 8 to 9 migrates and then skips the wipe.
            upgradeVersion = 9;
        }
        // This is the fallback for any version the steps above could not bring to the target. With
        // oldVersion 7 and target 9, upgradeVersion stays 7 and everything is dropped. With
        // oldVersion 8 and target 10, the migration reaches 9, which still differs from 10, so the
        // new columns are dropped as well.
        if (upgradeVersion != currentVersion)  {
            ELog.w(TAG, "Got stuck trying to upgrade from version ",upgradeVersion,", "
                    + "must wipe the settings provider");
            // 删除表
            db.execSQL("DROP TABLE IF EXISTS "+ TAB_LOGIN_USERINFO);
            db.execSQL("DROP TABLE IF EXISTS "+ TAB_BUDDYINFO);
            db.execSQL("DROP TABLE IF EXISTS "+ TAB_ALARMINFO);
            db.execSQL("DROP TABLE IF EXISTS "+ TAB_DEVICE_ALARM_SETTINGS);
            db.execSQL("DROP TABLE IF EXISTS "+ TAB_ALARMINFO_DOWNLOAD);
            db.execSQL("DROP TABLE IF EXISTS "+ TAB_DEVICE_DETAILS);
            db.execSQL("DROP TABLE IF EXISTS "+ TAB_CALL_HISTORY);
            // Rebuilds all seven tables empty with the current schema. Every stored user, device,
            // alarm and call row is lost at this point.
            onCreate(db);
            // The log records the versions as old/reached/target, so a jump from 7 to 9 logs
            // "7/7/9".
            String wipeReason =
                    new StringBuilder()
                            .append(oldVersion).append("/")
                            .append(upgradeVersion).append("/")
                            .append(currentVersion)
                            .toString();
            ELog.w(TAG, "wiped_db_reason: ", wipeReason);
        }
    }


}

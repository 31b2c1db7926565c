/*
 * Owns the schema of the app's local SQLite database. SQLiteOpenHelper calls onCreate for a fresh
 * file, and calls onUpgrade when the stored version is below the 21 given to the constructor.
 * onUpgrade replays versioned steps from the stored version up to 21, adding columns and tables.
 * At versions 18 to 20 it also rewrites or copies rows through other services and a
 * LegacyDbMigrator. If the chain cannot reach the target version, the tables it lists are dropped
 * and onCreate rebuilds the schema, and their data is lost.
 */
package app.db2;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.brivaro.doorbell.entity.BuddyInfo;

import java.util.Iterator;

import app.log.ToastLog;

import database.migration.LegacyDbMigrator;

import app.db.AlarmDeviceFor433Service;
import sqlite.BuddyTableService;
import app.db.DevAlarmInfoService;
import app.db.LoginUserInfoService;
import app.db.SmartLockAlarmService;

import app.util.StringUtils2;

public class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * Kept for the services and the LegacyDbMigrator that onUpgrade constructs; onCreate does not
     * use it.
     */
    public final Context context;

    public DatabaseHelper(Context context) {
        // 21 is the currentVersion that onUpgrade receives. If it is raised to 22 without a
        // version 21 step, an upgrade ends the chain at 21, mismatches and wipes the tables. Null
        // selects the default cursor factory.
        super(context, "com.brivaro.doorphone.db", null, 21);
        this.context = context;
    }

    /**
     * Builds the final schema at once, so any column added by an upgrade step must also appear
     * here, or fresh and upgraded databases differ.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLiteOpenHelper runs this inside a transaction, so a failure in any statement rolls
        // back the whole creation.
        db.execSQL("CREATE TABLE tab_login_userinfo (_id integer primary key autoincrement, userIsLogined integer, userIsThirdPartyLogined Integer, passIsMd5 integer, userName varchar(255), tinyId varchar(255), openId varchar(255), email varchar(255), loginTime varchar(255), passWdForDisplay varchar(255), passWord varchar(255));");
        db.execSQL("create table tab_buddy (_id Integer primary key autoincrement,uid varchar(255), nid varchar(255), bid varchar(255), name varchar(255),fup Integer,status Integer,pir Integer,nick varchar(255),userName varchar(255),ver Integer,type Integer,version Integer,is_share Integer,share Integer);");
        db.execSQL("CREATE TABLE tab_devalarm_unread_flag (_id Integer PRIMARY KEY autoincrement,bid varchar(255),userName varchar(255),imageInfoFlag Integer,imageInfoAmount Integer,visitorUnreadFlag Integer,imageInfoUnreadFlag Integer,alarmFlag Integer);");
        db.execSQL("CREATE TABLE tab_devalarminfo (_id Integer PRIMARY KEY autoincrement,aid varchar(255),uid varchar(255), bid varchar(255), nid varchar(255), fid varchar(255), pvid varchar(255), token varchar(255), nick varchar(255), devsn varchar(255), imagePath varchar(255), type Integer,status Integer,isdelete Integer,userName varchar(255), createTime varchar(255), alarmDevSn varchar(255), alarmDateTime varchar(255), time varchar(255));");
        db.execSQL("create table tab_device_alarm_settings (_id integer primary key autoincrement, uid varchar(255), nid varchar(255), sense_sensitivity varchar(255), sense_time varchar(255), volume varchar(255), pirMode Integer, continuous_capture Integer, ringtone varchar(255), bid varchar(255), username varchar(255)); ");
        db.execSQL("CREATE TABLE tab_devalarminfo_download (_id Integer PRIMARY KEY autoincrement,start_time varchar(255),nid varchar(255),end_time varchar(255),user_name varchar(255), dev_limit Integer,max Integer,offest Integer,type Integer,bid varchar(255));");
        db.execSQL("create table tab_device_details (_id integer primary key autoincrement, uid varchar(255), nid varchar(255), userName varchar(255), battery_level varchar(255), battery_status Integer, storage_free_size varchar(255), storage_total_size varchar(255), wifi_config varchar(255), wifi_level varchar(255), hw_version varchar(255), alarm Integer, mute_notifications Integer, db_light Integer, doorbell_ring Integer, doorbell_ring_name varchar(255), sw_version varchar(255), mute_setting_week varchar(255), mute_setting_start_time varchar(255), mute_setting_end_time varchar(255), batteryLowAlarmOnce Integer, batteryLowAlarmTwice Integer, bid varchar(255)); ");
        db.execSQL("create table tab_call_history (_id integer primary key autoincrement, devNick varchar(255), time varchar(255), type Integer, status Integer, uid varchar(255), nid varchar(255), path varchar(255), userName varchar(255), fid varchar(255), bid varchar(255)); ");
        db.execSQL("create table tab_add433AlarmDevice (_id integer primary key autoincrement, nid varchar(255), nickname varchar(255), enablemd Integer, sn varchar(255), bid varchar(255), username varchar(255)); ");
        db.execSQL("create table tab_smart_lock_alarm (_id integer primary key autoincrement, aid varchar(255), alarm Integer, lid varchar(255), time varchar(255), nid varchar(255), create_time varchar(255), userName varchar(255), alarmDateTime varchar(255), bid varchar(255)); ");
        db.execSQL("create table tab_smart_lock_message (_id integer primary key autoincrement, lid varchar(255), oid varchar(255), p1_num Integer, p1_type Integer, p2_num Integer, p2_type Integer, state Integer, time varchar(255), nid varchar(255), create_time varchar(255), userName varchar(255), alarmDateTime varchar(255), bid varchar(255)); ");
        db.execSQL("create table tab_smart_lock (_id integer primary key autoincrement, lid varchar(255), devname varchar(255), bind Integer, time varchar(255), battery Integer, function Integer, lock_state Integer, online Integer, work_mode Integer, nid varchar(255), userName varchar(255)); ");
        db.execSQL("CREATE TABLE tab_garvetia_configinfo (id Integer, server_ip varchar(255), server_ip_other varchar(255));");
        db.execSQL("create table tab_lock_info (_id integer primary key autoincrement, lid varchar(255), dev_id varchar(255), lock_nick varchar(255), type Integer, create_time varchar(255)); ");
        db.execSQL("CREATE TABLE tab_lockMessage_download (_id Integer PRIMARY KEY autoincrement,start_time varchar(255),dev_id varchar(255),lid varchar(255),end_time varchar(255),user_name varchar(255), dev_limit Integer,max Integer,offest Integer,type Integer);");
        db.execSQL("CREATE TABLE tab_adver_theme_info (adverThemeId Integer ,adverThemeDetail varchar(255),adverThemeComment varchar(255),adverThemeSkinName varchar(255),adverThemeSkinUrl varchar(255),adverThemeSkinNameTwo varchar(255),adverThemeSkinUrlTwo varchar(255),adverThemePhotoPath varchar(255),adverThemeVersion Integer,adverThemePlaytime Integer,adverThemeType Integer,adverThemeStartTime varchar(255),adverThemeEndTime varchar(255));");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int upgradeVersion, int currentVersion) {
        // Each step migrates one schema version and falls through to the next.
        int version = upgradeVersion;
        ToastLog.logDebug("DBHelper", " upgradeVersion: ", version, " |currentVersion: ", Integer.valueOf(currentVersion));
        // Example: from a stored version of 17, the blocks for 17, 18, 19 and 20 run in turn and
        // version ends at 21, so no wipe follows.
        if (version == 8) {
            // SQLite's ADD COLUMN leaves existing rows NULL in the new column, which is why step
            // 18 later backfills bid and username.
            db.execSQL(StringUtils2.concat("ALTER TABLE ", "tab_login_userinfo", " ADD ", "passIsMd5", " INTEGER"));
            db.execSQL(StringUtils2.concat("ALTER TABLE ", "tab_login_userinfo", " ADD ", "email", " varchar(255)"));
            db.execSQL(StringUtils2.concat("ALTER TABLE ", "tab_login_userinfo", " ADD ", "passWdForDisplay", " varchar(255)"));
            db.execSQL(StringUtils2.concat("ALTER TABLE ", "tab_devalarminfo", " ADD ", "imagePath", " varchar(255)"));
            version = 9;
        }
        if (version == 9) {
            db.execSQL(StringUtils2.concat("ALTER TABLE ", "tab_call_history", " ADD ", "nid", " varchar(255)"));
            db.execSQL(StringUtils2.concat("ALTER TABLE ", "tab_call_history", " ADD ", "path", " varchar(255)"));
            db.execSQL(StringUtils2.concat("ALTER TABLE ", "tab_device_alarm_settings", " ADD ", "nid", " varchar(255)"));
            db.execSQL(StringUtils2.concat("ALTER TABLE ", "tab_device_details", " ADD ", "nid", " varchar(255)"));
            db.execSQL(StringUtils2.concat("ALTER TABLE ", "tab_device_details", " ADD ", "mute_notifications", " Integer"));
            db.execSQL(StringUtils2.concat("ALTER TABLE ", "tab_devalarminfo", " ADD ", "createTime", " varchar(255)"));
            db.execSQL(StringUtils2.concat("ALTER TABLE ", "tab_devalarminfo", " ADD ", "bid", " varchar(255)"));
            db.execSQL(StringUtils2.concat("ALTER TABLE ", "tab_devalarminfo", " ADD ", "nid", " varchar(255)"));
            db.execSQL(StringUtils2.concat("ALTER TABLE ", "tab_devalarminfo_download", " ADD ", "nid", " varchar(255)"));
            db.execSQL(StringUtils2.concat("ALTER TABLE ", "tab_buddy", " ADD ", "bid", " varchar(255)"));
            version = 10;
        }
        if (version == 10) {
            // Same statement as in onCreate, so a database upgraded from 10 gets an identical
            // table.
            db.execSQL("CREATE TABLE tab_garvetia_configinfo (id Integer, server_ip varchar(255), server_ip_other varchar(255));");
            version = 11;
        }
        if (version == 11) {
            db.execSQL(StringUtils2.concat("ALTER TABLE ", "tab_devalarminfo", " ADD ", "pvid", " varchar(255)"));
            version = 12;
        }
        if (version == 12) {
            db.execSQL(StringUtils2.concat("ALTER TABLE ", "tab_device_alarm_settings", " ADD ", "pirMode", " Integer"));
            db.execSQL(StringUtils2.concat("ALTER TABLE ", "tab_device_alarm_settings", " ADD ", "continuous_capture", " Integer"));
            version = 13;
        }
        if (version == 13) {
            db.execSQL(StringUtils2.concat("ALTER TABLE ", "tab_device_details", " ADD ", "doorbell_ring", " Integer"));
            db.execSQL(StringUtils2.concat("ALTER TABLE ", "tab_device_details", " ADD ", "doorbell_ring_name", " varchar(255)"));
            version = 14;
        }
        if (version == 14) {
            db.execSQL(StringUtils2.concat("ALTER TABLE ", "tab_devalarminfo_download", " ADD ", "type", " Integer"));
            db.execSQL(StringUtils2.concat("ALTER TABLE ", "tab_call_history", " ADD ", "fid", " varchar(255)"));
            version = 15;
        }
        if (version == 15) {
            db.execSQL(StringUtils2.concat("ALTER TABLE ", "tab_device_details", " ADD ", "mute_setting_week", " varchar(255)"));
            db.execSQL(StringUtils2.concat("ALTER TABLE ", "tab_device_details", " ADD ", "mute_setting_start_time", " varchar(255)"));
            db.execSQL(StringUtils2.concat("ALTER TABLE ", "tab_device_details", " ADD ", "mute_setting_end_time", " varchar(255)"));
            // Two tables that did not exist before version 16 are created here, next to new
            // columns on existing tables.
            db.execSQL("create table tab_lock_info (_id integer primary key autoincrement, lid varchar(255), dev_id varchar(255), lock_nick varchar(255), type Integer, create_time varchar(255)); ");
            db.execSQL("CREATE TABLE tab_lockMessage_download (_id Integer PRIMARY KEY autoincrement,start_time varchar(255),dev_id varchar(255),lid varchar(255),end_time varchar(255),user_name varchar(255), dev_limit Integer,max Integer,offest Integer,type Integer);");
            db.execSQL(StringUtils2.concat("ALTER TABLE ", "tab_smart_lock_message", " ADD ", "create_time", " varchar(255)"));
            db.execSQL(StringUtils2.concat("ALTER TABLE ", "tab_smart_lock_alarm", " ADD ", "create_time", " varchar(255)"));
            version = 16;
        }
        if (version == 16) {
            db.execSQL(StringUtils2.concat("ALTER TABLE ", "tab_device_details", " ADD ", "batteryLowAlarmOnce", " Integer"));
            db.execSQL(StringUtils2.concat("ALTER TABLE ", "tab_device_details", " ADD ", "batteryLowAlarmTwice", " Integer"));
            version = 17;
        }
        if (version == 17) {
            db.execSQL(StringUtils2.concat("ALTER TABLE ", "tab_devalarminfo", " ADD ", "alarmDevSn", " varchar(255)"));
            db.execSQL(StringUtils2.concat("ALTER TABLE ", "tab_device_details", " ADD ", "userName", " varchar(255)"));
            version = 18;
        }
        if (version == 18) {
            // Step 18 first creates two tables, then adds bid to seven tables and username to two
            // of them. The backfill UPDATEs below depend on those columns already existing.
            db.execSQL("CREATE TABLE tab_devalarm_unread_flag (_id Integer PRIMARY KEY autoincrement,bid varchar(255),userName varchar(255),imageInfoFlag Integer,imageInfoAmount Integer,visitorUnreadFlag Integer,imageInfoUnreadFlag Integer,alarmFlag Integer);");
            db.execSQL("CREATE TABLE tab_adver_theme_info (adverThemeId Integer ,adverThemeDetail varchar(255),adverThemeComment varchar(255),adverThemeSkinName varchar(255),adverThemeSkinUrl varchar(255),adverThemeSkinNameTwo varchar(255),adverThemeSkinUrlTwo varchar(255),adverThemePhotoPath varchar(255),adverThemeVersion Integer,adverThemePlaytime Integer,adverThemeType Integer,adverThemeStartTime varchar(255),adverThemeEndTime varchar(255));");
            ToastLog.logDebug("DBHelper", "SqliteTest, SqliteOpenHelper upgradeVersion == 18 start-------------->");
            db.execSQL(StringUtils2.concat("ALTER TABLE ", "tab_devalarminfo_download", " ADD ", "bid", " varchar(255)"));
            db.execSQL(StringUtils2.concat("ALTER TABLE ", "tab_device_details", " ADD ", "bid", " varchar(255)"));
            db.execSQL(StringUtils2.concat("ALTER TABLE ", "tab_device_alarm_settings", " ADD ", "bid", " varchar(255)"));
            db.execSQL(StringUtils2.concat("ALTER TABLE ", "tab_device_alarm_settings", " ADD ", "username", " varchar(255)"));
            db.execSQL(StringUtils2.concat("ALTER TABLE ", "tab_call_history", " ADD ", "bid", " varchar(255)"));
            db.execSQL(StringUtils2.concat("ALTER TABLE ", "tab_add433AlarmDevice", " ADD ", "bid", " varchar(255)"));
            db.execSQL(StringUtils2.concat("ALTER TABLE ", "tab_add433AlarmDevice", " ADD ", "username", " varchar(255)"));
            db.execSQL(StringUtils2.concat("ALTER TABLE ", "tab_smart_lock_alarm", " ADD ", "bid", " varchar(255)"));
            db.execSQL(StringUtils2.concat("ALTER TABLE ", "tab_smart_lock_message", " ADD ", "bid", " varchar(255)"));
            // Fill the new bid/username columns from each stored buddy, matched by nid.
            Iterator it = new BuddyTableService(this.context).queryAll(db).iterator();
            while (it.hasNext()) {
                BuddyInfo buddyInfo = (BuddyInfo) it.next();
                // The buddy's nid is the value matched against each table's nid column.
                String str = buddyInfo.getNid();
                String bid = buddyInfo.getBid();
                String userName = buddyInfo.getUserName();
                // Binds bid, then nid. Rows whose nid matches no buddy keep a NULL bid, and if two
                // buddies share an nid, the later one in the list overwrites the earlier.
                db.execSQL("update tab_devalarminfo_download set bid= ? where nid = ? ", new String[]{bid, str});
                db.execSQL("update tab_device_details set bid= ? where nid = ? ", new String[]{bid, str});
                db.execSQL("update tab_call_history set bid= ? where nid = ? ", new String[]{bid, str});
                db.execSQL("update tab_smart_lock_alarm set bid= ? where nid = ? ", new String[]{bid, str});
                db.execSQL("update tab_smart_lock_message set bid= ? where nid = ? ", new String[]{bid, str});
                // Only these two tables also receive the buddy's userName.
                db.execSQL("update tab_add433AlarmDevice set bid= ?, username= ? where nid = ? ", new String[]{bid, userName, str});
                db.execSQL("update tab_device_alarm_settings set bid= ?, username= ? where nid = ? ", new String[]{bid, userName, str});
            }
            version = 19;
        }
        if (version == 19) {
            ToastLog.logDebug("DBHelper", "SqliteTest, SqliteOpenHelper upgradeVersion == 19 start-------------->");
            // Step 19 adds login, alarm-time and share columns, then runs the services below
            // against the same db.
            db.execSQL(StringUtils2.concat("ALTER TABLE ", "tab_login_userinfo", " ADD ", "userIsThirdPartyLogined", " Integer"));
            db.execSQL(StringUtils2.concat("ALTER TABLE ", "tab_login_userinfo", " ADD ", "tinyId", " varchar(255)"));
            db.execSQL(StringUtils2.concat("ALTER TABLE ", "tab_login_userinfo", " ADD ", "openId", " varchar(255)"));
            db.execSQL(StringUtils2.concat("ALTER TABLE ", "tab_devalarminfo", " ADD ", "alarmDateTime", " varchar(255)"));
            db.execSQL(StringUtils2.concat("ALTER TABLE ", "tab_smart_lock_message", " ADD ", "alarmDateTime", " varchar(255)"));
            db.execSQL(StringUtils2.concat("ALTER TABLE ", "tab_smart_lock_alarm", " ADD ", "alarmDateTime", " varchar(255)"));
            db.execSQL(StringUtils2.concat("ALTER TABLE ", "tab_buddy", " ADD ", "is_share", " Integer"));
            db.execSQL(StringUtils2.concat("ALTER TABLE ", "tab_buddy", " ADD ", "share", " Integer"));
            // These calls run after all of step 19's ALTERs, so the new columns are present when
            // they start.
            new LoginUserInfoService(this.context).batchUpdate(db);
            new DevAlarmInfoService(this.context).fixAlarmDateTimes(db);
            new AlarmDeviceFor433Service(this.context).fixAlarmDateTimes(db);
            new SmartLockAlarmService(this.context).fixAlarmDateTimes(db);
            version = 20;
        }
        if (version == 20) {
            // The timestamps logged before and after the copy bracket its duration.
            ToastLog.logDebug("DBHelper", "DataBaseCopy start.......", Long.valueOf(System.currentTimeMillis()));
            LegacyDbMigrator dataBaseCopy = new LegacyDbMigrator(this.context);
            // The migrator is handed the db being upgraded before any copy runs, and the copies
            // then go in this fixed order.
            dataBaseCopy.setDatabase(db);
            dataBaseCopy.copyUserInfo();
            dataBaseCopy.copyBuddyInfo();
            dataBaseCopy.copyDevAlarmInfo();
            dataBaseCopy.copyCallHistory();
            dataBaseCopy.copyDeviceDetails();
            dataBaseCopy.copyLockInfo();
            dataBaseCopy.copyDeviceAlarmSettings();
            ToastLog.logDebug("DBHelper", "DataBaseCopy end.......", Long.valueOf(System.currentTimeMillis()));
            version = 21;
        }
        // The start version had no migration path: drop and recreate every table.
        if (version != currentVersion) {
            // Example: a stored version of 5 matches no block, so version stays 5, and 5 != 21
            // leads here.
            ToastLog.logWarning("DBHelper", "Got stuck trying to upgrade from version ", Integer.valueOf(version), ", must wipe the settings provider");
            db.execSQL("DROP TABLE IF EXISTS tab_login_userinfo");
            db.execSQL("DROP TABLE IF EXISTS tab_buddy");
            db.execSQL("DROP TABLE IF EXISTS tab_devalarminfo");
            db.execSQL("DROP TABLE IF EXISTS tab_device_alarm_settings");
            db.execSQL("DROP TABLE IF EXISTS tab_devalarminfo_download");
            db.execSQL("DROP TABLE IF EXISTS tab_device_details");
            db.execSQL("DROP TABLE IF EXISTS tab_call_history");
            db.execSQL("DROP TABLE IF EXISTS tab_add433AlarmDevice");
            db.execSQL("DROP TABLE IF EXISTS tab_smart_lock_alarm");
            db.execSQL("DROP TABLE IF EXISTS tab_smart_lock_message");
            db.execSQL("DROP TABLE IF EXISTS tab_smart_lock");
            db.execSQL("DROP TABLE IF EXISTS tab_garvetia_configinfo");
            db.execSQL("DROP TABLE IF EXISTS tab_lock_info");
            db.execSQL("DROP TABLE IF EXISTS tab_devalarm_unread_flag");
            db.execSQL("DROP TABLE IF EXISTS tab_adver_theme_info");
            // After the drops, onCreate runs its CREATE statements on the same db to rebuild the
            // schema at the current version.
            onCreate(db);
            // Logs the stored, reached and target versions, for example 5/5/21.
            ToastLog.logWarning("DBHelper", "wiped_db_reason ", Integer.valueOf(upgradeVersion), "/", Integer.valueOf(version), "/", Integer.valueOf(currentVersion));
        }
    }
}

/*
 * Maps DeviceDetailsInfo2 objects to rows of the SQLite table TAB_DEVICE_DETAILS_INFO through
 * greenDAO's AbstractDao, keyed by a Long row id. createTable builds the schema and Properties
 * describes each column for queries. The bindValues pair copies an entity's fields into a prepared
 * insert or update statement, and the readEntity pair and readKey rebuild entities and keys from a
 * cursor row. updateKeyAfterInsert stores the id SQLite assigned back on the entity. All of these
 * share one column order: the column at cursor offset n has Property ordinal n and statement
 * placeholder n + 1, so a new or moved column must be changed in each place together.
 */
package com.brivaro.doorbell.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import app.data.entity.DeviceDetailsInfo2;

import doorbell.database.session.DoorbellDaoSession;

/**
 * DAO for table "TAB_DEVICE_DETAILS_INFO".
*/
public class TabDeviceDetailsInfoDao extends AbstractDao<DeviceDetailsInfo2, Long> {

    /**
     * Table name as used unquoted by greenDAO; createTable writes the same name quoted, so the two
     * strings must stay identical.
     */
    public static final String TABLENAME = "TAB_DEVICE_DETAILS_INFO";

    /**
     * Properties of entity {@link DeviceDetailsInfo2}.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property takes its ordinal, Java type, entity property name, whether it is the
         * primary key, and the SQL column name. Only Id is flagged as the key, and it maps to the
         * column "_id" rather than "ID".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * String-typed properties map to nullable TEXT columns, so queries on them can meet NULL
         * as well as text.
         */
        public final static Property Battery_level = new Property(1, String.class, "battery_level", false, "BATTERY_LEVEL");
        public final static Property Storage_free_size = new Property(2, String.class, "storage_free_size", false, "STORAGE_FREE_SIZE");
        public final static Property Storage_total_size = new Property(3, String.class, "storage_total_size", false, "STORAGE_TOTAL_SIZE");
        public final static Property Wifi_level = new Property(4, String.class, "wifi_level", false, "WIFI_LEVEL");
        public final static Property Wifi_config = new Property(5, String.class, "wifi_config", false, "WIFI_CONFIG");
        public final static Property Hw_version = new Property(6, String.class, "hw_version", false, "HW_VERSION");
        public final static Property Sw_version = new Property(7, String.class, "sw_version", false, "SW_VERSION");
        /**
         * int-typed properties map to INTEGER NOT NULL columns; from here on the primitive fields
         * are interleaved with String ones, so ordinals do not group by type.
         */
        public final static Property Battery_status = new Property(8, int.class, "battery_status", false, "BATTERY_STATUS");
        public final static Property Alarm = new Property(9, int.class, "alarm", false, "ALARM");
        public final static Property Mute_notifications = new Property(10, int.class, "mute_notifications", false, "MUTE_NOTIFICATIONS");
        public final static Property Db_light = new Property(11, int.class, "db_light", false, "DB_LIGHT");
        public final static Property Doorbell_ring = new Property(12, int.class, "doorbell_ring", false, "DOORBELL_RING");
        public final static Property Battery_low_alarm_once = new Property(13, int.class, "battery_low_alarm_once", false, "BATTERY_LOW_ALARM_ONCE");
        public final static Property Battery_low_alarm_twice = new Property(14, int.class, "battery_low_alarm_twice", false, "BATTERY_LOW_ALARM_TWICE");
        public final static Property Doubletalk = new Property(15, int.class, "doubletalk", false, "DOUBLETALK");
        public final static Property Doorbell_ring_name = new Property(16, String.class, "doorbell_ring_name", false, "DOORBELL_RING_NAME");
        /**
         * Ordinals run without gaps from 0 to 35, matching the cursor offsets used in readEntity;
         * a skipped or repeated ordinal would misread every later column.
         */
        public final static Property Bid = new Property(17, String.class, "bid", false, "BID");
        public final static Property UserName = new Property(18, String.class, "userName", false, "USER_NAME");
        public final static Property Local_flag = new Property(19, int.class, "local_flag", false, "LOCAL_FLAG");
        public final static Property Fid = new Property(20, String.class, "fid", false, "FID");
        public final static Property Network_type = new Property(21, int.class, "network_type", false, "NETWORK_TYPE");
        public final static Property Lock_state = new Property(22, int.class, "lock_state", false, "LOCK_STATE");
        public final static Property Main_bolt_state = new Property(23, int.class, "main_bolt_state", false, "MAIN_BOLT_STATE");
        public final static Property Back_lock_state = new Property(24, int.class, "back_lock_state", false, "BACK_LOCK_STATE");
        public final static Property Lock_off_remind = new Property(25, int.class, "lock_off_remind", false, "LOCK_OFF_REMIND");
        public final static Property Ringtone_vol = new Property(26, int.class, "ringtone_vol", false, "RINGTONE_VOL");
        public final static Property Videocall_width = new Property(27, int.class, "videocall_width", false, "VIDEOCALL_WIDTH");
        public final static Property Videocall_height = new Property(28, int.class, "videocall_height", false, "VIDEOCALL_HEIGHT");
        public final static Property Support_answer_tone = new Property(29, int.class, "support_answer_tone", false, "SUPPORT_ANSWER_TONE");
        public final static Property Aiot_support = new Property(30, int.class, "aiot_support", false, "AIOT_SUPPORT");
        public final static Property H265 = new Property(31, int.class, "h265", false, "H265");
        public final static Property Mute_setting_week = new Property(32, String.class, "mute_setting_week", false, "MUTE_SETTING_WEEK");
        public final static Property Mute_setting_startTime = new Property(33, String.class, "mute_setting_startTime", false, "MUTE_SETTING_START_TIME");
        public final static Property Mute_setting_endTime = new Property(34, String.class, "mute_setting_endTime", false, "MUTE_SETTING_END_TIME");
        /**
         * Last column, ordinal 35, which is cursor offset 35 and statement placeholder 36.
         */
        public final static Property Lock_management = new Property(35, int.class, "lock_management", false, "LOCK_MANAGEMENT");
    }


    /**
     * greenDAO builds this through the DaoConfig, which carries the table's prepared statements
     * and identity scope, and the session it belongs to; both go straight to AbstractDao.
     */
    public TabDeviceDetailsInfoDao(DaoConfig config, DoorbellDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS and does nothing
        // when the table is present; with false, SQLite raises an error if the table already
        // exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Each column is quoted; _id as INTEGER PRIMARY KEY makes it the table's rowid, so an
        // insert with a NULL id gets a new id from SQLite. Columns for primitive ints are NOT
        // NULL, while TEXT columns accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"TAB_DEVICE_DETAILS_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"BATTERY_LEVEL\" TEXT," + // 1: battery_level
                "\"STORAGE_FREE_SIZE\" TEXT," + // 2: storage_free_size
                "\"STORAGE_TOTAL_SIZE\" TEXT," + // 3: storage_total_size
                "\"WIFI_LEVEL\" TEXT," + // 4: wifi_level
                "\"WIFI_CONFIG\" TEXT," + // 5: wifi_config
                "\"HW_VERSION\" TEXT," + // 6: hw_version
                "\"SW_VERSION\" TEXT," + // 7: sw_version
                "\"BATTERY_STATUS\" INTEGER NOT NULL ," + // 8: battery_status
                "\"ALARM\" INTEGER NOT NULL ," + // 9: alarm
                "\"MUTE_NOTIFICATIONS\" INTEGER NOT NULL ," + // 10: mute_notifications
                "\"DB_LIGHT\" INTEGER NOT NULL ," + // 11: db_light
                "\"DOORBELL_RING\" INTEGER NOT NULL ," + // 12: doorbell_ring
                "\"BATTERY_LOW_ALARM_ONCE\" INTEGER NOT NULL ," + // 13: battery_low_alarm_once
                "\"BATTERY_LOW_ALARM_TWICE\" INTEGER NOT NULL ," + // 14: battery_low_alarm_twice
                "\"DOUBLETALK\" INTEGER NOT NULL ," + // 15: doubletalk
                "\"DOORBELL_RING_NAME\" TEXT," + // 16: doorbell_ring_name
                "\"BID\" TEXT," + // 17: bid
                "\"USER_NAME\" TEXT," + // 18: userName
                "\"LOCAL_FLAG\" INTEGER NOT NULL ," + // 19: local_flag
                "\"FID\" TEXT," + // 20: fid
                "\"NETWORK_TYPE\" INTEGER NOT NULL ," + // 21: network_type
                "\"LOCK_STATE\" INTEGER NOT NULL ," + // 22: lock_state
                "\"MAIN_BOLT_STATE\" INTEGER NOT NULL ," + // 23: main_bolt_state
                "\"BACK_LOCK_STATE\" INTEGER NOT NULL ," + // 24: back_lock_state
                "\"LOCK_OFF_REMIND\" INTEGER NOT NULL ," + // 25: lock_off_remind
                "\"RINGTONE_VOL\" INTEGER NOT NULL ," + // 26: ringtone_vol
                "\"VIDEOCALL_WIDTH\" INTEGER NOT NULL ," + // 27: videocall_width
                "\"VIDEOCALL_HEIGHT\" INTEGER NOT NULL ," + // 28: videocall_height
                "\"SUPPORT_ANSWER_TONE\" INTEGER NOT NULL ," + // 29: support_answer_tone
                "\"AIOT_SUPPORT\" INTEGER NOT NULL ," + // 30: aiot_support
                "\"H265\" INTEGER NOT NULL ," + // 31: h265
                "\"MUTE_SETTING_WEEK\" TEXT," + // 32: mute_setting_week
                "\"MUTE_SETTING_START_TIME\" TEXT," + // 33: mute_setting_startTime
                "\"MUTE_SETTING_END_TIME\" TEXT," + // 34: mute_setting_endTime
                "\"LOCK_MANAGEMENT\" INTEGER NOT NULL );"); // 35: lock_management
    }

    /**
     * Fills the placeholders of greenDAO's insert or update statement for one entity using its
     * portable DatabaseStatement wrapper; its binding must stay identical to the SQLiteStatement
     * version below.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, DeviceDetailsInfo2 entity) {
        // Clearing first matters because statements are reused: a value left from the previous
        // entity would otherwise remain in any slot this entity leaves unbound.
        stmt.clearBindings();
 
        // A null id is left unbound, so SQLite stores NULL in _id on insert and assigns the next
        // rowid, which updateKeyAfterInsert then copies onto the entity.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // Each nullable String is bound only when present; a skipped slot stays NULL after
        // clearBindings, matching what readEntity maps back to null. Placeholder numbers are one
        // more than the cursor offsets, e.g. battery_level is offset 1 and placeholder 2.
        String battery_level = entity.getBatteryLevel();
        if (battery_level != null) {
            stmt.bindString(2, battery_level);
        }
 
        String storage_free_size = entity.getStorageFreeSize();
        if (storage_free_size != null) {
            stmt.bindString(3, storage_free_size);
        }
 
        String storage_total_size = entity.getStorageTotalSize();
        if (storage_total_size != null) {
            stmt.bindString(4, storage_total_size);
        }
 
        String wifi_level = entity.getWifiLevel();
        if (wifi_level != null) {
            stmt.bindString(5, wifi_level);
        }
 
        String wifi_config = entity.getWifiConfig();
        if (wifi_config != null) {
            stmt.bindString(6, wifi_config);
        }
 
        String hw_version = entity.getHwVersion();
        if (hw_version != null) {
            stmt.bindString(7, hw_version);
        }
 
        String sw_version = entity.getSwVersion();
        if (sw_version != null) {
            stmt.bindString(8, sw_version);
        }
        // Primitive int getters are always bound, which satisfies the NOT NULL constraint on these
        // columns. Placeholders 9 through 16 correspond to offsets 8 through 15.
        stmt.bindLong(9, entity.getBatteryStatus());
        stmt.bindLong(10, entity.getAlarm());
        stmt.bindLong(11, entity.getMuteNotifications());
        stmt.bindLong(12, entity.getDbLight());
        stmt.bindLong(13, entity.getDoorbellRing());
        stmt.bindLong(14, entity.getBatteryLowAlarmOnce());
        stmt.bindLong(15, entity.getBatteryLowAlarmTwice());
        stmt.bindLong(16, entity.getDoubletalk());
 
        // Placeholders 17 to 19 hold three nullable strings in a row, followed by the int at 20.
        String doorbell_ring_name = entity.getDoorbellRingName();
        if (doorbell_ring_name != null) {
            stmt.bindString(17, doorbell_ring_name);
        }
 
        String bid = entity.getBid();
        if (bid != null) {
            stmt.bindString(18, bid);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(19, userName);
        }
        // local_flag sits between two String columns, so the bind here is unconditional while its
        // neighbours are null-checked.
        stmt.bindLong(20, entity.getLocalFlag());
 
        String fid = entity.getFid();
        if (fid != null) {
            stmt.bindString(21, fid);
        }
        // Placeholders 22 through 32 are all primitive ints bound without checks, covering offsets
        // 21 through 31.
        stmt.bindLong(22, entity.getNetworkType());
        stmt.bindLong(23, entity.getLockState());
        stmt.bindLong(24, entity.getMainBoltState());
        stmt.bindLong(25, entity.getBackLockState());
        stmt.bindLong(26, entity.getLockOffRemind());
        stmt.bindLong(27, entity.getRingtoneVol());
        stmt.bindLong(28, entity.getVideocallWidth());
        stmt.bindLong(29, entity.getVideocallHeight());
        stmt.bindLong(30, entity.getSupportAnswerTone());
        stmt.bindLong(31, entity.getAiotSupport());
        stmt.bindLong(32, entity.getH265());
 
        // Placeholders 33 to 35 are the three mute-setting strings, left NULL when absent.
        String mute_setting_week = entity.getMuteSettingWeek();
        if (mute_setting_week != null) {
            stmt.bindString(33, mute_setting_week);
        }
 
        String mute_setting_startTime = entity.getMuteSettingStartTime();
        if (mute_setting_startTime != null) {
            stmt.bindString(34, mute_setting_startTime);
        }
 
        String mute_setting_endTime = entity.getMuteSettingEndTime();
        if (mute_setting_endTime != null) {
            stmt.bindString(35, mute_setting_endTime);
        }
        // The final placeholder, 36, takes the value of getDeviceFlag for the column at offset 35,
        // the one named LOCK_MANAGEMENT in the schema.
        stmt.bindLong(36, entity.getDeviceFlag());
    }

    /**
     * Binds to Android's SQLiteStatement directly; greenDAO picks this overload or the
     * DatabaseStatement one depending on the statement type it holds, so the same placeholder
     * numbers and null checks are repeated here.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DeviceDetailsInfo2 entity) {
        // Reused statements keep earlier bindings until cleared, so this must precede the
        // conditional binds.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String battery_level = entity.getBatteryLevel();
        if (battery_level != null) {
            stmt.bindString(2, battery_level);
        }
 
        String storage_free_size = entity.getStorageFreeSize();
        if (storage_free_size != null) {
            stmt.bindString(3, storage_free_size);
        }
 
        String storage_total_size = entity.getStorageTotalSize();
        if (storage_total_size != null) {
            stmt.bindString(4, storage_total_size);
        }
 
        String wifi_level = entity.getWifiLevel();
        if (wifi_level != null) {
            stmt.bindString(5, wifi_level);
        }
 
        String wifi_config = entity.getWifiConfig();
        if (wifi_config != null) {
            stmt.bindString(6, wifi_config);
        }
 
        String hw_version = entity.getHwVersion();
        if (hw_version != null) {
            stmt.bindString(7, hw_version);
        }
 
        String sw_version = entity.getSwVersion();
        if (sw_version != null) {
            stmt.bindString(8, sw_version);
        }
        // Unconditional int binds at placeholders 9 to 16, as in the other overload.
        stmt.bindLong(9, entity.getBatteryStatus());
        stmt.bindLong(10, entity.getAlarm());
        stmt.bindLong(11, entity.getMuteNotifications());
        stmt.bindLong(12, entity.getDbLight());
        stmt.bindLong(13, entity.getDoorbellRing());
        stmt.bindLong(14, entity.getBatteryLowAlarmOnce());
        stmt.bindLong(15, entity.getBatteryLowAlarmTwice());
        stmt.bindLong(16, entity.getDoubletalk());
 
        String doorbell_ring_name = entity.getDoorbellRingName();
        if (doorbell_ring_name != null) {
            stmt.bindString(17, doorbell_ring_name);
        }
 
        String bid = entity.getBid();
        if (bid != null) {
            stmt.bindString(18, bid);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(19, userName);
        }
        stmt.bindLong(20, entity.getLocalFlag());
 
        String fid = entity.getFid();
        if (fid != null) {
            stmt.bindString(21, fid);
        }
        // Unconditional int binds at placeholders 22 to 32.
        stmt.bindLong(22, entity.getNetworkType());
        stmt.bindLong(23, entity.getLockState());
        stmt.bindLong(24, entity.getMainBoltState());
        stmt.bindLong(25, entity.getBackLockState());
        stmt.bindLong(26, entity.getLockOffRemind());
        stmt.bindLong(27, entity.getRingtoneVol());
        stmt.bindLong(28, entity.getVideocallWidth());
        stmt.bindLong(29, entity.getVideocallHeight());
        stmt.bindLong(30, entity.getSupportAnswerTone());
        stmt.bindLong(31, entity.getAiotSupport());
        stmt.bindLong(32, entity.getH265());
 
        String mute_setting_week = entity.getMuteSettingWeek();
        if (mute_setting_week != null) {
            stmt.bindString(33, mute_setting_week);
        }
 
        String mute_setting_startTime = entity.getMuteSettingStartTime();
        if (mute_setting_startTime != null) {
            stmt.bindString(34, mute_setting_startTime);
        }
 
        String mute_setting_endTime = entity.getMuteSettingEndTime();
        if (mute_setting_endTime != null) {
            stmt.bindString(35, mute_setting_endTime);
        }
        // Placeholder 36 again takes getDeviceFlag, read back by readEntity through setDeviceFlag
        // at offset 35.
        stmt.bindLong(36, entity.getDeviceFlag());
    }

    /**
     * Returns the entity's id, or null when the entity itself is null; its body is the same as
     * getKey.
     */
    public Long getId(DeviceDetailsInfo2 entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Calls entity.getId() without a null check, so the entity must be non-null; it returns true
     * once an id has been set or assigned after insert.
     */
    public boolean hasId(DeviceDetailsInfo2 entity) {
        return entity.getId() != null;
    }

    /**
     * Reads only the primary key from the row that starts at offset, letting greenDAO look up a
     * cached entity before building a new one.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL _id yields null instead of 0, since Cursor.getLong would return 0 for NULL and
        // that could be mistaken for a real id.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Returning true lets greenDAO refresh an existing entity in place through the three-argument
     * readEntity rather than only creating new ones.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /**
     * Builds a new entity from the row starting at offset; offset is nonzero when the row is part
     * of a joined query with other columns before it.
     */
    @Override
    public DeviceDetailsInfo2 readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor order, which matches the column order; String and Long
        // columns use isNull checks so NULL becomes null, while int columns are read directly with
        // getInt.
        DeviceDetailsInfo2 entity = new DeviceDetailsInfo2( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // battery_level
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // storage_free_size
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // storage_total_size
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // wifi_level
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // wifi_config
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // hw_version
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // sw_version
            cursor.getInt(offset + 8), // battery_status
            cursor.getInt(offset + 9), // alarm
            cursor.getInt(offset + 10), // mute_notifications
            cursor.getInt(offset + 11), // db_light
            cursor.getInt(offset + 12), // doorbell_ring
            cursor.getInt(offset + 13), // battery_low_alarm_once
            cursor.getInt(offset + 14), // battery_low_alarm_twice
            cursor.getInt(offset + 15), // doubletalk
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // doorbell_ring_name
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // bid
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // userName
            cursor.getInt(offset + 19), // local_flag
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // fid
            cursor.getInt(offset + 21), // network_type
            cursor.getInt(offset + 22), // lock_state
            cursor.getInt(offset + 23), // main_bolt_state
            cursor.getInt(offset + 24), // back_lock_state
            cursor.getInt(offset + 25), // lock_off_remind
            cursor.getInt(offset + 26), // ringtone_vol
            cursor.getInt(offset + 27), // videocall_width
            cursor.getInt(offset + 28), // videocall_height
            cursor.getInt(offset + 29), // support_answer_tone
            cursor.getInt(offset + 30), // aiot_support
            cursor.getInt(offset + 31), // h265
            cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32), // mute_setting_week
            cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33), // mute_setting_startTime
            cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34), // mute_setting_endTime
            cursor.getInt(offset + 35) // lock_management
        );
        // The entity is returned without being attached or cached here; greenDAO's base class
        // handles identity-scope caching using readKey.
        return entity;
    }
     
    /**
     * Overwrites every field of an existing entity from the row at offset, used when refreshing an
     * entity already held in memory.
     */
    @Override
    public void readEntity(Cursor cursor, DeviceDetailsInfo2 entity, int offset) {
        // The id is reset too, so a NULL _id in the row would clear a previously set id.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBatteryLevel(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setStorageFreeSize(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setStorageTotalSize(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setWifiLevel(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setWifiConfig(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setHwVersion(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSwVersion(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        // Int columns are read with getInt and no null check; the NOT NULL schema keeps these
        // columns from holding NULL.
        entity.setBatteryStatus(cursor.getInt(offset + 8));
        entity.setAlarm(cursor.getInt(offset + 9));
        entity.setMuteNotifications(cursor.getInt(offset + 10));
        entity.setDbLight(cursor.getInt(offset + 11));
        entity.setDoorbellRing(cursor.getInt(offset + 12));
        entity.setBatteryLowAlarmOnce(cursor.getInt(offset + 13));
        entity.setBatteryLowAlarmTwice(cursor.getInt(offset + 14));
        entity.setDoubletalk(cursor.getInt(offset + 15));
        entity.setDoorbellRingName(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setBid(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setUserName(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setLocalFlag(cursor.getInt(offset + 19));
        entity.setFid(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setNetworkType(cursor.getInt(offset + 21));
        entity.setLockState(cursor.getInt(offset + 22));
        entity.setMainBoltState(cursor.getInt(offset + 23));
        entity.setBackLockState(cursor.getInt(offset + 24));
        entity.setLockOffRemind(cursor.getInt(offset + 25));
        entity.setRingtoneVol(cursor.getInt(offset + 26));
        entity.setVideocallWidth(cursor.getInt(offset + 27));
        entity.setVideocallHeight(cursor.getInt(offset + 28));
        entity.setSupportAnswerTone(cursor.getInt(offset + 29));
        entity.setAiotSupport(cursor.getInt(offset + 30));
        entity.setH265(cursor.getInt(offset + 31));
        entity.setMuteSettingWeek(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
        entity.setMuteSettingStartTime(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
        entity.setMuteSettingEndTime(cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34));
        // Offset 35, the LOCK_MANAGEMENT column, is stored through setDeviceFlag, the same field
        // bindValues writes to placeholder 36, so write and read stay paired.
        entity.setDeviceFlag(cursor.getInt(offset + 35));
     }
    
    /**
     * Called by greenDAO after an insert with the rowid SQLite returned; for example, inserting an
     * entity whose id is null into a table whose largest _id is 7 normally gives rowId 8, which is
     * set on the entity and returned as its key.
     */
    @Override
    protected final Long updateKeyAfterInsert(DeviceDetailsInfo2 entity, long rowId) {
        // Storing the id on the entity lets later update and delete calls find the same row, and
        // lets hasKey report true.
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * Key accessor greenDAO uses for caching, updating and deleting; returns null for a null
     * entity and for an entity not yet inserted.
     */
    @Override
    public Long getKey(DeviceDetailsInfo2 entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Tells greenDAO whether the entity already has a primary key; it dereferences the entity, so
     * a null entity is not accepted here.
     */
    @Override
    public boolean hasKey(DeviceDetailsInfo2 entity) {
        return entity.getId() != null;
    }

}

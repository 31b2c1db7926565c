/*
 * Maps DeviceAlarmSettings objects to the sixteen-column TAB_DEVICE_ALARM_SETTINGS table for
 * greenDAO, in the same shape as the other DAOs in this package. createTable defines the columns,
 * and the two bindValues overloads copy an entity into insert or update parameters. The readEntity
 * pair copies a cursor row back. Every one of them hard-codes the same positions, given by the
 * ordinals in Properties, so a column that is added, removed or moved has to be changed in all six
 * places. The Long id is the key and is filled from the SQLite rowid after an insert.
 */
package com.brivaro.doorbell.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import app.data.entity.DeviceAlarmSettings;

import doorbell.database.session.DoorbellDaoSession;

/** 
 * DAO for table "TAB_DEVICE_ALARM_SETTINGS".
*/
public class TabDeviceAlarmSettingsDao extends AbstractDao<DeviceAlarmSettings, Long> {

    /**
     * Names the table for callers and the framework; it has to equal the name written in
     * createTable, as neither is derived from the other.
     */
    public static final String TABLENAME = "TAB_DEVICE_ALARM_SETTINGS";

    /**
     * Properties of entity DeviceAlarmSettings.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals run 0 to 15 without gaps and give each field's position; Id, the only key,
         * lives in _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property SenseTime = new Property(1, String.class, "senseTime", false, "SENSE_TIME");
        public final static Property SenseSensitivity = new Property(2, String.class, "senseSensitivity", false, "SENSE_SENSITIVITY");
        public final static Property Ringtone = new Property(3, String.class, "ringtone", false, "RINGTONE");
        public final static Property DoorbellLight = new Property(4, String.class, "doorbellLight", false, "DOORBELL_LIGHT");
        public final static Property Volume = new Property(5, String.class, "volume", false, "VOLUME");
        /**
         * Text and int fields are interleaved rather than grouped: Bid, a String, sits at ordinal
         * 8 between the int fields, so positions cannot be inferred from type.
         */
        public final static Property PirMode = new Property(6, int.class, "pirMode", false, "PIR_MODE");
        public final static Property ContinuousCapture = new Property(7, int.class, "continuousCapture", false, "CONTINUOUS_CAPTURE");
        public final static Property Bid = new Property(8, String.class, "bid", false, "BID");
        /**
         * The field names here keep their underscores, while the entity accessors used below are
         * camel case, such as getDaynightSwitch.
         */
        public final static Property Daynight_switch = new Property(9, int.class, "daynight_switch", false, "DAYNIGHT_SWITCH");
        public final static Property Alarm_enable = new Property(10, int.class, "alarm_enable", false, "ALARM_ENABLE");
        public final static Property Long_record = new Property(11, int.class, "long_record", false, "LONG_RECORD");
        public final static Property Stay_time = new Property(12, int.class, "stay_time", false, "STAY_TIME");
        public final static Property Video_time = new Property(13, int.class, "video_time", false, "VIDEO_TIME");
        public final static Property Ringtone_v = new Property(14, int.class, "ringtone_v", false, "RINGTONE_V");
        public final static Property Debug = new Property(15, int.class, "debug", false, "DEBUG");
    }


    public TabDeviceAlarmSettingsDao(DaoConfig config, DoorbellDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Passing true makes the call harmless when the table already exists; passing false makes
        // SQLite raise an error in that case.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The six TEXT columns accept NULL; all nine int fields are declared NOT NULL, matching
        // their primitive Java type.
        db.execSQL("CREATE TABLE " + constraint + "\"TAB_DEVICE_ALARM_SETTINGS\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"SENSE_TIME\" TEXT," + // 1: senseTime
                "\"SENSE_SENSITIVITY\" TEXT," + // 2: senseSensitivity
                "\"RINGTONE\" TEXT," + // 3: ringtone
                "\"DOORBELL_LIGHT\" TEXT," + // 4: doorbellLight
                "\"VOLUME\" TEXT," + // 5: volume
                "\"PIR_MODE\" INTEGER NOT NULL ," + // 6: pirMode
                "\"CONTINUOUS_CAPTURE\" INTEGER NOT NULL ," + // 7: continuousCapture
                "\"BID\" TEXT," + // 8: bid
                "\"DAYNIGHT_SWITCH\" INTEGER NOT NULL ," + // 9: daynight_switch
                "\"ALARM_ENABLE\" INTEGER NOT NULL ," + // 10: alarm_enable
                "\"LONG_RECORD\" INTEGER NOT NULL ," + // 11: long_record
                "\"STAY_TIME\" INTEGER NOT NULL ," + // 12: stay_time
                "\"VIDEO_TIME\" INTEGER NOT NULL ," + // 13: video_time
                "\"RINGTONE_V\" INTEGER NOT NULL ," + // 14: ringtone_v
                "\"DEBUG\" INTEGER NOT NULL );"); // 15: debug
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DeviceAlarmSettings entity) {
        // Resets all sixteen parameters, so a statement reused across entities never keeps an old
        // value where the current field is null and left unbound, which stores NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id stays unbound, so the _id column gets a fresh rowid on insert.
            stmt.bindLong(1, id);
        }
 
        String senseTime = entity.getSenseTime();
        if (senseTime != null) {
            stmt.bindString(2, senseTime);
        }
 
        String senseSensitivity = entity.getSenseSensitivity();
        if (senseSensitivity != null) {
            stmt.bindString(3, senseSensitivity);
        }
 
        String ringtone = entity.getRingtone();
        if (ringtone != null) {
            stmt.bindString(4, ringtone);
        }
 
        String doorbellLight = entity.getDoorbellLight();
        if (doorbellLight != null) {
            stmt.bindString(5, doorbellLight);
        }
 
        String volume = entity.getVolume();
        if (volume != null) {
            stmt.bindString(6, volume);
        }
        // Primitive ints are always bound; for example pirMode, ordinal 6, goes to parameter 7.
        stmt.bindLong(7, entity.getPirMode());
        stmt.bindLong(8, entity.getContinuousCapture());
 
        // bid returns to the null-check pattern because it is a String; ordinal 8 gives parameter
        // 9.
        String bid = entity.getBid();
        if (bid != null) {
            stmt.bindString(9, bid);
        }
        stmt.bindLong(10, entity.getDaynightSwitch());
        stmt.bindLong(11, entity.getAlarmEnable());
        stmt.bindLong(12, entity.getLongRecord());
        stmt.bindLong(13, entity.getStayTime());
        stmt.bindLong(14, entity.getVideoTime());
        stmt.bindLong(15, entity.getRingtoneV());
        // debug, ordinal 15, fills the last parameter, 16, which equals the number of columns.
        stmt.bindLong(16, entity.getDebug());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DeviceAlarmSettings entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String senseTime = entity.getSenseTime();
        if (senseTime != null) {
            stmt.bindString(2, senseTime);
        }
 
        String senseSensitivity = entity.getSenseSensitivity();
        if (senseSensitivity != null) {
            stmt.bindString(3, senseSensitivity);
        }
 
        String ringtone = entity.getRingtone();
        if (ringtone != null) {
            stmt.bindString(4, ringtone);
        }
 
        String doorbellLight = entity.getDoorbellLight();
        if (doorbellLight != null) {
            stmt.bindString(5, doorbellLight);
        }
 
        String volume = entity.getVolume();
        if (volume != null) {
            stmt.bindString(6, volume);
        }
        stmt.bindLong(7, entity.getPirMode());
        stmt.bindLong(8, entity.getContinuousCapture());
 
        String bid = entity.getBid();
        if (bid != null) {
            stmt.bindString(9, bid);
        }
        stmt.bindLong(10, entity.getDaynightSwitch());
        stmt.bindLong(11, entity.getAlarmEnable());
        stmt.bindLong(12, entity.getLongRecord());
        stmt.bindLong(13, entity.getStayTime());
        stmt.bindLong(14, entity.getVideoTime());
        stmt.bindLong(15, entity.getRingtoneV());
        stmt.bindLong(16, entity.getDebug());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Only the key column is read, at the entity's starting offset in the cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public DeviceAlarmSettings readEntity(Cursor cursor, int offset) {
        // Worked example: if this entity's columns start at cursor index 3, id is read from 3, bid
        // from 11 and debug from 18.
        DeviceAlarmSettings entity = new DeviceAlarmSettings(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // senseTime
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // senseSensitivity
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // ringtone
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // doorbellLight
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // volume
            cursor.getInt(offset + 6), // pirMode
            cursor.getInt(offset + 7), // continuousCapture
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // bid
            cursor.getInt(offset + 9), // daynight_switch
            cursor.getInt(offset + 10), // alarm_enable
            cursor.getInt(offset + 11), // long_record
            cursor.getInt(offset + 12), // stay_time
            cursor.getInt(offset + 13), // video_time
            cursor.getInt(offset + 14), // ringtone_v
            cursor.getInt(offset + 15) // debug
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DeviceAlarmSettings entity, int offset) {
        // Setter form of readEntity for refilling an existing object. String columns become null
        // when NULL, and int columns are read directly because the table forbids NULL there.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSenseTime(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSenseSensitivity(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setRingtone(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDoorbellLight(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setVolume(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPirMode(cursor.getInt(offset + 6));
        entity.setContinuousCapture(cursor.getInt(offset + 7));
        entity.setBid(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setDaynightSwitch(cursor.getInt(offset + 9));
        entity.setAlarmEnable(cursor.getInt(offset + 10));
        entity.setLongRecord(cursor.getInt(offset + 11));
        entity.setStayTime(cursor.getInt(offset + 12));
        entity.setVideoTime(cursor.getInt(offset + 13));
        entity.setRingtoneV(cursor.getInt(offset + 14));
        entity.setDebug(cursor.getInt(offset + 15));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(DeviceAlarmSettings entity, long rowId) {
        // Copies the SQLite rowid into the entity so it carries its key after insert, and returns
        // the same value to the base class.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(DeviceAlarmSettings entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DeviceAlarmSettings entity) {
        // Requires a non-null entity; a null id means no key has been assigned yet.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        // Always true here, marking the entity as one whose fields the base class may set in
        // place.
        return true;
    }
    
}

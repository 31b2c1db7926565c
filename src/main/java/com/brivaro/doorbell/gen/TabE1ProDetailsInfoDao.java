/*
 * Maps E1ProDetailsInfo objects to the SQLite table TAB_E1_PRO_DETAILS_INFO for greenDAO's
 * AbstractDao. createTable, Properties, both bindValues overloads and both readEntity methods
 * share one 17-column order: ordinal n is bound at slot n + 1 and read from cursor column offset +
 * n. The entity's id is the _id primary key. It is set after insert through updateKeyAfterInsert
 * and read by getKey and hasKey.
 */
package com.brivaro.doorbell.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import app.data.entity.E1ProDetailsInfo;

import doorbell.database.session.DoorbellDaoSession;

/** 
 * DAO for table "TAB_E1_PRO_DETAILS_INFO".
*/
public class TabE1ProDetailsInfoDao extends AbstractDao<E1ProDetailsInfo, Long> {

    /**
     * Must match the table name quoted in createTable.
     */
    public static final String TABLENAME = "TAB_E1_PRO_DETAILS_INFO";

    /**
     * Properties of entity E1ProDetailsInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals here are the column positions shared by createTable, bindValues and readEntity.
         * Only Id is the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserName = new Property(1, String.class, "userName", false, "USER_NAME");
        public final static Property Lock_id = new Property(2, String.class, "lock_id", false, "LOCK_ID");
        public final static Property Msg_id = new Property(3, String.class, "msg_id", false, "MSG_ID");
        /**
         * Properties typed int map to INTEGER NOT NULL columns and are always written; String
         * properties may be NULL.
         */
        public final static Property Lock_state = new Property(4, int.class, "lock_state", false, "LOCK_STATE");
        public final static Property Main_bolt_state = new Property(5, int.class, "main_bolt_state", false, "MAIN_BOLT_STATE");
        public final static Property Back_lock_state = new Property(6, int.class, "back_lock_state", false, "BACK_LOCK_STATE");
        public final static Property Battery = new Property(7, int.class, "battery", false, "BATTERY");
        public final static Property Wifi_state = new Property(8, int.class, "wifi_state", false, "WIFI_STATE");
        public final static Property Lock_off_remind = new Property(9, int.class, "lock_off_remind", false, "LOCK_OFF_REMIND");
        public final static Property Wifi_name = new Property(10, String.class, "wifi_name", false, "WIFI_NAME");
        public final static Property Wifi_rssi = new Property(11, int.class, "wifi_rssi", false, "WIFI_RSSI");
        public final static Property Vnum = new Property(12, int.class, "vnum", false, "VNUM");
        public final static Property Lcd_num = new Property(13, int.class, "lcd_num", false, "LCD_NUM");
        public final static Property Camera_id = new Property(14, int.class, "camera_id", false, "CAMERA_ID");
        public final static Property EservedFieldStr = new Property(15, String.class, "eservedFieldStr", false, "ESERVED_FIELD_STR");
        public final static Property EservedFieldInt = new Property(16, int.class, "eservedFieldInt", false, "ESERVED_FIELD_INT");
    }


    /**
     * Passes table metadata and the owning session to AbstractDao, which calls the hooks below.
     */
    public TabE1ProDetailsInfoDao(DaoConfig config, DoorbellDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists true adds "IF NOT EXISTS ", so an existing table is kept; false makes SQLite
        // fail if the table exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Changing this column order requires the same change in Properties, both bindValues
        // methods and both readEntity methods.
        db.execSQL("CREATE TABLE " + constraint + "\"TAB_E1_PRO_DETAILS_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"USER_NAME\" TEXT," + // 1: userName
                "\"LOCK_ID\" TEXT," + // 2: lock_id
                "\"MSG_ID\" TEXT," + // 3: msg_id
                "\"LOCK_STATE\" INTEGER NOT NULL ," + // 4: lock_state
                "\"MAIN_BOLT_STATE\" INTEGER NOT NULL ," + // 5: main_bolt_state
                "\"BACK_LOCK_STATE\" INTEGER NOT NULL ," + // 6: back_lock_state
                "\"BATTERY\" INTEGER NOT NULL ," + // 7: battery
                "\"WIFI_STATE\" INTEGER NOT NULL ," + // 8: wifi_state
                "\"LOCK_OFF_REMIND\" INTEGER NOT NULL ," + // 9: lock_off_remind
                "\"WIFI_NAME\" TEXT," + // 10: wifi_name
                "\"WIFI_RSSI\" INTEGER NOT NULL ," + // 11: wifi_rssi
                "\"VNUM\" INTEGER NOT NULL ," + // 12: vnum
                "\"LCD_NUM\" INTEGER NOT NULL ," + // 13: lcd_num
                "\"CAMERA_ID\" INTEGER NOT NULL ," + // 14: camera_id
                "\"ESERVED_FIELD_STR\" TEXT," + // 15: eservedFieldStr
                "\"ESERVED_FIELD_INT\" INTEGER NOT NULL );"); // 16: eservedFieldInt
    }

    /**
     * Android SQLiteStatement path; the DatabaseStatement overload below must stay identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, E1ProDetailsInfo entity) {
        // Clearing first keeps a reused statement from carrying a previous entity's value into a
        // slot skipped for null.
        stmt.clearBindings();
 
        // Leaving slot 1 NULL lets SQLite assign the INTEGER PRIMARY KEY, which
        // updateKeyAfterInsert then stores in the entity.
        Long id = entity.getRecordId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(2, userName);
        }
 
        // Text columns LOCK_ID and MSG_ID are filled from getGroupId and getGroupName, and are
        // bound only when non-null.
        String lock_id = entity.getGroupId();
        if (lock_id != null) {
            stmt.bindString(3, lock_id);
        }
 
        String msg_id = entity.getGroupName();
        if (msg_id != null) {
            stmt.bindString(4, msg_id);
        }
        // Slots 5 to 10 take the six int getters in order. The first, getPageNo, lands in
        // LOCK_STATE, ordinal 4. Readers use the matching setters at offset + 4 to offset + 9.
        stmt.bindLong(5, entity.getPageNo());
        stmt.bindLong(6, entity.getPageSize());
        stmt.bindLong(7, entity.getAlarmCount());
        stmt.bindLong(8, entity.getWarnCount());
        stmt.bindLong(9, entity.getSequence());
        stmt.bindLong(10, entity.getVersion());
 
        // WIFI_NAME is filled from getTag, and is left NULL when the tag is null.
        String wifi_name = entity.getTag();
        if (wifi_name != null) {
            stmt.bindString(11, wifi_name);
        }
        stmt.bindLong(12, entity.getKind());
        stmt.bindLong(13, entity.getFlags());
        stmt.bindLong(14, entity.getOrder());
        stmt.bindLong(15, entity.getMode());
 
        String eservedFieldStr = entity.getLabel();
        if (eservedFieldStr != null) {
            stmt.bindString(16, eservedFieldStr);
        }
        // Slot 17 is the last column, ESERVED_FIELD_INT, filled from getMaxCount.
        stmt.bindLong(17, entity.getMaxCount());
    }

    /**
     * Mirrors the SQLiteStatement overload slot for slot for greenDAO's DatabaseStatement wrapper.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, E1ProDetailsInfo entity) {
        stmt.clearBindings();
 
        Long id = entity.getRecordId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(2, userName);
        }
 
        String lock_id = entity.getGroupId();
        if (lock_id != null) {
            stmt.bindString(3, lock_id);
        }
 
        String msg_id = entity.getGroupName();
        if (msg_id != null) {
            stmt.bindString(4, msg_id);
        }
        stmt.bindLong(5, entity.getPageNo());
        stmt.bindLong(6, entity.getPageSize());
        stmt.bindLong(7, entity.getAlarmCount());
        stmt.bindLong(8, entity.getWarnCount());
        stmt.bindLong(9, entity.getSequence());
        stmt.bindLong(10, entity.getVersion());
 
        String wifi_name = entity.getTag();
        if (wifi_name != null) {
            stmt.bindString(11, wifi_name);
        }
        stmt.bindLong(12, entity.getKind());
        stmt.bindLong(13, entity.getFlags());
        stmt.bindLong(14, entity.getOrder());
        stmt.bindLong(15, entity.getMode());
 
        String eservedFieldStr = entity.getLabel();
        if (eservedFieldStr != null) {
            stmt.bindString(16, eservedFieldStr);
        }
        stmt.bindLong(17, entity.getMaxCount());
    }

    /**
     * A NULL key column yields null instead of the 0 that getLong gives.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public E1ProDetailsInfo readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow cursor columns offset + 0 to offset + 16 in table order.
        // Only the id and text columns are checked with isNull. With offset 0 the Wi-Fi name text
        // is column 10.
        E1ProDetailsInfo entity = new E1ProDetailsInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // lock_id
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // msg_id
            cursor.getInt(offset + 4), // lock_state
            cursor.getInt(offset + 5), // main_bolt_state
            cursor.getInt(offset + 6), // back_lock_state
            cursor.getInt(offset + 7), // battery
            cursor.getInt(offset + 8), // wifi_state
            cursor.getInt(offset + 9), // lock_off_remind
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // wifi_name
            cursor.getInt(offset + 11), // wifi_rssi
            cursor.getInt(offset + 12), // vnum
            cursor.getInt(offset + 13), // lcd_num
            cursor.getInt(offset + 14), // camera_id
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // eservedFieldStr
            cursor.getInt(offset + 16) // eservedFieldInt
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, E1ProDetailsInfo entity, int offset) {
        // Fills an existing entity through setters that mirror bindValues: position 2 goes to
        // setGroupId and position 15 to setLabel. A row read either way gives the same field
        // values.
        entity.setRecordId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setGroupId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setGroupName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPageNo(cursor.getInt(offset + 4));
        entity.setPageSize(cursor.getInt(offset + 5));
        entity.setAlarmCount(cursor.getInt(offset + 6));
        entity.setWarnCount(cursor.getInt(offset + 7));
        entity.setSequence(cursor.getInt(offset + 8));
        entity.setVersion(cursor.getInt(offset + 9));
        entity.setTag(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setKind(cursor.getInt(offset + 11));
        entity.setFlags(cursor.getInt(offset + 12));
        entity.setOrder(cursor.getInt(offset + 13));
        entity.setMode(cursor.getInt(offset + 14));
        entity.setLabel(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setMaxCount(cursor.getInt(offset + 16));
    }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(E1ProDetailsInfo entity, long rowId) {
        // Stores the row id SQLite reports after insert, so the entity can later be updated or
        // deleted by key.
        entity.setRecordId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(E1ProDetailsInfo entity) {
        // A null entity yields a null key.
        if(entity != null) {
            return entity.getRecordId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(E1ProDetailsInfo entity) {
        // Requires a non-null entity. A null getRecordId means the row has not been stored.
        return entity.getRecordId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Allows the base class to update and refresh rows of this table.
        return true;
    }
    
}

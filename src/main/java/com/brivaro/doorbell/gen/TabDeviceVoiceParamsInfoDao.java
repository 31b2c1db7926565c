/*
 * Maps DeviceVoiceParamsInfo objects to rows of a four-column SQLite table for greenDAO, which
 * calls these overrides during inserts, updates and loads. The bindValues pair copies an entity
 * into a prepared statement, and readKey and the readEntity pair rebuild a key or an object from a
 * cursor row. updateKeyAfterInsert, getKey and hasKey keep recordId in step with the row id.
 * Column order is shared by the DDL, the Property ordinals, the bind indexes and the cursor
 * offsets, so all of them must change together.
 */
package com.brivaro.doorbell.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import app.data.entity.DeviceVoiceParamsInfo;

import doorbell.database.session.DoorbellDaoSession;

/** 
 * DAO for table "TAB_DEVICE_VOICE_PARAMS_INFO".
*/
public class TabDeviceVoiceParamsInfoDao extends AbstractDao<DeviceVoiceParamsInfo, Long> {

    public static final String TABLENAME = "TAB_DEVICE_VOICE_PARAMS_INFO";

    /**
     * Properties of entity DeviceVoiceParamsInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Module = new Property(1, String.class, "module", false, "MODULE");
        public final static Property Status = new Property(2, int.class, "status", false, "STATUS");
        public final static Property Count = new Property(3, int.class, "count", false, "COUNT");
    }


    public TabDeviceVoiceParamsInfoDao(DaoConfig config, DoorbellDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is an INTEGER PRIMARY KEY, so a row inserted with it left NULL gets an id chosen by
        // SQLite; STATUS and COUNT are NOT NULL because they hold primitive ints.
        db.execSQL("CREATE TABLE " + constraint + "\"TAB_DEVICE_VOICE_PARAMS_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"MODULE\" TEXT," + // 1: module
                "\"STATUS\" INTEGER NOT NULL ," + // 2: status
                "\"COUNT\" INTEGER NOT NULL );"); // 3: count
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DeviceVoiceParamsInfo entity) {
        // The statement is reused across rows, and a null recordId or name is skipped rather than
        // bound, so clearing first leaves those slots NULL instead of keeping the last row's
        // values.
        stmt.clearBindings();
 
        Long recordId = entity.getRecordId();
        if (recordId != null) {
            stmt.bindLong(1, recordId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        // Bind index n pairs with cursor offset n - 1: status is parameter 3 here and is read back
        // at offset + 2.
        stmt.bindLong(3, entity.getStatus());
        stmt.bindLong(4, entity.getCount());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DeviceVoiceParamsInfo entity) {
        // Mirrors the DatabaseStatement overload; greenDAO uses this one on a standard Android
        // SQLiteDatabase, so both bodies must stay the same.
        stmt.clearBindings();
 
        Long recordId = entity.getRecordId();
        if (recordId != null) {
            stmt.bindLong(1, recordId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        stmt.bindLong(3, entity.getStatus());
        stmt.bindLong(4, entity.getCount());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public DeviceVoiceParamsInfo readEntity(Cursor cursor, int offset) {
        DeviceVoiceParamsInfo entity = new DeviceVoiceParamsInfo(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // module
            cursor.getInt(offset + 2), // status
            cursor.getInt(offset + 3) // count
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DeviceVoiceParamsInfo entity, int offset) {
        entity.setRecordId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setStatus(cursor.getInt(offset + 2));
        entity.setCount(cursor.getInt(offset + 3));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(DeviceVoiceParamsInfo entity, long rowId) {
        // Writes the SQLite-assigned row id back to the object, so a later update or delete of it
        // targets the new row.
        entity.setRecordId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(DeviceVoiceParamsInfo entity) {
        if(entity != null) {
            return entity.getRecordId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DeviceVoiceParamsInfo entity) {
        // Dereferences entity without a check, unlike getKey, so the entity must not be null;
        // greenDAO's save inserts when this is false and updates when it is true.
        return entity.getRecordId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}

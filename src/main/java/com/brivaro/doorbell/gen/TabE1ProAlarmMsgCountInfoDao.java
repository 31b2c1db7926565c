/*
 * Stores E1ProAlarmMsgCountInfo objects in a nine-column SQLite table through greenDAO's
 * AbstractDao, which drives every method here. createTable runs at schema setup, bindValues on
 * insert and update, readKey and readEntity when loading, and updateKeyAfterInsert right after an
 * insert. Text columns may be NULL and travel as null Strings, while the four int fields map to
 * NOT NULL columns and are always written. Each column's position is repeated in the DDL, in
 * Properties, in both bind methods and in both readers, and all of these must agree.
 */
package com.brivaro.doorbell.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import app.data.entity.E1ProAlarmMsgCountInfo;

import doorbell.database.session.DoorbellDaoSession;

/** 
 * DAO for table "TAB_E1_PRO_ALARM_MSG_COUNT_INFO".
*/
public class TabE1ProAlarmMsgCountInfoDao extends AbstractDao<E1ProAlarmMsgCountInfo, Long> {

    /**
     * DaoConfig reads this constant and the Properties fields by reflection, so renaming either
     * one breaks DAO setup.
     */
    public static final String TABLENAME = "TAB_E1_PRO_ALARM_MSG_COUNT_INFO";

    /**
     * Properties of entity E1ProAlarmMsgCountInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property RecordId = new Property(0, Long.class, "recordId", true, "_id");
        public final static Property UserName = new Property(1, String.class, "userName", false, "USER_NAME");
        /**
         * Queries refer to this column as Properties.Lock_id, while the DAO itself reads and
         * writes it through getLockId and setLockId.
         */
        public final static Property Lock_id = new Property(2, String.class, "lock_id", false, "LOCK_ID");
        public final static Property TotalDay = new Property(3, int.class, "totalDay", false, "TOTAL_DAY");
        public final static Property TotalCount = new Property(4, int.class, "totalCount", false, "TOTAL_COUNT");
        public final static Property InfoType = new Property(5, int.class, "infoType", false, "INFO_TYPE");
        public final static Property ListDayAndCountStr = new Property(6, String.class, "listDayAndCountStr", false, "LIST_DAY_AND_COUNT_STR");
        public final static Property ReservedFieldStr = new Property(7, String.class, "reservedFieldStr", false, "RESERVED_FIELD_STR");
        public final static Property ReservedFieldInt = new Property(8, int.class, "reservedFieldInt", false, "RESERVED_FIELD_INT");
    }


    public TabE1ProAlarmMsgCountInfoDao(DaoConfig config, DoorbellDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, SQLite skips the statement when the table already exists; with
        // false, running it a second time fails because the table is already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"TAB_E1_PRO_ALARM_MSG_COUNT_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: recordId
                "\"USER_NAME\" TEXT," + // 1: userName
                "\"LOCK_ID\" TEXT," + // 2: lock_id
                "\"TOTAL_DAY\" INTEGER NOT NULL ," + // 3: totalDay
                "\"TOTAL_COUNT\" INTEGER NOT NULL ," + // 4: totalCount
                "\"INFO_TYPE\" INTEGER NOT NULL ," + // 5: infoType
                "\"LIST_DAY_AND_COUNT_STR\" TEXT," + // 6: listDayAndCountStr
                "\"RESERVED_FIELD_STR\" TEXT," + // 7: reservedFieldStr
                "\"RESERVED_FIELD_INT\" INTEGER NOT NULL );"); // 8: reservedFieldInt
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, E1ProAlarmMsgCountInfo entity) {
        // Clearing is needed because every null String below is skipped, and a reused statement
        // would otherwise keep that slot's value from the previous entity.
        stmt.clearBindings();
 
        Long recordId = entity.getRecordId();
        if (recordId != null) {
            stmt.bindLong(1, recordId);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(2, userName);
        }
 
        String lockId = entity.getLockId();
        if (lockId != null) {
            stmt.bindString(3, lockId);
        }
        // The int fields are bound unconditionally because primitives can't be null, which matches
        // the NOT NULL columns; totalDay is parameter 4 and is read back at offset + 3.
        stmt.bindLong(4, entity.getTotalDay());
        stmt.bindLong(5, entity.getTotalCount());
        stmt.bindLong(6, entity.getInfoType());
 
        String listDayAndCountStr = entity.getListDayAndCountStr();
        if (listDayAndCountStr != null) {
            stmt.bindString(7, listDayAndCountStr);
        }
 
        String reservedFieldStr = entity.getReservedFieldStr();
        if (reservedFieldStr != null) {
            stmt.bindString(8, reservedFieldStr);
        }
        stmt.bindLong(9, entity.getReservedFieldInt());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, E1ProAlarmMsgCountInfo entity) {
        // Same bindings as the DatabaseStatement version; greenDAO picks this overload for a
        // standard Android SQLiteDatabase, so any edit to one must be copied to the other.
        stmt.clearBindings();
 
        Long recordId = entity.getRecordId();
        if (recordId != null) {
            stmt.bindLong(1, recordId);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(2, userName);
        }
 
        String lockId = entity.getLockId();
        if (lockId != null) {
            stmt.bindString(3, lockId);
        }
        stmt.bindLong(4, entity.getTotalDay());
        stmt.bindLong(5, entity.getTotalCount());
        stmt.bindLong(6, entity.getInfoType());
 
        String listDayAndCountStr = entity.getListDayAndCountStr();
        if (listDayAndCountStr != null) {
            stmt.bindString(7, listDayAndCountStr);
        }
 
        String reservedFieldStr = entity.getReservedFieldStr();
        if (reservedFieldStr != null) {
            stmt.bindString(8, reservedFieldStr);
        }
        stmt.bindLong(9, entity.getReservedFieldInt());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // isNull is checked first so that a NULL _id comes back as null instead of whatever
        // getLong returns for NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public E1ProAlarmMsgCountInfo readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow column order, so with offset 0 the row's
        // LIST_DAY_AND_COUNT_STR is column 6 and becomes the seventh argument.
        E1ProAlarmMsgCountInfo entity = new E1ProAlarmMsgCountInfo(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // recordId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // lock_id
            cursor.getInt(offset + 3), // totalDay
            cursor.getInt(offset + 4), // totalCount
            cursor.getInt(offset + 5), // infoType
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // listDayAndCountStr
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // reservedFieldStr
            cursor.getInt(offset + 8) // reservedFieldInt
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, E1ProAlarmMsgCountInfo entity, int offset) {
        // Overwrites every field of an existing object from the row, nulls included; greenDAO uses
        // this form when it refreshes an entity instead of constructing a new one.
        entity.setRecordId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLockId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTotalDay(cursor.getInt(offset + 3));
        entity.setTotalCount(cursor.getInt(offset + 4));
        entity.setInfoType(cursor.getInt(offset + 5));
        entity.setListDayAndCountStr(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setReservedFieldStr(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setReservedFieldInt(cursor.getInt(offset + 8));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(E1ProAlarmMsgCountInfo entity, long rowId) {
        // rowId comes from SQLite after the insert; storing it makes hasKey true, so a later save
        // updates this row instead of inserting a second one.
        entity.setRecordId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(E1ProAlarmMsgCountInfo entity) {
        if(entity != null) {
            return entity.getRecordId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(E1ProAlarmMsgCountInfo entity) {
        // A null entity throws here, unlike getKey, which returns null for it.
        return entity.getRecordId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}

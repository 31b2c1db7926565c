/*
 * Stores AlarmMessage objects in the SQLite table TAB_E1_PRO_ALARM_MSG_INFO through greenDAO's
 * AbstractDao, which calls these hooks. createTable defines 25 columns, Properties gives each an
 * ordinal, the bindValues overloads write an entity into statement slots ordinal + 1, and both
 * readEntity methods read cursor column offset + ordinal. All four must keep the same column
 * order. After an insert, updateKeyAfterInsert copies the SQLite row id back into the entity.
 * getKey and hasKey expose that id so the base class can tell rows that already exist from new
 * ones.
 */
package com.brivaro.doorbell.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import app.data.entity.AlarmMessage;

import doorbell.database.session.DoorbellDaoSession;

/**
 * DAO for table "TAB_E1_PRO_ALARM_MSG_INFO".
*/
public class TabE1ProAlarmMsgInfoDao extends AbstractDao<AlarmMessage, Long> {

    /**
     * Table name used by the DAO config and by createTable; it must match the quoted name in the
     * CREATE TABLE statement.
     */
    public static final String TABLENAME = "TAB_E1_PRO_ALARM_MSG_INFO";

    /**
     * Properties of entity AlarmMessage.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property takes (ordinal, Java type, property name, primary-key flag, column name).
         * The ordinal is the column's position in createTable and the cursor offset used by
         * readEntity. Id is the only property flagged as primary key, on column _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserName = new Property(1, String.class, "userName", false, "USER_NAME");
        public final static Property Lock_id = new Property(2, String.class, "lock_id", false, "LOCK_ID");
        public final static Property Context = new Property(3, String.class, "context", false, "CONTEXT");
        public final static Property Lock_aid = new Property(4, String.class, "lock_aid", false, "LOCK_AID");
        public final static Property Msg_id = new Property(5, String.class, "msg_id", false, "MSG_ID");
        /**
         * Properties typed int or long map to INTEGER NOT NULL columns and are always bound.
         * Object types (Long, String) map to nullable columns.
         */
        public final static Property Alarm = new Property(6, int.class, "alarm", false, "ALARM");
        public final static Property Alarm_time = new Property(7, long.class, "alarm_time", false, "ALARM_TIME");
        public final static Property Create_time = new Property(8, long.class, "create_time", false, "CREATE_TIME");
        public final static Property Record_id = new Property(9, String.class, "record_id", false, "RECORD_ID");
        public final static Property State = new Property(10, int.class, "state", false, "STATE");
        public final static Property Lock_detail_id = new Property(11, String.class, "lock_detail_id", false, "LOCK_DETAIL_ID");
        public final static Property Type = new Property(12, int.class, "type", false, "TYPE");
        public final static Property Identifier = new Property(13, String.class, "identifier", false, "IDENTIFIER");
        public final static Property Iden_nick = new Property(14, String.class, "iden_nick", false, "IDEN_NICK");
        public final static Property Head_portrait = new Property(15, String.class, "head_portrait", false, "HEAD_PORTRAIT");
        public final static Property Time = new Property(16, long.class, "time", false, "TIME");
        public final static Property DayStr = new Property(17, String.class, "dayStr", false, "DAY_STR");
        public final static Property InfoType = new Property(18, int.class, "infoType", false, "INFO_TYPE");
        public final static Property EservedFieldStr = new Property(19, String.class, "eservedFieldStr", false, "ESERVED_FIELD_STR");
        public final static Property EservedFieldInt = new Property(20, int.class, "eservedFieldInt", false, "ESERVED_FIELD_INT");
        public final static Property Fid = new Property(21, String.class, "fid", false, "FID");
        public final static Property Pid = new Property(22, String.class, "pid", false, "PID");
        public final static Property Category = new Property(23, int.class, "category", false, "CATEGORY");
        public final static Property Status = new Property(24, int.class, "status", false, "STATUS");
    }


    /**
     * Hands the table metadata in config and the owning session to AbstractDao, which drives every
     * binding and reading method below.
     */
    public TabE1ProAlarmMsgInfoDao(DaoConfig config, DoorbellDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement begins CREATE TABLE IF NOT EXISTS
        // "TAB_E1_PRO_ALARM_MSG_INFO", so an existing table is left alone. With false, creating a
        // table that already exists makes SQLite fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here fixes the position of every column and must stay in step with
        // Properties, the bind indexes and the cursor offsets. Adding or moving a column means
        // changing all of them together.
        db.execSQL("CREATE TABLE " + constraint + "\"TAB_E1_PRO_ALARM_MSG_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"USER_NAME\" TEXT," + // 1: userName
                "\"LOCK_ID\" TEXT," + // 2: lock_id
                "\"CONTEXT\" TEXT," + // 3: context
                "\"LOCK_AID\" TEXT," + // 4: lock_aid
                "\"MSG_ID\" TEXT," + // 5: msg_id
                "\"ALARM\" INTEGER NOT NULL ," + // 6: alarm
                "\"ALARM_TIME\" INTEGER NOT NULL ," + // 7: alarm_time
                "\"CREATE_TIME\" INTEGER NOT NULL ," + // 8: create_time
                "\"RECORD_ID\" TEXT," + // 9: record_id
                "\"STATE\" INTEGER NOT NULL ," + // 10: state
                "\"LOCK_DETAIL_ID\" TEXT," + // 11: lock_detail_id
                "\"TYPE\" INTEGER NOT NULL ," + // 12: type
                "\"IDENTIFIER\" TEXT," + // 13: identifier
                "\"IDEN_NICK\" TEXT," + // 14: iden_nick
                "\"HEAD_PORTRAIT\" TEXT," + // 15: head_portrait
                "\"TIME\" INTEGER NOT NULL ," + // 16: time
                "\"DAY_STR\" TEXT," + // 17: dayStr
                "\"INFO_TYPE\" INTEGER NOT NULL ," + // 18: infoType
                "\"ESERVED_FIELD_STR\" TEXT," + // 19: eservedFieldStr
                "\"ESERVED_FIELD_INT\" INTEGER NOT NULL ," + // 20: eservedFieldInt
                "\"FID\" TEXT," + // 21: fid
                "\"PID\" TEXT," + // 22: pid
                "\"CATEGORY\" INTEGER NOT NULL ," + // 23: category
                "\"STATUS\" INTEGER NOT NULL );"); // 24: status
    }

    /**
     * Binds for the Android SQLiteStatement path. The DatabaseStatement overload below does the
     * same binding for greenDAO's Database wrapper, so a change to one must be repeated in the
     * other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, AlarmMessage entity) {
        // The base class reuses compiled statements, so stale values are cleared first. Without
        // this, a slot skipped for a null field would keep the previous entity's value.
        stmt.clearBindings();
 
        // A null id leaves slot 1 NULL. For an INTEGER PRIMARY KEY column, SQLite then assigns a
        // new row id, which updateKeyAfterInsert writes back into the entity.
        Long id = entity.getRecordId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // Each String field is bound only when non-null, so its TEXT column gets SQL NULL
        // otherwise, and readEntity turns that back into null.
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(2, userName);
        }
 
        String lock_id = entity.getLockId();
        if (lock_id != null) {
            stmt.bindString(3, lock_id);
        }
 
        String context = entity.getContext();
        if (context != null) {
            stmt.bindString(4, context);
        }
 
        String lock_aid = entity.getLockAid();
        if (lock_aid != null) {
            stmt.bindString(5, lock_aid);
        }
 
        String msg_id = entity.getMsgId();
        if (msg_id != null) {
            stmt.bindString(6, msg_id);
        }
        // Bind indexes are 1-based while property ordinals are 0-based. ALARM has ordinal 6, so it
        // binds at index 7 and is read back from cursor column offset + 6.
        stmt.bindLong(7, entity.getAlarm());
        stmt.bindLong(8, entity.getAlarmTime());
        stmt.bindLong(9, entity.getCreateTime());
 
        // The RECORD_ID text column is filled from getRecordNo, while the _id key in slot 1 comes
        // from getRecordId.
        String record_id = entity.getRecordNo();
        if (record_id != null) {
            stmt.bindString(10, record_id);
        }
        stmt.bindLong(11, entity.getState());
 
        String lock_detail_id = entity.getLockDetailId();
        if (lock_detail_id != null) {
            stmt.bindString(12, lock_detail_id);
        }
        stmt.bindLong(13, entity.getType());
 
        String identifier = entity.getIdentifier();
        if (identifier != null) {
            stmt.bindString(14, identifier);
        }
 
        String iden_nick = entity.getIdentiNick();
        if (iden_nick != null) {
            stmt.bindString(15, iden_nick);
        }
 
        String head_portrait = entity.getHeadPortrait();
        if (head_portrait != null) {
            stmt.bindString(16, head_portrait);
        }
        stmt.bindLong(17, entity.getTime());
 
        String dayStr = entity.getDayStr();
        if (dayStr != null) {
            stmt.bindString(18, dayStr);
        }
        stmt.bindLong(19, entity.getInfoType());
 
        String eservedFieldStr = entity.getReservedFieldStr();
        if (eservedFieldStr != null) {
            stmt.bindString(20, eservedFieldStr);
        }
        stmt.bindLong(21, entity.getReservedFieldInt());
 
        String fid = entity.getFid();
        if (fid != null) {
            stmt.bindString(22, fid);
        }
 
        String pid = entity.getPid();
        if (pid != null) {
            stmt.bindString(23, pid);
        }
        // Slots 24 and 25 hold the CATEGORY and STATUS columns and are fed by getPriority and
        // getRetryCount. Both readEntity methods fill setPriority and setRetryCount from the same
        // positions, so a stored row reads back into the same fields.
        stmt.bindLong(24, entity.getPriority());
        stmt.bindLong(25, entity.getRetryCount());
    }

    /**
     * Same slot-by-slot binding as the SQLiteStatement overload, including clearing first and
     * leaving null objects unbound.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, AlarmMessage entity) {
        stmt.clearBindings();
 
        Long id = entity.getRecordId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(2, userName);
        }
 
        String lock_id = entity.getLockId();
        if (lock_id != null) {
            stmt.bindString(3, lock_id);
        }
 
        String context = entity.getContext();
        if (context != null) {
            stmt.bindString(4, context);
        }
 
        String lock_aid = entity.getLockAid();
        if (lock_aid != null) {
            stmt.bindString(5, lock_aid);
        }
 
        String msg_id = entity.getMsgId();
        if (msg_id != null) {
            stmt.bindString(6, msg_id);
        }
        stmt.bindLong(7, entity.getAlarm());
        stmt.bindLong(8, entity.getAlarmTime());
        stmt.bindLong(9, entity.getCreateTime());
 
        String record_id = entity.getRecordNo();
        if (record_id != null) {
            stmt.bindString(10, record_id);
        }
        stmt.bindLong(11, entity.getState());
 
        String lock_detail_id = entity.getLockDetailId();
        if (lock_detail_id != null) {
            stmt.bindString(12, lock_detail_id);
        }
        stmt.bindLong(13, entity.getType());
 
        String identifier = entity.getIdentifier();
        if (identifier != null) {
            stmt.bindString(14, identifier);
        }
 
        String iden_nick = entity.getIdentiNick();
        if (iden_nick != null) {
            stmt.bindString(15, iden_nick);
        }
 
        String head_portrait = entity.getHeadPortrait();
        if (head_portrait != null) {
            stmt.bindString(16, head_portrait);
        }
        stmt.bindLong(17, entity.getTime());
 
        String dayStr = entity.getDayStr();
        if (dayStr != null) {
            stmt.bindString(18, dayStr);
        }
        stmt.bindLong(19, entity.getInfoType());
 
        String eservedFieldStr = entity.getReservedFieldStr();
        if (eservedFieldStr != null) {
            stmt.bindString(20, eservedFieldStr);
        }
        stmt.bindLong(21, entity.getReservedFieldInt());
 
        String fid = entity.getFid();
        if (fid != null) {
            stmt.bindString(22, fid);
        }
 
        String pid = entity.getPid();
        if (pid != null) {
            stmt.bindString(23, pid);
        }
        stmt.bindLong(24, entity.getPriority());
        stmt.bindLong(25, entity.getRetryCount());
    }

    /**
     * The key is column offset + 0. A NULL there gives a null Long instead of the 0 that getLong
     * would return.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public AlarmMessage readEntity(Cursor cursor, int offset) {
        // Builds a fresh entity by passing all 25 columns to the constructor, so the argument
        // order must match that constructor's parameters. Nullable columns are checked with isNull
        // first. NOT NULL integer columns are read directly. With offset 4, for example, the id
        // comes from cursor column 4 and status from column 28.
        AlarmMessage entity = new AlarmMessage( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // lock_id
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // context
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // lock_aid
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // msg_id
            cursor.getInt(offset + 6), // alarm
            cursor.getLong(offset + 7), // alarm_time
            cursor.getLong(offset + 8), // create_time
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // record_id
            cursor.getInt(offset + 10), // state
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // lock_detail_id
            cursor.getInt(offset + 12), // type
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // identifier
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // iden_nick
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // head_portrait
            cursor.getLong(offset + 16), // time
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // dayStr
            cursor.getInt(offset + 18), // infoType
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // eservedFieldStr
            cursor.getInt(offset + 20), // eservedFieldInt
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // fid
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // pid
            cursor.getInt(offset + 23), // category
            cursor.getInt(offset + 24) // status
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AlarmMessage entity, int offset) {
        // Overwrites an existing entity in place, filling every field from the same cursor
        // positions the constructor path uses, so both read paths yield equal objects.
        entity.setRecordId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLockId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setContext(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLockAid(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMsgId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setAlarm(cursor.getInt(offset + 6));
        entity.setAlarmTime(cursor.getLong(offset + 7));
        entity.setCreateTime(cursor.getLong(offset + 8));
        entity.setRecordNo(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setState(cursor.getInt(offset + 10));
        entity.setLockDetailId(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setType(cursor.getInt(offset + 12));
        entity.setIdentifier(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setIdentiNick(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setHeadPortrait(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setTime(cursor.getLong(offset + 16));
        entity.setDayStr(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setInfoType(cursor.getInt(offset + 18));
        entity.setReservedFieldStr(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setReservedFieldInt(cursor.getInt(offset + 20));
        entity.setFid(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setPid(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        // Cursor positions 23 and 24, the CATEGORY and STATUS columns, go into setPriority and
        // setRetryCount, mirroring slots 24 and 25 in bindValues.
        entity.setPriority(cursor.getInt(offset + 23));
        entity.setRetryCount(cursor.getInt(offset + 24));
    }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(AlarmMessage entity, long rowId) {
        // Called after an insert with the row id SQLite assigned or kept. Storing it in the entity
        // lets later updates and deletes find the row by key.
        entity.setRecordId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(AlarmMessage entity) {
        // Returns null for a null entity instead of failing.
        if(entity != null) {
            return entity.getRecordId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(AlarmMessage entity) {
        // Expects a non-null entity. It reports a key only when getRecordId is set, which the base
        // class uses to choose between insert and update.
        return entity.getRecordId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class update and refresh existing rows of this table.
        return true;
    }
    
}

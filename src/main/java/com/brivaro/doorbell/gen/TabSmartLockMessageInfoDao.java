/*
 * Maps SmartLockMessageInfo objects to rows of TAB_SMART_LOCK_MESSAGE_INFO for greenDAO's
 * AbstractDao, which calls these hooks when it inserts, updates, loads and queries. createTable
 * defines fourteen columns in one fixed order. The Properties ordinals, the bind indexes (ordinal
 * plus one) and the cursor reads (offset plus ordinal) all follow that order, so a column that is
 * added or moved must change in every one of them together. The Long id is the rowid alias: it is
 * left unbound when null, updateKeyAfterInsert fills it in, and hasKey tests it.
 */
package com.brivaro.doorbell.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import app.data.entity.SmartLockMessageInfo;

import doorbell.database.session.DoorbellDaoSession;

/** 
 * DAO for table "TAB_SMART_LOCK_MESSAGE_INFO".
*/
public class TabSmartLockMessageInfoDao extends AbstractDao<SmartLockMessageInfo, Long> {

    /**
     * Must match the quoted table name that createTable uses.
     */
    public static final String TABLENAME = "TAB_SMART_LOCK_MESSAGE_INFO";

    /**
     * Properties of entity SmartLockMessageInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the column ordinal. It is the column's position in createTable,
         * the amount added to offset in readEntity, and one less than the 1-based bind index. Only
         * Id is marked as the primary key, and it maps to the _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property P1Type = new Property(1, int.class, "p1Type", false, "P1_TYPE");
        public final static Property P1Num = new Property(2, int.class, "p1Num", false, "P1_NUM");
        public final static Property P2Type = new Property(3, int.class, "p2Type", false, "P2_TYPE");
        public final static Property P2Num = new Property(4, int.class, "p2Num", false, "P2_NUM");
        public final static Property State = new Property(5, int.class, "state", false, "STATE");
        /**
         * CREATE is an SQL keyword used as a column name, so createTable has to double-quote it
         * for SQLite to accept it.
         */
        public final static Property Create = new Property(6, String.class, "create", false, "CREATE");
        public final static Property Time = new Property(7, String.class, "time", false, "TIME");
        public final static Property AlarmDateTime = new Property(8, String.class, "alarmDateTime", false, "ALARM_DATE_TIME");
        public final static Property Lid = new Property(9, String.class, "lid", false, "LID");
        public final static Property Oid = new Property(10, String.class, "oid", false, "OID");
        public final static Property Devid = new Property(11, String.class, "devid", false, "DEVID");
        public final static Property UserName = new Property(12, String.class, "userName", false, "USER_NAME");
        public final static Property ServiceContext = new Property(13, String.class, "serviceContext", false, "SERVICE_CONTEXT");
    }


    public TabSmartLockMessageInfoDao(DaoConfig config, DoorbellDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is false and the table already exists, SQLite rejects the statement.
        // When it is true, that case does nothing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The five int fields become NOT NULL INTEGER columns because bindValues always binds
        // them. The eight String fields become TEXT columns that accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"TAB_SMART_LOCK_MESSAGE_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"P1_TYPE\" INTEGER NOT NULL ," + // 1: p1Type
                "\"P1_NUM\" INTEGER NOT NULL ," + // 2: p1Num
                "\"P2_TYPE\" INTEGER NOT NULL ," + // 3: p2Type
                "\"P2_NUM\" INTEGER NOT NULL ," + // 4: p2Num
                "\"STATE\" INTEGER NOT NULL ," + // 5: state
                "\"CREATE\" TEXT," + // 6: create
                "\"TIME\" TEXT," + // 7: time
                "\"ALARM_DATE_TIME\" TEXT," + // 8: alarmDateTime
                "\"LID\" TEXT," + // 9: lid
                "\"OID\" TEXT," + // 10: oid
                "\"DEVID\" TEXT," + // 11: devid
                "\"USER_NAME\" TEXT," + // 12: userName
                "\"SERVICE_CONTEXT\" TEXT);"); // 13: serviceContext
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SmartLockMessageInfo entity) {
        // Every parameter is reset to NULL first because the string fields below are bound only
        // when non-null. Without the reset, a reused statement would keep a value bound for an
        // earlier entity.
        stmt.clearBindings();
 
        // A null id stays unbound, so on insert SQLite picks the rowid for the INTEGER PRIMARY KEY
        // column.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // The int getters cannot return null, so indexes 2 to 6 are always bound. For example,
        // state has ordinal 5 and goes to index 6.
        stmt.bindLong(2, entity.getP1Type());
        stmt.bindLong(3, entity.getP1Num());
        stmt.bindLong(4, entity.getP2Type());
        stmt.bindLong(5, entity.getP2Num());
        stmt.bindLong(6, entity.getState());
 
        String create = entity.getCreate();
        if (create != null) {
            stmt.bindString(7, create);
        }
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(8, time);
        }
 
        String alarmDateTime = entity.getAlarmDateTime();
        if (alarmDateTime != null) {
            stmt.bindString(9, alarmDateTime);
        }
 
        String lid = entity.getLid();
        if (lid != null) {
            stmt.bindString(10, lid);
        }
 
        String oid = entity.getOid();
        if (oid != null) {
            stmt.bindString(11, oid);
        }
 
        String devid = entity.getDevid();
        if (devid != null) {
            stmt.bindString(12, devid);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(13, userName);
        }
 
        String serviceContext = entity.getServiceContext();
        if (serviceContext != null) {
            stmt.bindString(14, serviceContext);
        }
    }

    /**
     * Performs the same bindings as the DatabaseStatement overload, but for the platform
     * SQLiteStatement. The two overloads must stay identical in order and in null handling.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SmartLockMessageInfo entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getP1Type());
        stmt.bindLong(3, entity.getP1Num());
        stmt.bindLong(4, entity.getP2Type());
        stmt.bindLong(5, entity.getP2Num());
        stmt.bindLong(6, entity.getState());
 
        String create = entity.getCreate();
        if (create != null) {
            stmt.bindString(7, create);
        }
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(8, time);
        }
 
        String alarmDateTime = entity.getAlarmDateTime();
        if (alarmDateTime != null) {
            stmt.bindString(9, alarmDateTime);
        }
 
        String lid = entity.getLid();
        if (lid != null) {
            stmt.bindString(10, lid);
        }
 
        String oid = entity.getOid();
        if (oid != null) {
            stmt.bindString(11, oid);
        }
 
        String devid = entity.getDevid();
        if (devid != null) {
            stmt.bindString(12, devid);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(13, userName);
        }
 
        String serviceContext = entity.getServiceContext();
        if (serviceContext != null) {
            stmt.bindString(14, serviceContext);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the _id column at offset, without building an entity, and returns null for a
        // row with no key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public SmartLockMessageInfo readEntity(Cursor cursor, int offset) {
        // offset is where this table's columns start in the cursor. With offset 3, id comes from
        // column 3 and serviceContext from column 16. The constructor arguments must follow the
        // column ordinals.
        SmartLockMessageInfo entity = new SmartLockMessageInfo(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // p1Type
            cursor.getInt(offset + 2), // p1Num
            cursor.getInt(offset + 3), // p2Type
            cursor.getInt(offset + 4), // p2Num
            cursor.getInt(offset + 5), // state
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // create
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // time
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // alarmDateTime
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // lid
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // oid
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // devid
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // userName
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13) // serviceContext
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SmartLockMessageInfo entity, int offset) {
        // Overwrites every field of an existing instance in place, in the same column order as the
        // constructor path. NULL TEXT columns become null strings; the int columns are NOT NULL,
        // so they are read directly.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setP1Type(cursor.getInt(offset + 1));
        entity.setP1Num(cursor.getInt(offset + 2));
        entity.setP2Type(cursor.getInt(offset + 3));
        entity.setP2Num(cursor.getInt(offset + 4));
        entity.setState(cursor.getInt(offset + 5));
        entity.setCreate(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setTime(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setAlarmDateTime(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setLid(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setOid(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setDevid(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setUserName(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setServiceContext(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(SmartLockMessageInfo entity, long rowId) {
        // Writes the rowid returned by the insert into the entity, so hasKey becomes true and
        // later updates target this row. For example, an insert that gets rowid 42 leaves getId()
        // at 42.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(SmartLockMessageInfo entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SmartLockMessageInfo entity) {
        // Unlike getKey, this dereferences entity, so entity must not be null. The result is true
        // once the caller or updateKeyAfterInsert has set an id.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        // Always returns true. The entity has a setter for every column, and both
        // updateKeyAfterInsert and the in-place readEntity rely on them.
        return true;
    }
    
}

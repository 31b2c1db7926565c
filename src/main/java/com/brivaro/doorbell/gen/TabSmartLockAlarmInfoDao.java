/*
 * Stores and loads SmartLockAlarmInfo objects in the TAB_SMART_LOCK_ALARM_INFO SQLite table on
 * behalf of greenDAO's AbstractDao. bindValues writes the ten fields into statement parameters 1
 * to 10. readKey and both readEntity overloads read the same fields from cursor columns offset to
 * offset+9. Only alarm is a primitive int with a NOT NULL column, and every other non-key field is
 * nullable text. Property ordinals, table column order, bind indexes and cursor indexes are tied
 * only by position and must change together.
 */
package com.brivaro.doorbell.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import app.data.entity.SmartLockAlarmInfo;

import doorbell.database.session.DoorbellDaoSession;

/** 
 * DAO for table "TAB_SMART_LOCK_ALARM_INFO".
*/
public class TabSmartLockAlarmInfoDao extends AbstractDao<SmartLockAlarmInfo, Long> {

    /**
     * Kept equal to the quoted name in createTable, since the two are separate literals.
     */
    public static final String TABLENAME = "TAB_SMART_LOCK_ALARM_INFO";

    /**
     * Properties of entity SmartLockAlarmInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Property arguments are ordinal, Java type, field name, primary-key flag and column name.
         * Ordinal N maps to cursor column offset+N and bind parameter N+1, so ServiceContext at
         * ordinal 9 is parameter 10.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Aid = new Property(1, String.class, "aid", false, "AID");
        /**
         * Alarm is the only int.class field, so it is read with getInt and no null check.
         */
        public final static Property Alarm = new Property(2, int.class, "alarm", false, "ALARM");
        public final static Property Time = new Property(3, String.class, "time", false, "TIME");
        public final static Property Create = new Property(4, String.class, "create", false, "CREATE");
        public final static Property AlarmDateTime = new Property(5, String.class, "alarmDateTime", false, "ALARM_DATE_TIME");
        public final static Property Lid = new Property(6, String.class, "lid", false, "LID");
        public final static Property Devid = new Property(7, String.class, "devid", false, "DEVID");
        public final static Property UserName = new Property(8, String.class, "userName", false, "USER_NAME");
        public final static Property ServiceContext = new Property(9, String.class, "serviceContext", false, "SERVICE_CONTEXT");
    }


    public TabSmartLockAlarmInfoDao(DaoConfig config, DoorbellDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false, calling this on an existing table makes SQLite throw. With true,
        // the call does nothing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"TAB_SMART_LOCK_ALARM_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"AID\" TEXT," + // 1: aid
                "\"ALARM\" INTEGER NOT NULL ," + // 2: alarm
                "\"TIME\" TEXT," + // 3: time
                "\"CREATE\" TEXT," + // 4: create
                "\"ALARM_DATE_TIME\" TEXT," + // 5: alarmDateTime
                "\"LID\" TEXT," + // 6: lid
                "\"DEVID\" TEXT," + // 7: devid
                "\"USER_NAME\" TEXT," + // 8: userName
                "\"SERVICE_CONTEXT\" TEXT);"); // 9: serviceContext
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SmartLockAlarmInfo entity) {
        // Reset all parameters before binding, because null fields are skipped below and must
        // reach SQLite as NULL rather than as a value left from an earlier entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Leaving the id unbound when it is null lets SQLite allocate it on insert.
            stmt.bindLong(1, id);
        }
 
        String aid = entity.getAid();
        if (aid != null) {
            stmt.bindString(2, aid);
        }
        // Always bound, because the alarm column is NOT NULL and the getter returns a primitive.
        stmt.bindLong(3, entity.getAlarm());
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(4, time);
        }
 
        String create = entity.getCreate();
        if (create != null) {
            stmt.bindString(5, create);
        }
 
        String alarmDateTime = entity.getAlarmDateTime();
        if (alarmDateTime != null) {
            stmt.bindString(6, alarmDateTime);
        }
 
        String lid = entity.getLid();
        if (lid != null) {
            stmt.bindString(7, lid);
        }
 
        String devid = entity.getDevid();
        if (devid != null) {
            stmt.bindString(8, devid);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(9, userName);
        }
 
        String serviceContext = entity.getServiceContext();
        if (serviceContext != null) {
            stmt.bindString(10, serviceContext);
        }
    }

    /**
     * Mirror of the DatabaseStatement overload for a raw SQLiteStatement. Both must bind the same
     * fields to the same indexes.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SmartLockAlarmInfo entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String aid = entity.getAid();
        if (aid != null) {
            stmt.bindString(2, aid);
        }
        stmt.bindLong(3, entity.getAlarm());
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(4, time);
        }
 
        String create = entity.getCreate();
        if (create != null) {
            stmt.bindString(5, create);
        }
 
        String alarmDateTime = entity.getAlarmDateTime();
        if (alarmDateTime != null) {
            stmt.bindString(6, alarmDateTime);
        }
 
        String lid = entity.getLid();
        if (lid != null) {
            stmt.bindString(7, lid);
        }
 
        String devid = entity.getDevid();
        if (devid != null) {
            stmt.bindString(8, devid);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(9, userName);
        }
 
        String serviceContext = entity.getServiceContext();
        if (serviceContext != null) {
            stmt.bindString(10, serviceContext);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset shifts every index when this entity's columns do not start at column 0. A NULL
        // _id yields null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public SmartLockAlarmInfo readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow column order. With offset 4, id is read from column 4 and
        // serviceContext from column 13. Text columns become null when the column is NULL.
        SmartLockAlarmInfo entity = new SmartLockAlarmInfo(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // aid
            cursor.getInt(offset + 2), // alarm
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // time
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // create
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // alarmDateTime
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // lid
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // devid
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // userName
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9) // serviceContext
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SmartLockAlarmInfo entity, int offset) {
        // Refills an existing instance field by field, id included, using the same column mapping
        // as the constructor path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAlarm(cursor.getInt(offset + 2));
        entity.setTime(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCreate(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAlarmDateTime(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLid(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDevid(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setUserName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setServiceContext(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(SmartLockAlarmInfo entity, long rowId) {
        // Copies the SQLite rowid from the insert into the entity and returns it as the key,
        // because _id aliases rowid.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(SmartLockAlarmInfo entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SmartLockAlarmInfo entity) {
        // Throws NullPointerException for a null entity. Reports true only once an id has been
        // set.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        // Marks entities as mutable, which the id write-back after insert and the in-place
        // readEntity require.
        return true;
    }
    
}

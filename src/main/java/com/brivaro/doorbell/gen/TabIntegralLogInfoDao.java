/*
 * Stores CreditsInfo entities in the TAB_INTEGRAL_LOG_INFO table via greenDAO's AbstractDao with a
 * Long "_id" key. Every column is nullable, including the Long CREDITS_TIME. Because of that,
 * bindValues leaves any null field as a NULL parameter, and readEntity checks every column with
 * isNull before reading it. Column position links the Property ordinals, the CREATE TABLE order,
 * the bind indexes and the cursor offsets.
 */
package com.brivaro.doorbell.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import app.data.entity.CreditsInfo;

import doorbell.database.session.DoorbellDaoSession;

/** 
 * DAO for table "TAB_INTEGRAL_LOG_INFO".
*/
public class TabIntegralLogInfoDao extends AbstractDao<CreditsInfo, Long> {

    /**
     * Kept equal to the table name in createTable's SQL.
     */
    public static final String TABLENAME = "TAB_INTEGRAL_LOG_INFO";

    /**
     * Properties of entity CreditsInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal doubles as cursor offset and bind index minus one; only Id is a primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserName = new Property(1, String.class, "userName", false, "USER_NAME");
        /**
         * CreditsTime is a boxed Long, so unlike primitive properties its INTEGER column is
         * nullable and a missing time stays NULL rather than 0.
         */
        public final static Property CreditsTime = new Property(2, Long.class, "creditsTime", false, "CREDITS_TIME");
        public final static Property CreditsValue = new Property(3, String.class, "creditsValue", false, "CREDITS_VALUE");
        public final static Property CreditsMemo = new Property(4, String.class, "creditsMemo", false, "CREDITS_MEMO");
        public final static Property DayTimeStr = new Property(5, String.class, "dayTimeStr", false, "DAY_TIME_STR");
    }


    /**
     * Passes config and session to the AbstractDao base.
     */
    public TabIntegralLogInfoDao(DaoConfig config, DoorbellDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // true prepends IF NOT EXISTS so repeated creation is harmless, and false makes creation
        // fail on an existing table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"TAB_INTEGRAL_LOG_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"USER_NAME\" TEXT," + // 1: userName
                "\"CREDITS_TIME\" INTEGER," + // 2: creditsTime
                "\"CREDITS_VALUE\" TEXT," + // 3: creditsValue
                "\"CREDITS_MEMO\" TEXT," + // 4: creditsMemo
                "\"DAY_TIME_STR\" TEXT);"); // 5: dayTimeStr
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CreditsInfo entity) {
        // Cleared so that any field skipped for being null is NULL in this execution and not left
        // over from a previous entity bound to the same statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Leaving _id unbound for a null id lets SQLite choose the rowid on insert.
            stmt.bindLong(1, id);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(2, userName);
        }
 
        Long creditsTime = entity.getCreditsTime();
        if (creditsTime != null) {
            // CreditsTime is bound with bindLong only when present; a null value leaves column 3
            // NULL.
            stmt.bindLong(3, creditsTime);
        }
 
        String creditsValue = entity.getCreditsValue();
        if (creditsValue != null) {
            stmt.bindString(4, creditsValue);
        }
 
        String creditsMemo = entity.getCreditsMemo();
        if (creditsMemo != null) {
            stmt.bindString(5, creditsMemo);
        }
 
        String dayTimeStr = entity.getDayTimeStr();
        if (dayTimeStr != null) {
            stmt.bindString(6, dayTimeStr);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CreditsInfo entity) {
        // Mirrors the DatabaseStatement overload for a raw SQLiteStatement; the parameter order
        // must match it exactly.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(2, userName);
        }
 
        Long creditsTime = entity.getCreditsTime();
        if (creditsTime != null) {
            stmt.bindLong(3, creditsTime);
        }
 
        String creditsValue = entity.getCreditsValue();
        if (creditsValue != null) {
            stmt.bindString(4, creditsValue);
        }
 
        String creditsMemo = entity.getCreditsMemo();
        if (creditsMemo != null) {
            stmt.bindString(5, creditsMemo);
        }
 
        String dayTimeStr = entity.getDayTimeStr();
        if (dayTimeStr != null) {
            stmt.bindString(6, dayTimeStr);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the first column of this entity's block in the cursor, returning null
        // for a NULL _id.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public CreditsInfo readEntity(Cursor cursor, int offset) {
        // All six columns are nullable, so each is checked with isNull; a NULL CREDITS_TIME gives
        // a null Long rather than 0.
        CreditsInfo entity = new CreditsInfo(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userName
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // creditsTime
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // creditsValue
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // creditsMemo
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // dayTimeStr
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, CreditsInfo entity, int offset) {
        // Updates an existing entity in place, column for column, for refreshing an already loaded
        // object.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCreditsTime(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setCreditsValue(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCreditsMemo(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDayTimeStr(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(CreditsInfo entity, long rowId) {
        // The insert rowid equals _id for an INTEGER PRIMARY KEY table, so this stores the
        // generated key on the entity and returns it.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(CreditsInfo entity) {
        // Yields null for a null entity or one not yet inserted.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CreditsInfo entity) {
        // True only once an id is set; the entity itself must not be null.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        // Tells the base class that keys and refreshed values can be set on these entities.
        return true;
    }
    
}

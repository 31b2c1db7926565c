/*
 * Maps TabSocketTimingInfo objects to TAB_SOCKET_TIMING_INFO rows through greenDAO's AbstractDao
 * hooks. createTable, Properties, the bind indexes and the cursor offsets all share six columns in
 * one fixed order. bindValues stores the boolean status as INTEGER 1 or 0, and both readEntity
 * methods turn it back into a boolean by comparing with zero. The id is the rowid alias and is set
 * on the entity after insert.
 */
package com.brivaro.doorbell.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import com.brivaro.doorbell.database.bean.TabSocketTimingInfo;

import doorbell.database.session.DoorbellDaoSession;

/** 
 * DAO for table "TAB_SOCKET_TIMING_INFO".
*/
public class TabSocketTimingInfoDao extends AbstractDao<TabSocketTimingInfo, Long> {

    public static final String TABLENAME = "TAB_SOCKET_TIMING_INFO";

    /**
     * Properties of entity TabSocketTimingInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserName = new Property(1, String.class, "userName", false, "USER_NAME");
        public final static Property Bid = new Property(2, String.class, "bid", false, "BID");
        public final static Property Time = new Property(3, String.class, "time", false, "TIME");
        public final static Property Weak_day = new Property(4, String.class, "weak_day", false, "WEAK_DAY");
        /**
         * Declared as boolean.class, but the column it maps to is INTEGER and holds the 1 or 0
         * that bindValues writes.
         */
        public final static Property Status = new Property(5, boolean.class, "status", false, "STATUS");
    }


    public TabSocketTimingInfoDao(DaoConfig config, DoorbellDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // STATUS is the only NOT NULL column besides the key; the four TEXT columns accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"TAB_SOCKET_TIMING_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"USER_NAME\" TEXT," + // 1: userName
                "\"BID\" TEXT," + // 2: bid
                "\"TIME\" TEXT," + // 3: time
                "\"WEAK_DAY\" TEXT," + // 4: weak_day
                "\"STATUS\" INTEGER NOT NULL );"); // 5: status
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TabSocketTimingInfo entity) {
        // Clears earlier bindings so that a null string field is written as NULL and not as a
        // value left over from a previous entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id is left unbound, letting SQLite assign the rowid on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(2, userName);
        }
 
        String bid = entity.getBid();
        if (bid != null) {
            stmt.bindString(3, bid);
        }
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(4, time);
        }
 
        String weak_day = entity.getWeak_day();
        if (weak_day != null) {
            stmt.bindString(5, weak_day);
        }
        // true is written as 1 and false as 0. The getter returns a primitive, so this index is
        // never left NULL.
        stmt.bindLong(6, entity.getStatus() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TabSocketTimingInfo entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(2, userName);
        }
 
        String bid = entity.getBid();
        if (bid != null) {
            stmt.bindString(3, bid);
        }
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(4, time);
        }
 
        String weak_day = entity.getWeak_day();
        if (weak_day != null) {
            stmt.bindString(5, weak_day);
        }
        // Uses the same 1/0 encoding as the other overload.
        stmt.bindLong(6, entity.getStatus() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns only the key, or null when _id is NULL at that offset.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public TabSocketTimingInfo readEntity(Cursor cursor, int offset) {
        // status is read with getShort and compared to zero, so 1 gives true, 0 gives false, and
        // any other nonzero value such as 2 also gives true.
        TabSocketTimingInfo entity = new TabSocketTimingInfo(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // bid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // time
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // weak_day
            cursor.getShort(offset + 5) != 0 // status
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, TabSocketTimingInfo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTime(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setWeak_day(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // Uses the same zero test as the constructor path, so both ways of reading agree on
        // status.
        entity.setStatus(cursor.getShort(offset + 5) != 0);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(TabSocketTimingInfo entity, long rowId) {
        // Puts the inserted rowid into the entity and returns it as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(TabSocketTimingInfo entity) {
        // A null entity gives a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TabSocketTimingInfo entity) {
        // entity must not be null. The result is true only once an id is set.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        // Always returns true. The entity has a setter for each column, which the in-place
        // readEntity and updateKeyAfterInsert use.
        return true;
    }
    
}

/*
 * Maps DevVisitorInfo objects to rows of the TAB_DEV_VISTOR_INFO SQLite table for greenDAO.
 * createTable builds the table. The AbstractDao base calls bindValues to fill a compiled statement
 * on insert or update, and calls readKey and readEntity to turn cursor rows back into objects. All
 * of them share one column order, fixed by the ordinals in Properties: ordinal n is SQL parameter
 * n+1 and cursor column offset+n. The Long id is the key; when it is null, SQLite generates it and
 * updateKeyAfterInsert writes it back.
 */
package com.brivaro.doorbell.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import app.data.entity.DevVisitorInfo;

import doorbell.database.session.DoorbellDaoSession;

/** 
 * DAO for table "TAB_DEV_VISTOR_INFO".
*/
public class TabDevVistorInfoDao extends AbstractDao<DevVisitorInfo, Long> {

    public static final String TABLENAME = "TAB_DEV_VISTOR_INFO";

    /**
     * Properties of entity DevVisitorInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Arguments are ordinal, Java type, field name, primary-key flag and column name. The
         * ordinal must match the column's position in createTable and in the bind and read
         * methods. Only Id is the key, stored in _id, the column name Android cursor adapters
         * expect.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserName = new Property(1, String.class, "userName", false, "USER_NAME");
        public final static Property Mid = new Property(2, String.class, "mid", false, "MID");
        public final static Property Bid = new Property(3, String.class, "bid", false, "BID");
        public final static Property Date = new Property(4, String.class, "date", false, "DATE");
        /**
         * The three int properties map to INTEGER NOT NULL columns, which is why the read methods
         * take them with getInt and no null check.
         */
        public final static Property Count = new Property(5, int.class, "count", false, "COUNT");
        public final static Property OutsideCount = new Property(6, int.class, "outsideCount", false, "OUTSIDE_COUNT");
        public final static Property InsideCount = new Property(7, int.class, "insideCount", false, "INSIDE_COUNT");
    }


    public TabDevVistorInfoDao(DaoConfig config, DoorbellDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The trailing space keeps the SQL well formed; without IF NOT EXISTS the statement fails
        // when the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // INTEGER PRIMARY KEY makes _id the SQLite rowid, so inserting a row with _id left NULL
        // gives it a new id.
        db.execSQL("CREATE TABLE " + constraint + "\"TAB_DEV_VISTOR_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"USER_NAME\" TEXT," + // 1: userName
                "\"MID\" TEXT," + // 2: mid
                "\"BID\" TEXT," + // 3: bid
                "\"DATE\" TEXT," + // 4: date
                "\"COUNT\" INTEGER NOT NULL ," + // 5: count
                "\"OUTSIDE_COUNT\" INTEGER NOT NULL ," + // 6: outsideCount
                "\"INSIDE_COUNT\" INTEGER NOT NULL );"); // 7: insideCount
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DevVisitorInfo entity) {
        // Clearing first matters because the statement is reused. A null field below is simply
        // left unbound, and an unbound parameter is NULL, so without this a null userName would
        // keep the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Parameters are 1-based, so each field binds at its ordinal plus one; an unbound id
            // lets SQLite assign one.
            stmt.bindLong(1, id);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(2, userName);
        }
 
        String mid = entity.getMid();
        if (mid != null) {
            stmt.bindString(3, mid);
        }
 
        String bid = entity.getBid();
        if (bid != null) {
            stmt.bindString(4, bid);
        }
 
        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(5, date);
        }
        // Worked example: count has ordinal 5 and binds at parameter 6, and insideCount, ordinal
        // 7, binds at parameter 8, the last of the eight columns.
        stmt.bindLong(6, entity.getCount());
        stmt.bindLong(7, entity.getOutsideCount());
        stmt.bindLong(8, entity.getInsideCount());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DevVisitorInfo entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(2, userName);
        }
 
        String mid = entity.getMid();
        if (mid != null) {
            stmt.bindString(3, mid);
        }
 
        String bid = entity.getBid();
        if (bid != null) {
            stmt.bindString(4, bid);
        }
 
        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(5, date);
        }
        stmt.bindLong(6, entity.getCount());
        stmt.bindLong(7, entity.getOutsideCount());
        stmt.bindLong(8, entity.getInsideCount());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor index of this entity's first column, so the key is read from offset
        // + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public DevVisitorInfo readEntity(Cursor cursor, int offset) {
        DevVisitorInfo entity = new DevVisitorInfo(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // mid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // bid
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // date
            cursor.getInt(offset + 5), // count
            cursor.getInt(offset + 6), // outsideCount
            cursor.getInt(offset + 7) // insideCount
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DevVisitorInfo entity, int offset) {
        // Overwrites every field of an existing instance from the row, using the same offsets as
        // the constructor form above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBid(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDate(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCount(cursor.getInt(offset + 5));
        entity.setOutsideCount(cursor.getInt(offset + 6));
        entity.setInsideCount(cursor.getInt(offset + 7));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(DevVisitorInfo entity, long rowId) {
        // rowId is what SQLite returned for the insert; storing it makes later updates and deletes
        // of this object target that row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(DevVisitorInfo entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DevVisitorInfo entity) {
        // Unlike getKey this dereferences entity, so it must not be null; false means the entity
        // has no id yet.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true tells the base class that instances may be changed in place, as
        // updateKeyAfterInsert and the setter-based readEntity do.
        return true;
    }
    
}

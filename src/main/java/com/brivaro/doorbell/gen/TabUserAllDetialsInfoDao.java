/*
 * Maps UserAllDetailsInfo2 objects to TAB_USER_ALL_DETIALS_INFO rows through greenDAO's
 * AbstractDao hooks. The key field is recordId rather than id, but it still maps to the _id rowid
 * column. It is read, set after insert and tested by hasKey through getRecordId and setRecordId.
 * createTable, Properties, the bind indexes and the cursor offsets share fifteen columns in one
 * fixed order. startTime and expireTime are 64-bit longs, the other numbers are ints, and the six
 * text fields may be NULL.
 */
package com.brivaro.doorbell.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import app.data.entity.UserAllDetailsInfo2;

import doorbell.database.session.DoorbellDaoSession;

/** 
 * DAO for table "TAB_USER_ALL_DETIALS_INFO".
*/
public class TabUserAllDetialsInfoDao extends AbstractDao<UserAllDetailsInfo2, Long> {

    public static final String TABLENAME = "TAB_USER_ALL_DETIALS_INFO";

    /**
     * Properties of entity UserAllDetailsInfo2.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * This is the primary key property: named recordId, stored in column _id.
         */
        public final static Property RecordId = new Property(0, Long.class, "recordId", true, "_id");
        public final static Property UserName = new Property(1, String.class, "userName", false, "USER_NAME");
        public final static Property Bid = new Property(2, String.class, "bid", false, "BID");
        public final static Property Status = new Property(3, String.class, "status", false, "STATUS");
        /**
         * Declared as long.class. A value beyond the int range, such as 3000000000, stays intact
         * because it is bound with bindLong and read with getLong.
         */
        public final static Property StartTime = new Property(4, long.class, "startTime", false, "START_TIME");
        public final static Property Length = new Property(5, int.class, "length", false, "LENGTH");
        public final static Property LengthUnit = new Property(6, String.class, "lengthUnit", false, "LENGTH_UNIT");
        public final static Property ExpireTime = new Property(7, long.class, "expireTime", false, "EXPIRE_TIME");
        public final static Property Method = new Property(8, String.class, "method", false, "METHOD");
        public final static Property FavoriteLimit = new Property(9, int.class, "favoriteLimit", false, "FAVORITE_LIMIT");
        public final static Property FavoriteCount = new Property(10, int.class, "favoriteCount", false, "FAVORITE_COUNT");
        public final static Property RolloverDay = new Property(11, int.class, "rolloverDay", false, "ROLLOVER_DAY");
        public final static Property ServiceFlag = new Property(12, int.class, "serviceFlag", false, "SERVICE_FLAG");
        public final static Property OpenMode = new Property(13, int.class, "openMode", false, "OPEN_MODE");
        /**
         * The property name is favorite_size, while the entity accessors are getFavoriteSize and
         * setFavoriteSize.
         */
        public final static Property Favorite_size = new Property(14, String.class, "favorite_size", false, "FAVORITE_SIZE");
    }


    public TabUserAllDetialsInfoDao(DaoConfig config, DoorbellDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The nine numeric columns are NOT NULL because their primitive getters are always bound.
        // STATUS is a TEXT column that accepts NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"TAB_USER_ALL_DETIALS_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: recordId
                "\"USER_NAME\" TEXT," + // 1: userName
                "\"BID\" TEXT," + // 2: bid
                "\"STATUS\" TEXT," + // 3: status
                "\"START_TIME\" INTEGER NOT NULL ," + // 4: startTime
                "\"LENGTH\" INTEGER NOT NULL ," + // 5: length
                "\"LENGTH_UNIT\" TEXT," + // 6: lengthUnit
                "\"EXPIRE_TIME\" INTEGER NOT NULL ," + // 7: expireTime
                "\"METHOD\" TEXT," + // 8: method
                "\"FAVORITE_LIMIT\" INTEGER NOT NULL ," + // 9: favoriteLimit
                "\"FAVORITE_COUNT\" INTEGER NOT NULL ," + // 10: favoriteCount
                "\"ROLLOVER_DAY\" INTEGER NOT NULL ," + // 11: rolloverDay
                "\"SERVICE_FLAG\" INTEGER NOT NULL ," + // 12: serviceFlag
                "\"OPEN_MODE\" INTEGER NOT NULL ," + // 13: openMode
                "\"FAVORITE_SIZE\" TEXT);"); // 14: favorite_size
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserAllDetailsInfo2 entity) {
        // Clears earlier bindings so that a null string field is written as NULL and does not keep
        // a previous entity's value.
        stmt.clearBindings();
 
        // A null recordId stays unbound, so SQLite assigns the rowid on insert.
        Long recordId = entity.getRecordId();
        if (recordId != null) {
            stmt.bindLong(1, recordId);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(2, userName);
        }
 
        String bid = entity.getBid();
        if (bid != null) {
            stmt.bindString(3, bid);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(4, status);
        }
        // startTime (index 5) and expireTime (index 8) come from long getters. The int getters at
        // indexes 6 and 10 to 14 are widened to long by bindLong.
        stmt.bindLong(5, entity.getStartTime());
        stmt.bindLong(6, entity.getLength());
 
        String lengthUnit = entity.getLengthUnit();
        if (lengthUnit != null) {
            stmt.bindString(7, lengthUnit);
        }
        stmt.bindLong(8, entity.getExpireTime());
 
        String method = entity.getMethod();
        if (method != null) {
            stmt.bindString(9, method);
        }
        stmt.bindLong(10, entity.getFavoriteLimit());
        stmt.bindLong(11, entity.getFavoriteCount());
        stmt.bindLong(12, entity.getRolloverDay());
        stmt.bindLong(13, entity.getServiceFlag());
        stmt.bindLong(14, entity.getOpenMode());
 
        // favoriteSize is the last column, at index 15, and stays NULL when the string is null.
        String favoriteSize = entity.getFavoriteSize();
        if (favoriteSize != null) {
            stmt.bindString(15, favoriteSize);
        }
    }

    /**
     * Mirrors the DatabaseStatement overload. Indexes and null handling must match it exactly.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, UserAllDetailsInfo2 entity) {
        stmt.clearBindings();
 
        Long recordId = entity.getRecordId();
        if (recordId != null) {
            stmt.bindLong(1, recordId);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(2, userName);
        }
 
        String bid = entity.getBid();
        if (bid != null) {
            stmt.bindString(3, bid);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(4, status);
        }
        stmt.bindLong(5, entity.getStartTime());
        stmt.bindLong(6, entity.getLength());
 
        String lengthUnit = entity.getLengthUnit();
        if (lengthUnit != null) {
            stmt.bindString(7, lengthUnit);
        }
        stmt.bindLong(8, entity.getExpireTime());
 
        String method = entity.getMethod();
        if (method != null) {
            stmt.bindString(9, method);
        }
        stmt.bindLong(10, entity.getFavoriteLimit());
        stmt.bindLong(11, entity.getFavoriteCount());
        stmt.bindLong(12, entity.getRolloverDay());
        stmt.bindLong(13, entity.getServiceFlag());
        stmt.bindLong(14, entity.getOpenMode());
 
        String favoriteSize = entity.getFavoriteSize();
        if (favoriteSize != null) {
            stmt.bindString(15, favoriteSize);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns only the key, or null when _id is NULL at that offset.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public UserAllDetailsInfo2 readEntity(Cursor cursor, int offset) {
        // startTime (offset + 4) and expireTime (offset + 7) are read with getLong so they keep
        // their full 64-bit range. The other numbers use getInt.
        UserAllDetailsInfo2 entity = new UserAllDetailsInfo2(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // recordId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // bid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // status
            cursor.getLong(offset + 4), // startTime
            cursor.getInt(offset + 5), // length
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // lengthUnit
            cursor.getLong(offset + 7), // expireTime
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // method
            cursor.getInt(offset + 9), // favoriteLimit
            cursor.getInt(offset + 10), // favoriteCount
            cursor.getInt(offset + 11), // rolloverDay
            cursor.getInt(offset + 12), // serviceFlag
            cursor.getInt(offset + 13), // openMode
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14) // favorite_size
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, UserAllDetailsInfo2 entity, int offset) {
        // Refreshes an existing object in the same column order as the constructor path, including
        // the long reads for the two time columns.
        entity.setRecordId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setStatus(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setStartTime(cursor.getLong(offset + 4));
        entity.setLength(cursor.getInt(offset + 5));
        entity.setLengthUnit(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setExpireTime(cursor.getLong(offset + 7));
        entity.setMethod(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setFavoriteLimit(cursor.getInt(offset + 9));
        entity.setFavoriteCount(cursor.getInt(offset + 10));
        entity.setRolloverDay(cursor.getInt(offset + 11));
        entity.setServiceFlag(cursor.getInt(offset + 12));
        entity.setOpenMode(cursor.getInt(offset + 13));
        entity.setFavoriteSize(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(UserAllDetailsInfo2 entity, long rowId) {
        // The rowid from the insert goes into recordId, which is the field that getKey and hasKey
        // read.
        entity.setRecordId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(UserAllDetailsInfo2 entity) {
        // A null entity gives a null key.
        if(entity != null) {
            return entity.getRecordId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserAllDetailsInfo2 entity) {
        // entity must not be null. The result is true only once recordId is set.
        return entity.getRecordId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        // Always returns true. The entity has setters for every column, which updateKeyAfterInsert
        // and the in-place readEntity use.
        return true;
    }
    
}

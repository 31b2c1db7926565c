/*
 * Maps DevicePaidInfo objects to the TAB_DEVICE_PAID_INFO table for greenDAO. Its key is recordId
 * rather than an id field, so updateKeyAfterInsert, getKey and hasKey all go through getRecordId
 * and setRecordId. Two fields, startTime and expireTime, are Java longs and travel through
 * bindLong and getLong, while the other numeric fields are ints. As in the sibling DAOs,
 * createTable, both bindValues overloads and both readEntity methods must agree on the fourteen
 * column positions set in Properties.
 */
package com.brivaro.doorbell.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import app.data.entity.DevicePaidInfo;

import doorbell.database.session.DoorbellDaoSession;

/** 
 * DAO for table "TAB_DEVICE_PAID_INFO".
*/
public class TabDevicePaidInfoDao extends AbstractDao<DevicePaidInfo, Long> {

    /**
     * Kept equal to the table name used in createTable.
     */
    public static final String TABLENAME = "TAB_DEVICE_PAID_INFO";

    /**
     * Properties of entity DevicePaidInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The key property is named recordId but is stored in the _id column, which is the SQLite
         * rowid alias.
         */
        public final static Property RecordId = new Property(0, Long.class, "recordId", true, "_id");
        /**
         * The property name is devid, while the entity accessors are getDevId and setDevId; the
         * column is DEVID.
         */
        public final static Property Devid = new Property(1, String.class, "devid", false, "DEVID");
        public final static Property UserName = new Property(2, String.class, "userName", false, "USER_NAME");
        public final static Property Type = new Property(3, int.class, "type", false, "TYPE");
        public final static Property RolloverDay = new Property(4, int.class, "rolloverDay", false, "ROLLOVER_DAY");
        /**
         * StartTime and ExpireTime are long, so they are bound with bindLong and read with getLong
         * rather than getInt.
         */
        public final static Property StartTime = new Property(5, long.class, "startTime", false, "START_TIME");
        public final static Property Length = new Property(6, int.class, "length", false, "LENGTH");
        public final static Property LengthUnit = new Property(7, String.class, "lengthUnit", false, "LENGTH_UNIT");
        public final static Property ExpireTime = new Property(8, long.class, "expireTime", false, "EXPIRE_TIME");
        /**
         * LIMIT is an SQL keyword, so its column name works only because createTable puts every
         * name in double quotes.
         */
        public final static Property Limit = new Property(9, int.class, "limit", false, "LIMIT");
        public final static Property Count = new Property(10, int.class, "count", false, "COUNT");
        public final static Property FavoriteSize = new Property(11, String.class, "favoriteSize", false, "FAVORITE_SIZE");
        public final static Property Status = new Property(12, String.class, "status", false, "STATUS");
        public final static Property Support = new Property(13, int.class, "support", false, "SUPPORT");
    }


    public TabDevicePaidInfoDao(DaoConfig config, DoorbellDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false, the CREATE TABLE fails if the table is already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Eight int and long fields are NOT NULL and five TEXT fields may be NULL; _id is INTEGER
        // PRIMARY KEY and so receives the rowid.
        db.execSQL("CREATE TABLE " + constraint + "\"TAB_DEVICE_PAID_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: recordId
                "\"DEVID\" TEXT," + // 1: devid
                "\"USER_NAME\" TEXT," + // 2: userName
                "\"TYPE\" INTEGER NOT NULL ," + // 3: type
                "\"ROLLOVER_DAY\" INTEGER NOT NULL ," + // 4: rolloverDay
                "\"START_TIME\" INTEGER NOT NULL ," + // 5: startTime
                "\"LENGTH\" INTEGER NOT NULL ," + // 6: length
                "\"LENGTH_UNIT\" TEXT," + // 7: lengthUnit
                "\"EXPIRE_TIME\" INTEGER NOT NULL ," + // 8: expireTime
                "\"LIMIT\" INTEGER NOT NULL ," + // 9: limit
                "\"COUNT\" INTEGER NOT NULL ," + // 10: count
                "\"FAVORITE_SIZE\" TEXT," + // 11: favoriteSize
                "\"STATUS\" TEXT," + // 12: status
                "\"SUPPORT\" INTEGER NOT NULL );"); // 13: support
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DevicePaidInfo entity) {
        // Needed because null string fields are skipped below: after clearing, a skipped parameter
        // binds as NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        Long recordId = entity.getRecordId();
        if (recordId != null) {
            // Leaving recordId unbound when null lets SQLite choose the row id on insert.
            stmt.bindLong(1, recordId);
        }
 
        // Index 2 follows from ordinal 1 plus one, as every bind here is ordinal plus one.
        String devId = entity.getDevId();
        if (devId != null) {
            stmt.bindString(2, devId);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(3, userName);
        }
        stmt.bindLong(4, entity.getType());
        stmt.bindLong(5, entity.getRolloverDay());
        // A long startTime is bound at full 64-bit width, and the INTEGER column holds it without
        // loss.
        stmt.bindLong(6, entity.getStartTime());
        stmt.bindLong(7, entity.getLength());
 
        String lengthUnit = entity.getLengthUnit();
        if (lengthUnit != null) {
            stmt.bindString(8, lengthUnit);
        }
        // Worked example: expireTime has ordinal 8, so it is parameter 9 here and cursor column
        // offset + 8 in readEntity.
        stmt.bindLong(9, entity.getExpireTime());
        stmt.bindLong(10, entity.getLimit());
        stmt.bindLong(11, entity.getCount());
 
        String favoriteSize = entity.getFavoriteSize();
        if (favoriteSize != null) {
            stmt.bindString(12, favoriteSize);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(13, status);
        }
        // support, ordinal 13, takes parameter 14, the last of the fourteen.
        stmt.bindLong(14, entity.getSupport());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DevicePaidInfo entity) {
        stmt.clearBindings();
 
        Long recordId = entity.getRecordId();
        if (recordId != null) {
            stmt.bindLong(1, recordId);
        }
 
        String devId = entity.getDevId();
        if (devId != null) {
            stmt.bindString(2, devId);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(3, userName);
        }
        stmt.bindLong(4, entity.getType());
        stmt.bindLong(5, entity.getRolloverDay());
        stmt.bindLong(6, entity.getStartTime());
        stmt.bindLong(7, entity.getLength());
 
        String lengthUnit = entity.getLengthUnit();
        if (lengthUnit != null) {
            stmt.bindString(8, lengthUnit);
        }
        stmt.bindLong(9, entity.getExpireTime());
        stmt.bindLong(10, entity.getLimit());
        stmt.bindLong(11, entity.getCount());
 
        String favoriteSize = entity.getFavoriteSize();
        if (favoriteSize != null) {
            stmt.bindString(12, favoriteSize);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(13, status);
        }
        stmt.bindLong(14, entity.getSupport());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the recordId key at the entity's first column in the cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public DevicePaidInfo readEntity(Cursor cursor, int offset) {
        // Column order matches the constructor parameter order. A null in any TEXT column becomes
        // a null String, while the NOT NULL numeric columns are read directly.
        DevicePaidInfo entity = new DevicePaidInfo(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // recordId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // devid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // userName
            cursor.getInt(offset + 3), // type
            cursor.getInt(offset + 4), // rolloverDay
            cursor.getLong(offset + 5), // startTime
            cursor.getInt(offset + 6), // length
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // lengthUnit
            cursor.getLong(offset + 8), // expireTime
            cursor.getInt(offset + 9), // limit
            cursor.getInt(offset + 10), // count
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // favoriteSize
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // status
            cursor.getInt(offset + 13) // support
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DevicePaidInfo entity, int offset) {
        // Refills an existing instance field by field, with the same offsets as the constructor
        // form.
        entity.setRecordId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDevId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setType(cursor.getInt(offset + 3));
        entity.setRolloverDay(cursor.getInt(offset + 4));
        entity.setStartTime(cursor.getLong(offset + 5));
        entity.setLength(cursor.getInt(offset + 6));
        entity.setLengthUnit(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setExpireTime(cursor.getLong(offset + 8));
        entity.setLimit(cursor.getInt(offset + 9));
        entity.setCount(cursor.getInt(offset + 10));
        entity.setFavoriteSize(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setStatus(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setSupport(cursor.getInt(offset + 13));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(DevicePaidInfo entity, long rowId) {
        // Writes the insert's rowid into recordId so the object now matches its row; the same
        // value is returned as the key.
        entity.setRecordId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(DevicePaidInfo entity) {
        if(entity != null) {
            // A null entity gives null rather than an exception.
            return entity.getRecordId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DevicePaidInfo entity) {
        // Requires a non-null entity; false means recordId has not been set.
        return entity.getRecordId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        // Always true, so the base class may set fields of existing DevicePaidInfo instances.
        return true;
    }
    
}

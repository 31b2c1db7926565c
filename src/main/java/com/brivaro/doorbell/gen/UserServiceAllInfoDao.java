/*
 * Maps UserServiceAllInfo entities to and from rows of the USER_SERVICE_ALL_INFO table for
 * greenDAO's AbstractDao. Properties gives each column an ordinal and a name. createTable declares
 * the columns in the same order. The two bindValues methods write an entity into a prepared
 * statement at parameter position ordinal + 1. The readEntity methods read a cursor row at offset
 * + ordinal. The key is recordId in the _id column: the framework reads it through readKey and
 * getKey, and updateKeyAfterInsert fills it after an insert. These four orderings must stay in
 * step, so adding or moving a column means changing Properties, createTable, both bindValues and
 * both readEntity methods together.
 */
package com.brivaro.doorbell.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import app.data.entity.UserServiceAllInfo;

import doorbell.database.session.DoorbellDaoSession;

/** 
 * DAO for table "USER_SERVICE_ALL_INFO".
*/
public class UserServiceAllInfoDao extends AbstractDao<UserServiceAllInfo, Long> {

    /**
     * createTable writes the same name out literally, so renaming the table means changing both
     * places.
     */
    public static final String TABLENAME = "USER_SERVICE_ALL_INFO";

    /**
     * Properties of entity UserServiceAllInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The Property arguments are the ordinal, the Java type, the entity field name, whether it
         * is the primary key and the column name. The ordinal is the cursor offset used by
         * readEntity and one less than the bind position, so RecordId is read at offset + 0 and
         * bound at 1. Only this property is the key, and its column is named _id rather than
         * following the upper-case pattern of the others.
         */
        public final static Property RecordId = new Property(0, Long.class, "recordId", true, "_id");
        public final static Property UserName = new Property(1, String.class, "userName", false, "USER_NAME");
        public final static Property Status = new Property(2, String.class, "status", false, "STATUS");
        public final static Property Level = new Property(3, String.class, "level", false, "LEVEL");
        /**
         * A primitive type here matches a NOT NULL column in createTable, and such a column is
         * bound and read without any null check. The String and Long properties are the nullable
         * ones.
         */
        public final static Property StartTime = new Property(4, long.class, "startTime", false, "START_TIME");
        public final static Property Length = new Property(5, int.class, "length", false, "LENGTH");
        public final static Property LengthUnit = new Property(6, String.class, "lengthUnit", false, "LENGTH_UNIT");
        public final static Property ExpireTime = new Property(7, long.class, "expireTime", false, "EXPIRE_TIME");
        public final static Property ApplyTrialChance = new Property(8, int.class, "applyTrialChance", false, "APPLY_TRIAL_CHANCE");
        public final static Property FavoriteItemLimit = new Property(9, int.class, "favoriteItemLimit", false, "FAVORITE_ITEM_LIMIT");
        public final static Property FavoriteItemCount = new Property(10, int.class, "favoriteItemCount", false, "FAVORITE_ITEM_COUNT");
        public final static Property ExpirationPolicy = new Property(11, int.class, "expirationPolicy", false, "EXPIRATION_POLICY");
        public final static Property ServiceFlag = new Property(12, int.class, "serviceFlag", false, "SERVICE_FLAG");
        public final static Property Eligible = new Property(13, int.class, "eligible", false, "ELIGIBLE");
        public final static Property Hidden = new Property(14, int.class, "hidden", false, "HIDDEN");
    }


    /**
     * Hands both arguments to AbstractDao. This class keeps no fields of its own, so all per-table
     * state lives in the config.
     */
    public UserServiceAllInfoDao(DaoConfig config, DoorbellDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists set the statement does nothing when the table is already there. Without
        // it, SQLite rejects the statement and execSQL throws.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Declaring _id as INTEGER PRIMARY KEY makes it the SQLite rowid. An insert that leaves it
        // NULL gets the next free rowid, which updateKeyAfterInsert then copies into the entity.
        // Each trailing comment gives the Property ordinal of its column.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_SERVICE_ALL_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: recordId
                "\"USER_NAME\" TEXT," + // 1: userName
                "\"STATUS\" TEXT," + // 2: status
                "\"LEVEL\" TEXT," + // 3: level
                "\"START_TIME\" INTEGER NOT NULL ," + // 4: startTime
                "\"LENGTH\" INTEGER NOT NULL ," + // 5: length
                "\"LENGTH_UNIT\" TEXT," + // 6: lengthUnit
                "\"EXPIRE_TIME\" INTEGER NOT NULL ," + // 7: expireTime
                "\"APPLY_TRIAL_CHANCE\" INTEGER NOT NULL ," + // 8: applyTrialChance
                "\"FAVORITE_ITEM_LIMIT\" INTEGER NOT NULL ," + // 9: favoriteItemLimit
                "\"FAVORITE_ITEM_COUNT\" INTEGER NOT NULL ," + // 10: favoriteItemCount
                "\"EXPIRATION_POLICY\" INTEGER NOT NULL ," + // 11: expirationPolicy
                "\"SERVICE_FLAG\" INTEGER NOT NULL ," + // 12: serviceFlag
                "\"ELIGIBLE\" INTEGER NOT NULL ," + // 13: eligible
                "\"HIDDEN\" INTEGER NOT NULL );"); // 14: hidden
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserServiceAllInfo entity) {
        // Statements are reused across entities. Clearing first means a null field leaves its
        // parameter NULL instead of holding the previous entity's value. Without it, a null
        // userName could be saved as the last row's name.
        stmt.clearBindings();
 
        // A null recordId stays unbound, so the insert stores NULL in _id and SQLite assigns the
        // rowid itself.
        Long recordId = entity.getRecordId();
        if (recordId != null) {
            stmt.bindLong(1, recordId);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(2, userName);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(3, status);
        }
 
        String level = entity.getLevel();
        if (level != null) {
            stmt.bindString(4, level);
        }
        // Primitive fields are always bound. The int getters widen to long for bindLong, so a
        // length of 3 is stored as the integer 3.
        stmt.bindLong(5, entity.getStartTime());
        stmt.bindLong(6, entity.getLength());
 
        String lengthUnit = entity.getLengthUnit();
        if (lengthUnit != null) {
            stmt.bindString(7, lengthUnit);
        }
        stmt.bindLong(8, entity.getExpireTime());
        stmt.bindLong(9, entity.getApplyTrialChance());
        stmt.bindLong(10, entity.getFavoriteItemLimit());
        stmt.bindLong(11, entity.getFavoriteItemCount());
        stmt.bindLong(12, entity.getExpirationPolicy());
        stmt.bindLong(13, entity.getServiceFlag());
        stmt.bindLong(14, entity.getEligible());
        stmt.bindLong(15, entity.getHidden());
    }

    /**
     * Same bindings as the DatabaseStatement version, for the platform SQLiteStatement. greenDAO
     * may call either one, so both must bind the same values at the same positions.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, UserServiceAllInfo entity) {
        stmt.clearBindings();
 
        Long recordId = entity.getRecordId();
        if (recordId != null) {
            stmt.bindLong(1, recordId);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(2, userName);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(3, status);
        }
 
        String level = entity.getLevel();
        if (level != null) {
            stmt.bindString(4, level);
        }
        stmt.bindLong(5, entity.getStartTime());
        stmt.bindLong(6, entity.getLength());
 
        String lengthUnit = entity.getLengthUnit();
        if (lengthUnit != null) {
            stmt.bindString(7, lengthUnit);
        }
        stmt.bindLong(8, entity.getExpireTime());
        stmt.bindLong(9, entity.getApplyTrialChance());
        stmt.bindLong(10, entity.getFavoriteItemLimit());
        stmt.bindLong(11, entity.getFavoriteItemCount());
        stmt.bindLong(12, entity.getExpirationPolicy());
        stmt.bindLong(13, entity.getServiceFlag());
        stmt.bindLong(14, entity.getEligible());
        stmt.bindLong(15, entity.getHidden());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null when _id is NULL, which matches an entity that has no key yet.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public UserServiceAllInfo readEntity(Cursor cursor, int offset) {
        // The offset is where this entity's first column sits in the cursor. If the entity's
        // columns start at column 3 of a joined query, startTime comes from column 7. Nullable
        // columns become null; NOT NULL columns are read directly as long or int. The arguments
        // follow column order.
        UserServiceAllInfo entity = new UserServiceAllInfo(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // recordId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // status
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // level
            cursor.getLong(offset + 4), // startTime
            cursor.getInt(offset + 5), // length
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // lengthUnit
            cursor.getLong(offset + 7), // expireTime
            cursor.getInt(offset + 8), // applyTrialChance
            cursor.getInt(offset + 9), // favoriteItemLimit
            cursor.getInt(offset + 10), // favoriteItemCount
            cursor.getInt(offset + 11), // expirationPolicy
            cursor.getInt(offset + 12), // serviceFlag
            cursor.getInt(offset + 13), // eligible
            cursor.getInt(offset + 14) // hidden
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, UserServiceAllInfo entity, int offset) {
        // Overwrites every field of an existing instance in place, recordId included, using the
        // same offsets as the constructing readEntity above.
        entity.setRecordId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setStatus(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLevel(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setStartTime(cursor.getLong(offset + 4));
        entity.setLength(cursor.getInt(offset + 5));
        entity.setLengthUnit(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setExpireTime(cursor.getLong(offset + 7));
        entity.setApplyTrialChance(cursor.getInt(offset + 8));
        entity.setFavoriteItemLimit(cursor.getInt(offset + 9));
        entity.setFavoriteItemCount(cursor.getInt(offset + 10));
        entity.setExpirationPolicy(cursor.getInt(offset + 11));
        entity.setServiceFlag(cursor.getInt(offset + 12));
        entity.setEligible(cursor.getInt(offset + 13));
        entity.setHidden(cursor.getInt(offset + 14));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(UserServiceAllInfo entity, long rowId) {
        // rowId is the SQLite rowid of the new row, which is the _id value because of the INTEGER
        // PRIMARY KEY. It is stored in the entity and returned as the key.
        entity.setRecordId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(UserServiceAllInfo entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getRecordId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserServiceAllInfo entity) {
        // True once recordId is set, for example after updateKeyAfterInsert has run on an insert.
        return entity.getRecordId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        // Tells greenDAO that entities of this table may be updated in place; updates find their
        // row through the _id key from getKey.
        return true;
    }
    
}

/*
 * Persists IntegralLimitInfo entities in the TAB_INTEGRAL_LIMIT_INFO table through greenDAO's
 * AbstractDao, with a Long "_id" key. createTable defines ten columns. The bindValues overloads
 * copy entity fields into statement parameters 1 to 10, and the readEntity overloads copy cursor
 * columns 0 to 9 back. The boolean field is stored as an integer 1 or 0. Property ordinals, schema
 * order, bind indexes and cursor offsets all line up by position, so every change must keep them
 * in step.
 */
package com.brivaro.doorbell.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import app.data.entity.IntegralLimitInfo;

import doorbell.database.session.DoorbellDaoSession;

/** 
 * DAO for table "TAB_INTEGRAL_LIMIT_INFO".
*/
public class TabIntegralLimitInfoDao extends AbstractDao<IntegralLimitInfo, Long> {

    /**
     * Has to equal the literal table name used in createTable.
     */
    public static final String TABLENAME = "TAB_INTEGRAL_LIMIT_INFO";

    /**
     * Properties of entity IntegralLimitInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 is the _id primary key; every later ordinal equals its cursor offset and is
         * one less than its bind index, for example UserToken is offset 3 and parameter 4.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserName = new Property(1, String.class, "userName", false, "USER_NAME");
        public final static Property UserUid = new Property(2, String.class, "userUid", false, "USER_UID");
        public final static Property UserToken = new Property(3, String.class, "userToken", false, "USER_TOKEN");
        public final static Property Type = new Property(4, int.class, "type", false, "TYPE");
        public final static Property Time = new Property(5, String.class, "time", false, "TIME");
        /**
         * IsLimit is a primitive int, so its column is NOT NULL and it is always bound, defaulting
         * to 0 rather than NULL.
         */
        public final static Property IsLimit = new Property(6, int.class, "isLimit", false, "IS_LIMIT");
        public final static Property ReservedStr = new Property(7, String.class, "reservedStr", false, "RESERVED_STR");
        public final static Property ReservedInt = new Property(8, int.class, "reservedInt", false, "RESERVED_INT");
        /**
         * A boolean property, stored in an INTEGER NOT NULL column as 1 or 0 because SQLite has no
         * boolean type.
         */
        public final static Property ReservedBoolean = new Property(9, boolean.class, "reservedBoolean", false, "RESERVED_BOOLEAN");
    }


    /**
     * Hands the config and session to AbstractDao, which uses them for statements and identity
     * handling.
     */
    public TabIntegralLimitInfoDao(DaoConfig config, DoorbellDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // For example, ifNotExists false yields plain CREATE TABLE, which fails if the table
        // already exists; true adds IF NOT EXISTS and makes the call a no-op in that case.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"TAB_INTEGRAL_LIMIT_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"USER_NAME\" TEXT," + // 1: userName
                "\"USER_UID\" TEXT," + // 2: userUid
                "\"USER_TOKEN\" TEXT," + // 3: userToken
                "\"TYPE\" INTEGER NOT NULL ," + // 4: type
                "\"TIME\" TEXT," + // 5: time
                "\"IS_LIMIT\" INTEGER NOT NULL ," + // 6: isLimit
                "\"RESERVED_STR\" TEXT," + // 7: reservedStr
                "\"RESERVED_INT\" INTEGER NOT NULL ," + // 8: reservedInt
                "\"RESERVED_BOOLEAN\" INTEGER NOT NULL );"); // 9: reservedBoolean
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, IntegralLimitInfo entity) {
        // Clearing matters because the statement may be reused; any nullable field skipped below
        // must end up NULL and not keep a prior row's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves _id NULL, so SQLite generates the rowid on insert.
            stmt.bindLong(1, id);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(2, userName);
        }
 
        String userUid = entity.getUserUid();
        if (userUid != null) {
            stmt.bindString(3, userUid);
        }
 
        String userToken = entity.getUserToken();
        if (userToken != null) {
            stmt.bindString(4, userToken);
        }
        // Type, IsLimit and ReservedInt are bound unconditionally, since they are primitives
        // backed by NOT NULL columns.
        stmt.bindLong(5, entity.getType());
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(6, time);
        }
        stmt.bindLong(7, entity.getIsLimit());
 
        String reservedStr = entity.getReservedStr();
        if (reservedStr != null) {
            stmt.bindString(8, reservedStr);
        }
        stmt.bindLong(9, entity.getReservedInt());
        // true is stored as 1 and false as 0, which readEntity turns back with getShort != 0.
        stmt.bindLong(10, entity.isReservedBoolean() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, IntegralLimitInfo entity) {
        // Same logic as the DatabaseStatement overload, but for Android's SQLiteStatement; keep
        // both in the same index order.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(2, userName);
        }
 
        String userUid = entity.getUserUid();
        if (userUid != null) {
            stmt.bindString(3, userUid);
        }
 
        String userToken = entity.getUserToken();
        if (userToken != null) {
            stmt.bindString(4, userToken);
        }
        stmt.bindLong(5, entity.getType());
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(6, time);
        }
        stmt.bindLong(7, entity.getIsLimit());
 
        String reservedStr = entity.getReservedStr();
        if (reservedStr != null) {
            stmt.bindString(8, reservedStr);
        }
        stmt.bindLong(9, entity.getReservedInt());
        stmt.bindLong(10, entity.isReservedBoolean() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset shifts all column reads when this entity's columns do not start at cursor
        // position 0, for example in joined queries.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public IntegralLimitInfo readEntity(Cursor cursor, int offset) {
        // Nullable text columns become null, and the int columns read 0 only if the row stores 0,
        // since they are NOT NULL; the last argument is true for any non-zero value, so a stored 1
        // becomes true.
        IntegralLimitInfo entity = new IntegralLimitInfo(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // userUid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // userToken
            cursor.getInt(offset + 4), // type
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // time
            cursor.getInt(offset + 6), // isLimit
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // reservedStr
            cursor.getInt(offset + 8), // reservedInt
            cursor.getShort(offset + 9) != 0 // reservedBoolean
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, IntegralLimitInfo entity, int offset) {
        // Fills an existing instance in place with the same column-to-field mapping as the
        // constructor form, used when an already loaded entity is refreshed.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserUid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUserToken(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setType(cursor.getInt(offset + 4));
        entity.setTime(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setIsLimit(cursor.getInt(offset + 6));
        entity.setReservedStr(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setReservedInt(cursor.getInt(offset + 8));
        // Any non-zero stored value reads back as true, and 0 as false.
        entity.setReservedBoolean(cursor.getShort(offset + 9) != 0);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(IntegralLimitInfo entity, long rowId) {
        // The inserted row's rowid is the _id, so after insert the entity carries its new key, for
        // example 5 if SQLite assigned rowid 5.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(IntegralLimitInfo entity) {
        // A null entity or an unsaved entity both yield null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(IntegralLimitInfo entity) {
        // Calls getId directly, so a null entity is not allowed here.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        // Lets the base class write back into entities, as updateKeyAfterInsert and the refreshing
        // readEntity do.
        return true;
    }
    
}

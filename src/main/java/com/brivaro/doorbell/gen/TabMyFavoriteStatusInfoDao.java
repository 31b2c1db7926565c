/*
 * Maps FavoriteStatusInfo objects to rows of the TAB_MY_FAVORITE_STATUS_INFO table for greenDAO's
 * AbstractDao, which calls these hooks on insert, update, load and refresh. The Properties
 * ordinals set one column order that createTable, both bindValues overloads and both readEntity
 * methods must all follow. Ordinal n is SQL parameter n+1 and cursor column offset+n. The _id key
 * may be null on insert; updateKeyAfterInsert then copies the row id SQLite assigned back into the
 * entity.
 */
package com.brivaro.doorbell.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import app.data.entity.FavoriteStatusInfo;

import doorbell.database.session.DoorbellDaoSession;

/** 
 * DAO for table "TAB_MY_FAVORITE_STATUS_INFO".
*/
public class TabMyFavoriteStatusInfoDao extends AbstractDao<FavoriteStatusInfo, Long> {

    /**
     * Table name for queries and raw SQL; it must equal the quoted name in createTable.
     */
    public static final String TABLENAME = "TAB_MY_FAVORITE_STATUS_INFO";

    /**
     * Properties of entity FavoriteStatusInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserName = new Property(1, String.class, "userName", false, "USER_NAME");
        public final static Property HasFavorite = new Property(2, int.class, "hasFavorite", false, "HAS_FAVORITE");
        public final static Property Status = new Property(3, String.class, "status", false, "STATUS");
    }


    public TabMyFavoriteStatusInfoDao(DaoConfig config, DoorbellDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The trailing space lets the clause sit between CREATE TABLE and the quoted name. With
        // false, the statement fails if the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"TAB_MY_FAVORITE_STATUS_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"USER_NAME\" TEXT," + // 1: userName
                "\"HAS_FAVORITE\" INTEGER NOT NULL ," + // 2: hasFavorite
                "\"STATUS\" TEXT);"); // 3: status
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FavoriteStatusInfo entity) {
        // Resets every parameter to NULL, so a field skipped below, such as a null userName, is
        // stored as NULL. It does not keep a value bound earlier on the same statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Left unbound when id is null, so SQLite's INTEGER PRIMARY KEY picks a new row id on
            // insert.
            stmt.bindLong(1, id);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(2, userName);
        }
        // Bound without a null check because hasFavorite is a primitive int and its column is NOT
        // NULL; the int widens to long.
        stmt.bindLong(3, entity.getHasFavorite());
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(4, status);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, FavoriteStatusInfo entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(2, userName);
        }
        stmt.bindLong(3, entity.getHasFavorite());
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(4, status);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Only column offset+0 is read; with offset 0 that is _id, and a NULL _id gives a null
        // key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public FavoriteStatusInfo readEntity(Cursor cursor, int offset) {
        FavoriteStatusInfo entity = new FavoriteStatusInfo(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userName
            cursor.getInt(offset + 2), // hasFavorite
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // status
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, FavoriteStatusInfo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setHasFavorite(cursor.getInt(offset + 2));
        entity.setStatus(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(FavoriteStatusInfo entity, long rowId) {
        // Writes the row id back so the entity and the table agree on its key after insert; the
        // same value is returned as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(FavoriteStatusInfo entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(FavoriteStatusInfo entity) {
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        // Reports the entity as updatable to AbstractDao; updateKeyAfterInsert and the in-place
        // readEntity already write into entities through setters.
        return true;
    }
    
}

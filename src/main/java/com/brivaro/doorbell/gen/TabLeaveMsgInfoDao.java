/*
 * Maps SettingsInfo entities to the TAB_LEAVE_MSG_INFO table through greenDAO's AbstractDao, keyed
 * by a Long "_id". Binding and reading work purely by position. Property ordinal n is cursor
 * offset n and statement parameter n+1, whatever the entity accessor is called. For example, the
 * BID column is written from getCode and read back through setCode. Two booleans are stored as
 * integer 1 or 0.
 */
package com.brivaro.doorbell.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import app.data.entity.SettingsInfo;

import doorbell.database.session.DoorbellDaoSession;

/** 
 * DAO for table "TAB_LEAVE_MSG_INFO".
*/
public class TabLeaveMsgInfoDao extends AbstractDao<SettingsInfo, Long> {

    /**
     * Must match the literal table name in createTable.
     */
    public static final String TABLENAME = "TAB_LEAVE_MSG_INFO";

    /**
     * Properties of entity SettingsInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Property ordinals fix column positions; accessors used in bindValues and readEntity are
         * paired to these positions, not to the property names.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Bid = new Property(2, String.class, "bid", false, "BID");
        public final static Property Description = new Property(3, String.class, "description", false, "DESCRIPTION");
        public final static Property CreateTime = new Property(4, String.class, "createTime", false, "CREATE_TIME");
        /**
         * Enabled and IsChoose are booleans kept in INTEGER NOT NULL columns as 1 or 0.
         */
        public final static Property Enabled = new Property(5, boolean.class, "enabled", false, "ENABLED");
        public final static Property Count = new Property(6, int.class, "count", false, "COUNT");
        public final static Property DevType = new Property(7, int.class, "devType", false, "DEV_TYPE");
        public final static Property IsChoose = new Property(8, boolean.class, "isChoose", false, "IS_CHOOSE");
    }


    /**
     * Forwards config and session to AbstractDao.
     */
    public TabLeaveMsgInfoDao(DaoConfig config, DoorbellDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With true the statement reads CREATE TABLE IF NOT EXISTS, so an existing table is left
        // untouched; with false the call fails if the table exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"TAB_LEAVE_MSG_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"BID\" TEXT," + // 2: bid
                "\"DESCRIPTION\" TEXT," + // 3: description
                "\"CREATE_TIME\" TEXT," + // 4: createTime
                "\"ENABLED\" INTEGER NOT NULL ," + // 5: enabled
                "\"COUNT\" INTEGER NOT NULL ," + // 6: count
                "\"DEV_TYPE\" INTEGER NOT NULL ," + // 7: devType
                "\"IS_CHOOSE\" INTEGER NOT NULL );"); // 8: isChoose
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SettingsInfo entity) {
        // The statement may be reused, so clearing prevents a null field below from inheriting the
        // prior entity's bound value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id keeps _id NULL so SQLite assigns the rowid on insert.
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        // Parameter 3 is the BID column; it takes the entity's code value.
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(3, code);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(4, description);
        }
 
        // Parameter 5 is the CREATE_TIME column; it takes the entity's token value, left NULL when
        // the token is null.
        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(5, token);
        }
        // Booleans and ints are always bound because their columns are NOT NULL; parameter 8 is
        // DEV_TYPE and takes getLimit, and parameter 9 is IS_CHOOSE and takes isVisible.
        stmt.bindLong(6, entity.isEnabled() ? 1L: 0L);
        stmt.bindLong(7, entity.getCount());
        stmt.bindLong(8, entity.getLimit());
        stmt.bindLong(9, entity.isVisible() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SettingsInfo entity) {
        // Identical binding for Android's SQLiteStatement; both overloads must bind the same
        // getter to the same index.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(3, code);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(4, description);
        }
 
        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(5, token);
        }
        stmt.bindLong(6, entity.isEnabled() ? 1L: 0L);
        stmt.bindLong(7, entity.getCount());
        stmt.bindLong(8, entity.getLimit());
        stmt.bindLong(9, entity.isVisible() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns the _id at the given offset, or null when that column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public SettingsInfo readEntity(Cursor cursor, int offset) {
        // Text columns are null-checked, while boolean columns read getShort != 0, so a stored 1
        // gives true and 0 gives false.
        SettingsInfo entity = new SettingsInfo(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // bid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // description
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // createTime
            cursor.getShort(offset + 5) != 0, // enabled
            cursor.getInt(offset + 6), // count
            cursor.getInt(offset + 7), // devType
            cursor.getShort(offset + 8) != 0 // isChoose
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SettingsInfo entity, int offset) {
        // Refreshes an existing instance with the same positional mapping as bindValues: offset 2
        // goes to setCode, 4 to setToken, 7 to setLimit and 8 to setVisible.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCode(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDescription(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setToken(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setEnabled(cursor.getShort(offset + 5) != 0);
        entity.setCount(cursor.getInt(offset + 6));
        entity.setLimit(cursor.getInt(offset + 7));
        entity.setVisible(cursor.getShort(offset + 8) != 0);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(SettingsInfo entity, long rowId) {
        // The insert's rowid is the _id value, so the entity learns its generated key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(SettingsInfo entity) {
        // Returns null when the entity is null or has not been inserted yet.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SettingsInfo entity) {
        // Requires a non-null entity, because getId is called directly.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        // Signals the base class that it may set keys and refreshed fields on these entities.
        return true;
    }
    
}

/*
 * Persists TabInfoBundle objects in the TAB_SMART_LOCK_INFO SQLite table for greenDAO's
 * AbstractDao. bindValues fills statement parameters 1 to 7, and readKey and both readEntity
 * methods read cursor columns offset to offset+6. The id is nullable so SQLite can assign it,
 * level is a NOT NULL integer, and the rest are nullable text. Properties ordinals, column order,
 * bind indexes and cursor indexes are matched only by position.
 */
package com.brivaro.doorbell.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import app.data.entity.TabInfoBundle;

import doorbell.database.session.DoorbellDaoSession;

/** 
 * DAO for table "TAB_SMART_LOCK_INFO".
*/
public class TabSmartLockInfoDao extends AbstractDao<TabInfoBundle, Long> {

    /**
     * Must equal the quoted table name in createTable.
     */
    public static final String TABLENAME = "TAB_SMART_LOCK_INFO";

    /**
     * Properties of entity TabInfoBundle.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal N pairs with cursor column offset+N and bind parameter N+1. For example, Remark
         * at ordinal 6 binds as parameter 7.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Level is the only int.class field and belongs to a NOT NULL column, so it is bound and
         * read without null handling.
         */
        public final static Property Level = new Property(1, int.class, "level", false, "LEVEL");
        public final static Property Code = new Property(2, String.class, "code", false, "CODE");
        public final static Property Title = new Property(3, String.class, "title", false, "TITLE");
        public final static Property Lid = new Property(4, String.class, "lid", false, "LID");
        public final static Property Devid = new Property(5, String.class, "devid", false, "DEVID");
        public final static Property Remark = new Property(6, String.class, "remark", false, "REMARK");
    }


    public TabSmartLockInfoDao(DaoConfig config, DoorbellDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Passing true adds IF NOT EXISTS so a second call does nothing. Passing false makes
        // SQLite fail when the table exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"TAB_SMART_LOCK_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"LEVEL\" INTEGER NOT NULL ," + // 1: level
                "\"CODE\" TEXT," + // 2: code
                "\"TITLE\" TEXT," + // 3: title
                "\"LID\" TEXT," + // 4: lid
                "\"DEVID\" TEXT," + // 5: devid
                "\"REMARK\" TEXT);"); // 6: remark
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TabInfoBundle entity) {
        // Every parameter is cleared so that fields skipped for being null are written as NULL,
        // not as values from a previous bind.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Bound unconditionally to satisfy the NOT NULL LEVEL column.
        stmt.bindLong(2, entity.getLevel());
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(3, code);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }
 
        String subtitle = entity.getSubtitle();
        if (subtitle != null) {
            stmt.bindString(5, subtitle);
        }
 
        String summary = entity.getSummary();
        if (summary != null) {
            stmt.bindString(6, summary);
        }
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(7, remark);
        }
    }

    /**
     * Same binding for an Android SQLiteStatement instead of the DatabaseStatement wrapper. The
     * two bodies must stay in step.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, TabInfoBundle entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getLevel());
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(3, code);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }
 
        String subtitle = entity.getSubtitle();
        if (subtitle != null) {
            stmt.bindString(5, subtitle);
        }
 
        String summary = entity.getSummary();
        if (summary != null) {
            stmt.bindString(6, summary);
        }
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(7, remark);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the first of this entity's columns. It is null when _id is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public TabInfoBundle readEntity(Cursor cursor, int offset) {
        // Constructs the entity from seven consecutive columns starting at offset. With offset 1,
        // id comes from column 1 and remark from column 7.
        TabInfoBundle entity = new TabInfoBundle(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // level
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // code
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // title
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // lid
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // devid
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // remark
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, TabInfoBundle entity, int offset) {
        // Overwrites all fields of an existing instance from the columns starting at offset.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLevel(cursor.getInt(offset + 1));
        entity.setCode(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSubtitle(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSummary(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setRemark(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(TabInfoBundle entity, long rowId) {
        // Writes the rowid from the insert back as the entity id, since _id aliases rowid.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(TabInfoBundle entity) {
        // Null-safe: a null entity gives a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TabInfoBundle entity) {
        // Not null-safe: a null entity throws NullPointerException. Otherwise the result is true
        // only when an id is set.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        // Tells AbstractDao the entity may be modified, as needed for the key write-back and
        // in-place reads.
        return true;
    }
    
}

/*
 * Maps SmartDevInfo objects to rows of the TAB_SMART_DEV_INFO SQLite table through the hooks
 * greenDAO's AbstractDao calls when inserting, updating, loading and keying entities. Writes go
 * through bindValues, which copies the thirteen fields into statement parameters 1 to 13. Reads go
 * through readKey and the two readEntity methods, which take the same fields from cursor columns
 * offset to offset+12. The Properties ordinals, the CREATE TABLE column order, the bind indexes
 * and the cursor indexes are linked only by position, so all four must keep the same order.
 */
package com.brivaro.doorbell.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import app.data.entity.SmartDevInfo;

import doorbell.database.session.DoorbellDaoSession;

/** 
 * DAO for table "TAB_SMART_DEV_INFO".
*/
public class TabSmartDevInfoDao extends AbstractDao<SmartDevInfo, Long> {

    /**
     * Must match the quoted table name in createTable, because the two strings are written
     * separately.
     */
    public static final String TABLENAME = "TAB_SMART_DEV_INFO";

    /**
     * Properties of entity SmartDevInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property gives its ordinal, Java type, entity field name, primary-key flag and
         * column name. Ordinal N is read from cursor column offset+N and bound as parameter N+1.
         * For example, UserName at ordinal 12 is bound as parameter 13. Id is the only key
         * property.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Mid = new Property(1, String.class, "mid", false, "MID");
        public final static Property Sid = new Property(2, String.class, "sid", false, "SID");
        public final static Property Nick = new Property(3, String.class, "nick", false, "NICK");
        /**
         * int.class properties belong to NOT NULL INTEGER columns and are read with no null check.
         */
        public final static Property CategoryId = new Property(4, int.class, "categoryId", false, "CATEGORY_ID");
        public final static Property Name = new Property(5, String.class, "name", false, "NAME");
        public final static Property Role = new Property(6, int.class, "role", false, "ROLE");
        public final static Property Type = new Property(7, int.class, "type", false, "TYPE");
        /**
         * The column name CREATE is also an SQL keyword, which is one reason createTable quotes
         * every column name.
         */
        public final static Property Create = new Property(8, String.class, "create", false, "CREATE");
        public final static Property AddStr = new Property(9, String.class, "addStr", false, "ADD_STR");
        public final static Property Remoteupg = new Property(10, int.class, "remoteupg", false, "REMOTEUPG");
        public final static Property Status = new Property(11, int.class, "status", false, "STATUS");
        public final static Property UserName = new Property(12, String.class, "userName", false, "USER_NAME");
    }


    public TabSmartDevInfoDao(DaoConfig config, DoorbellDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true, the statement becomes CREATE TABLE IF NOT EXISTS and does
        // nothing on an existing table. When it is false, SQLite raises an error if the table is
        // already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"TAB_SMART_DEV_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"MID\" TEXT," + // 1: mid
                "\"SID\" TEXT," + // 2: sid
                "\"NICK\" TEXT," + // 3: nick
                "\"CATEGORY_ID\" INTEGER NOT NULL ," + // 4: categoryId
                "\"NAME\" TEXT," + // 5: name
                "\"ROLE\" INTEGER NOT NULL ," + // 6: role
                "\"TYPE\" INTEGER NOT NULL ," + // 7: type
                "\"CREATE\" TEXT," + // 8: create
                "\"ADD_STR\" TEXT," + // 9: addStr
                "\"REMOTEUPG\" INTEGER NOT NULL ," + // 10: remoteupg
                "\"STATUS\" INTEGER NOT NULL ," + // 11: status
                "\"USER_NAME\" TEXT);"); // 12: userName
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SmartDevInfo entity) {
        // Clearing first stops a reused statement from keeping a value from the previous entity.
        // Any parameter skipped below because its field is null therefore goes in as NULL. For
        // example, a null nick leaves parameter 4 NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves parameter 1 unbound, so on insert SQLite picks the row id, and
            // updateKeyAfterInsert then copies it back.
            stmt.bindLong(1, id);
        }
 
        String mid = entity.getMid();
        if (mid != null) {
            stmt.bindString(2, mid);
        }
 
        String sid = entity.getSid();
        if (sid != null) {
            stmt.bindString(3, sid);
        }
 
        String nick = entity.getNick();
        if (nick != null) {
            stmt.bindString(4, nick);
        }
        // Primitive int fields are always bound, which satisfies the NOT NULL constraint on their
        // columns.
        stmt.bindLong(5, entity.getCategoryId());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(6, name);
        }
        stmt.bindLong(7, entity.getRole());
        stmt.bindLong(8, entity.getType());
 
        String create = entity.getCreate();
        if (create != null) {
            stmt.bindString(9, create);
        }
 
        String addStr = entity.getAddStr();
        if (addStr != null) {
            stmt.bindString(10, addStr);
        }
        stmt.bindLong(11, entity.getRemoteupg());
        stmt.bindLong(12, entity.getStatus());
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(13, userName);
        }
    }

    /**
     * This overload takes a plain Android SQLiteStatement instead of greenDAO's DatabaseStatement
     * wrapper. Its body must stay identical to the one above, or rows written through the two
     * paths would differ.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SmartDevInfo entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String mid = entity.getMid();
        if (mid != null) {
            stmt.bindString(2, mid);
        }
 
        String sid = entity.getSid();
        if (sid != null) {
            stmt.bindString(3, sid);
        }
 
        String nick = entity.getNick();
        if (nick != null) {
            stmt.bindString(4, nick);
        }
        stmt.bindLong(5, entity.getCategoryId());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(6, name);
        }
        stmt.bindLong(7, entity.getRole());
        stmt.bindLong(8, entity.getType());
 
        String create = entity.getCreate();
        if (create != null) {
            stmt.bindString(9, create);
        }
 
        String addStr = entity.getAddStr();
        if (addStr != null) {
            stmt.bindString(10, addStr);
        }
        stmt.bindLong(11, entity.getRemoteupg());
        stmt.bindLong(12, entity.getStatus());
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(13, userName);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the cursor and is above zero when
        // other columns come first. A NULL _id gives a null key rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public SmartDevInfo readEntity(Cursor cursor, int offset) {
        // Builds a new instance through the 13-argument constructor in column order. With offset
        // 2, id comes from column 2 and userName from column 14. Text columns are checked with
        // isNull, while the NOT NULL integer columns are read directly.
        SmartDevInfo entity = new SmartDevInfo(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // mid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // sid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // nick
            cursor.getInt(offset + 4), // categoryId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // name
            cursor.getInt(offset + 6), // role
            cursor.getInt(offset + 7), // type
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // create
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // addStr
            cursor.getInt(offset + 10), // remoteupg
            cursor.getInt(offset + 11), // status
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12) // userName
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SmartDevInfo entity, int offset) {
        // Overwrites every field of an existing instance, id included, from the same columns the
        // constructor path uses.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setNick(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCategoryId(cursor.getInt(offset + 4));
        entity.setName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setRole(cursor.getInt(offset + 6));
        entity.setType(cursor.getInt(offset + 7));
        entity.setCreate(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setAddStr(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setRemoteupg(cursor.getInt(offset + 10));
        entity.setStatus(cursor.getInt(offset + 11));
        entity.setUserName(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(SmartDevInfo entity, long rowId) {
        // rowId is the id SQLite returned for the insert. Because _id aliases rowid, storing it
        // keeps the entity in step with its row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(SmartDevInfo entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SmartDevInfo entity) {
        // No null guard here: a null entity throws NullPointerException. The result is true only
        // when an id is set.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true tells AbstractDao that instances may be changed after creation, which
        // updateKeyAfterInsert and the in-place readEntity depend on.
        return true;
    }
    
}

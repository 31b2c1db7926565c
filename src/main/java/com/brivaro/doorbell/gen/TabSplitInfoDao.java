/*
 * Maps DeviceSettingInfo objects to TAB_SPLIT_INFO rows through greenDAO's AbstractDao hooks. The
 * column and Properties names differ from the entity's accessors. Writes use getTitle,
 * getTypeCode, getSizeValue, getDescription, getContent, getUrl, getState, getFlag, getTag and
 * getCount, and reads call the matching setters, each matched to a column only by position. That
 * positional pairing ties the object to the table: title with NAME, typeCode with ROLE, sizeValue
 * with REMOTE_UPGRADE, and so on through count with VERSION. A change on one side must be made at
 * the same position on the other.
 */
package com.brivaro.doorbell.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import app.data.entity.DeviceSettingInfo;

import doorbell.database.session.DoorbellDaoSession;

/** 
 * DAO for table "TAB_SPLIT_INFO".
*/
public class TabSplitInfoDao extends AbstractDao<DeviceSettingInfo, Long> {

    public static final String TABLENAME = "TAB_SPLIT_INFO";

    /**
     * Properties of entity DeviceSettingInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * These property names follow the column names, not the entity accessors. A query on
         * Properties.Name filters the NAME column, which bindValues fills from getTitle.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Role = new Property(2, int.class, "role", false, "ROLE");
        public final static Property RemoteUpgrade = new Property(3, int.class, "remoteUpgrade", false, "REMOTE_UPGRADE");
        public final static Property Bid = new Property(4, String.class, "bid", false, "BID");
        public final static Property UserName = new Property(5, String.class, "userName", false, "USER_NAME");
        public final static Property ParentDevId = new Property(6, String.class, "parentDevId", false, "PARENT_DEV_ID");
        public final static Property Status = new Property(7, int.class, "status", false, "STATUS");
        public final static Property Many = new Property(8, int.class, "many", false, "MANY");
        public final static Property Nick = new Property(9, String.class, "nick", false, "NICK");
        public final static Property Version = new Property(10, int.class, "version", false, "VERSION");
    }


    public TabSplitInfoDao(DaoConfig config, DoorbellDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Five int accessors map to the NOT NULL INTEGER columns ROLE, REMOTE_UPGRADE, STATUS,
        // MANY and VERSION; the other five columns are TEXT that accepts NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"TAB_SPLIT_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"ROLE\" INTEGER NOT NULL ," + // 2: role
                "\"REMOTE_UPGRADE\" INTEGER NOT NULL ," + // 3: remoteUpgrade
                "\"BID\" TEXT," + // 4: bid
                "\"USER_NAME\" TEXT," + // 5: userName
                "\"PARENT_DEV_ID\" TEXT," + // 6: parentDevId
                "\"STATUS\" INTEGER NOT NULL ," + // 7: status
                "\"MANY\" INTEGER NOT NULL ," + // 8: many
                "\"NICK\" TEXT," + // 9: nick
                "\"VERSION\" INTEGER NOT NULL );"); // 10: version
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DeviceSettingInfo entity) {
        // Clears earlier bindings so that a null string leaves its column NULL rather than a value
        // from a previous entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id stays unbound, so SQLite assigns the rowid on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // The title string is bound at index 2, the NAME column.
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
        // typeCode fills ROLE and sizeValue fills REMOTE_UPGRADE. Both are ints, so they are
        // always bound.
        stmt.bindLong(3, entity.getTypeCode());
        stmt.bindLong(4, entity.getSizeValue());
 
        // description, content and url fill BID, USER_NAME and PARENT_DEV_ID, at indexes 5 to 7.
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(5, description);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(6, content);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(7, url);
        }
        // state fills STATUS at index 8 and flag fills MANY at index 9.
        stmt.bindLong(8, entity.getState());
        stmt.bindLong(9, entity.getFlag());
 
        // tag fills NICK at index 10.
        String tag = entity.getTag();
        if (tag != null) {
            stmt.bindString(10, tag);
        }
        // count fills VERSION, the last index, 11.
        stmt.bindLong(11, entity.getCount());
    }

    /**
     * Mirrors the DatabaseStatement overload. The pairing of accessors with indexes must be
     * identical in both.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DeviceSettingInfo entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
        stmt.bindLong(3, entity.getTypeCode());
        stmt.bindLong(4, entity.getSizeValue());
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(5, description);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(6, content);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(7, url);
        }
        stmt.bindLong(8, entity.getState());
        stmt.bindLong(9, entity.getFlag());
 
        String tag = entity.getTag();
        if (tag != null) {
            stmt.bindString(10, tag);
        }
        stmt.bindLong(11, entity.getCount());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns only the key, or null when _id is NULL at that offset.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public DeviceSettingInfo readEntity(Cursor cursor, int offset) {
        // Passes the eleven values to the constructor in column order. This is the same order in
        // which the other readEntity calls setTitle through setCount.
        DeviceSettingInfo entity = new DeviceSettingInfo(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.getInt(offset + 2), // role
            cursor.getInt(offset + 3), // remoteUpgrade
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // bid
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // userName
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // parentDevId
            cursor.getInt(offset + 7), // status
            cursor.getInt(offset + 8), // many
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // nick
            cursor.getInt(offset + 10) // version
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DeviceSettingInfo entity, int offset) {
        // Writes column values back through the accessor-named setters: NAME into title, ROLE into
        // typeCode, and so on through VERSION into count, all shifted by offset.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTypeCode(cursor.getInt(offset + 2));
        entity.setSizeValue(cursor.getInt(offset + 3));
        entity.setDescription(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setContent(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUrl(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setState(cursor.getInt(offset + 7));
        entity.setFlag(cursor.getInt(offset + 8));
        entity.setTag(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setCount(cursor.getInt(offset + 10));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(DeviceSettingInfo entity, long rowId) {
        // Stores the inserted rowid as the id and returns it as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(DeviceSettingInfo entity) {
        // A null entity gives a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DeviceSettingInfo entity) {
        // entity must not be null. The result is true only when an id is present.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        // Always returns true. The entity has setters for every column, which the in-place
        // readEntity and updateKeyAfterInsert use.
        return true;
    }
    
}

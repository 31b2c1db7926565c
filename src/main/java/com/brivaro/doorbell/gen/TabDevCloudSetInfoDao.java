/*
 * Maps DevCloudSetInfo objects to rows of the TAB_DEV_CLOUD_SET_INFO SQLite table through
 * greenDAO's AbstractDao, keyed by the nullable Long dbId stored in the _id column. createTable
 * fixes 15 columns. The Properties ordinals, the cursor offsets in both readEntity methods and the
 * bind indexes (ordinal plus one) in both bindValues methods follow that order, so any column
 * change has to be made in all of them. Writes go through bindValues, and after an insert
 * updateKeyAfterInsert stores the assigned row id in the entity; reads use readKey and readEntity
 * on a cursor. String columns may be NULL, while every numeric column except _id is NOT NULL.
 */
package com.brivaro.doorbell.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import app.data.entity.DevCloudSetInfo;

import doorbell.database.session.DoorbellDaoSession;

/** 
 * DAO for table "TAB_DEV_CLOUD_SET_INFO".
*/
public class TabDevCloudSetInfoDao extends AbstractDao<DevCloudSetInfo, Long> {

    /**
     * Must match the quoted table name in createTable's CREATE TABLE statement.
     */
    public static final String TABLENAME = "TAB_DEV_CLOUD_SET_INFO";

    /**
     * Properties of entity DevCloudSetInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Db_id is the only key property and maps to _id rather than a DB_ID column. As an example
         * of the ordinal rule, Group_id has ordinal 13, is read at offset + 13 and is bound at
         * index 14.
         */
        public final static Property Db_id = new Property(0, Long.class, "db_id", true, "_id");
        public final static Property UserName = new Property(1, String.class, "userName", false, "USER_NAME");
        public final static Property Dev_id = new Property(2, String.class, "dev_id", false, "DEV_ID");
        public final static Property Base_app_id = new Property(3, int.class, "base_app_id", false, "BASE_APP_ID");
        public final static Property Dev_type = new Property(4, int.class, "dev_type", false, "DEV_TYPE");
        /**
         * V is the only long-typed property. It is bound with bindLong and read with getLong, so
         * its full 64-bit range survives, whereas the int properties are read with getInt.
         */
        public final static Property V = new Property(5, long.class, "v", false, "V");
        public final static Property Device_setting_way = new Property(6, int.class, "device_setting_way", false, "DEVICE_SETTING_WAY");
        public final static Property Device_online_image = new Property(7, String.class, "device_online_image", false, "DEVICE_ONLINE_IMAGE");
        public final static Property Device_default_name = new Property(8, String.class, "device_default_name", false, "DEVICE_DEFAULT_NAME");
        public final static Property Device_offline_image = new Property(9, String.class, "device_offline_image", false, "DEVICE_OFFLINE_IMAGE");
        public final static Property Setting_title = new Property(10, String.class, "setting_title", false, "SETTING_TITLE");
        public final static Property Map_parameter = new Property(11, String.class, "map_parameter", false, "MAP_PARAMETER");
        public final static Property Interface_jump_type = new Property(12, String.class, "interface_jump_type", false, "INTERFACE_JUMP_TYPE");
        public final static Property Group_id = new Property(13, String.class, "group_id", false, "GROUP_ID");
        public final static Property Menu_style = new Property(14, int.class, "menu_style", false, "MENU_STYLE");
    }


    /**
     * Passes the configuration and the owning session straight to AbstractDao; this class keeps no
     * instance fields of its own.
     */
    public TabDevCloudSetInfoDao(DaoConfig config, DoorbellDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS and does nothing
        // when the table exists. With false, an existing table makes SQLite raise an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is declared INTEGER PRIMARY KEY, so it aliases the SQLite rowid and receives a new
        // row id when inserted as NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"TAB_DEV_CLOUD_SET_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: db_id
                "\"USER_NAME\" TEXT," + // 1: userName
                "\"DEV_ID\" TEXT," + // 2: dev_id
                "\"BASE_APP_ID\" INTEGER NOT NULL ," + // 3: base_app_id
                "\"DEV_TYPE\" INTEGER NOT NULL ," + // 4: dev_type
                "\"V\" INTEGER NOT NULL ," + // 5: v
                "\"DEVICE_SETTING_WAY\" INTEGER NOT NULL ," + // 6: device_setting_way
                "\"DEVICE_ONLINE_IMAGE\" TEXT," + // 7: device_online_image
                "\"DEVICE_DEFAULT_NAME\" TEXT," + // 8: device_default_name
                "\"DEVICE_OFFLINE_IMAGE\" TEXT," + // 9: device_offline_image
                "\"SETTING_TITLE\" TEXT," + // 10: setting_title
                "\"MAP_PARAMETER\" TEXT," + // 11: map_parameter
                "\"INTERFACE_JUMP_TYPE\" TEXT," + // 12: interface_jump_type
                "\"GROUP_ID\" TEXT," + // 13: group_id
                "\"MENU_STYLE\" INTEGER NOT NULL );"); // 14: menu_style
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, DevCloudSetInfo entity) {
        // Clearing first keeps a value bound for the previous entity from ending up in a column
        // whose new value is null, because null strings are skipped rather than bound.
        stmt.clearBindings();
 
        // A null db_id leaves parameter 1 as NULL, so SQLite assigns the key on insert and
        // updateKeyAfterInsert copies it back.
        Long db_id = entity.getDbId();
        if (db_id != null) {
            stmt.bindLong(1, db_id);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(2, userName);
        }
 
        String dev_id = entity.getDevId();
        if (dev_id != null) {
            stmt.bindString(3, dev_id);
        }
        // The four int and long fields bound here, and menu_style at index 15, are bound
        // unconditionally because their columns are NOT NULL; a skipped binding would be NULL and
        // fail that constraint.
        stmt.bindLong(4, entity.getBaseAppId());
        stmt.bindLong(5, entity.getDevType());
        stmt.bindLong(6, entity.getV());
        stmt.bindLong(7, entity.getDeviceSettingWay());
 
        String device_online_image = entity.getDeviceOnlineImage();
        if (device_online_image != null) {
            stmt.bindString(8, device_online_image);
        }
 
        String device_default_name = entity.getDeviceDefaultName();
        if (device_default_name != null) {
            stmt.bindString(9, device_default_name);
        }
 
        String device_offline_image = entity.getDeviceOfflineImage();
        if (device_offline_image != null) {
            stmt.bindString(10, device_offline_image);
        }
 
        String setting_title = entity.getSettingTitle();
        if (setting_title != null) {
            stmt.bindString(11, setting_title);
        }
 
        String map_parameter = entity.getMapParameter();
        if (map_parameter != null) {
            stmt.bindString(12, map_parameter);
        }
 
        String interface_jump_type = entity.getInterfaceJumpType();
        if (interface_jump_type != null) {
            stmt.bindString(13, interface_jump_type);
        }
 
        String group_id = entity.getGroupId();
        if (group_id != null) {
            stmt.bindString(14, group_id);
        }
        // Bound last at index 15, matching the final column in createTable.
        stmt.bindLong(15, entity.getMenuStyle());
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DevCloudSetInfo entity) {
        // Performs the same bindings as the DatabaseStatement overload on a raw Android
        // SQLiteStatement; indexes and order must stay identical in both overloads.
        stmt.clearBindings();
 
        Long db_id = entity.getDbId();
        if (db_id != null) {
            stmt.bindLong(1, db_id);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(2, userName);
        }
 
        String dev_id = entity.getDevId();
        if (dev_id != null) {
            stmt.bindString(3, dev_id);
        }
        stmt.bindLong(4, entity.getBaseAppId());
        stmt.bindLong(5, entity.getDevType());
        stmt.bindLong(6, entity.getV());
        stmt.bindLong(7, entity.getDeviceSettingWay());
 
        String device_online_image = entity.getDeviceOnlineImage();
        if (device_online_image != null) {
            stmt.bindString(8, device_online_image);
        }
 
        String device_default_name = entity.getDeviceDefaultName();
        if (device_default_name != null) {
            stmt.bindString(9, device_default_name);
        }
 
        String device_offline_image = entity.getDeviceOfflineImage();
        if (device_offline_image != null) {
            stmt.bindString(10, device_offline_image);
        }
 
        String setting_title = entity.getSettingTitle();
        if (setting_title != null) {
            stmt.bindString(11, setting_title);
        }
 
        String map_parameter = entity.getMapParameter();
        if (map_parameter != null) {
            stmt.bindString(12, map_parameter);
        }
 
        String interface_jump_type = entity.getInterfaceJumpType();
        if (interface_jump_type != null) {
            stmt.bindString(13, interface_jump_type);
        }
 
        String group_id = entity.getGroupId();
        if (group_id != null) {
            stmt.bindString(14, group_id);
        }
        stmt.bindLong(15, entity.getMenuStyle());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this table's columns begin in the cursor, so the key is at offset + 0,
        // and a NULL _id yields null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DevCloudSetInfo readEntity(Cursor cursor, int offset) {
        // Arguments are positional and must follow the DevCloudSetInfo constructor's parameter
        // order, which here equals the column order. NOT NULL numeric columns are read without an
        // isNull check.
        DevCloudSetInfo entity = new DevCloudSetInfo(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // db_id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // dev_id
            cursor.getInt(offset + 3), // base_app_id
            cursor.getInt(offset + 4), // dev_type
            cursor.getLong(offset + 5), // v
            cursor.getInt(offset + 6), // device_setting_way
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // device_online_image
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // device_default_name
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // device_offline_image
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // setting_title
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // map_parameter
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // interface_jump_type
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // group_id
            cursor.getInt(offset + 14) // menu_style
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DevCloudSetInfo entity, int offset) {
        // Refills an existing entity in place from the same cursor positions as the
        // constructor-based readEntity; the two must be changed together.
        entity.setDbId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDevId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBaseAppId(cursor.getInt(offset + 3));
        entity.setDevType(cursor.getInt(offset + 4));
        // v is read with getLong to match its long property; getInt here would truncate values
        // outside the int range.
        entity.setV(cursor.getLong(offset + 5));
        entity.setDeviceSettingWay(cursor.getInt(offset + 6));
        entity.setDeviceOnlineImage(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setDeviceDefaultName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setDeviceOfflineImage(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setSettingTitle(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setMapParameter(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setInterfaceJumpType(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setGroupId(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setMenuStyle(cursor.getInt(offset + 14));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(DevCloudSetInfo entity, long rowId) {
        // rowId is the id SQLite gave the inserted row; storing it in dbId lets later updates and
        // deletes locate the row.
        entity.setDbId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(DevCloudSetInfo entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getDbId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(DevCloudSetInfo entity) {
        // Dereferences entity, so entity must not be null. It returns true once dbId holds a
        // value.
        return entity.getDbId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Tells AbstractDao that entities can be changed after construction, which
        // updateKeyAfterInsert and the in-place readEntity depend on.
        return true;
    }
    
}

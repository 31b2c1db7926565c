/*
 * Maps CustomMsgInfo objects to rows of the TAB_CUSTOM_MSG_INFO SQLite table through greenDAO's
 * AbstractDao, keyed by the nullable Long id stored in the _id column. createTable defines 21
 * columns. The Properties ordinals, the cursor offsets in both readEntity methods and the bind
 * indexes (ordinal plus one) in both bindValues methods all follow that same column order, so a
 * column that is added or moved must be changed in all of them together. On write, bindValues
 * fills an insert or update statement, and after an insert updateKeyAfterInsert stores the SQLite
 * row id in the entity; on read, readKey and readEntity decode a row from a cursor. Booleans are
 * stored as 0 or 1 integers, and null object fields are left unbound so SQLite stores NULL.
 */
package com.brivaro.doorbell.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import app.data.entity.CustomMsgInfo;

import doorbell.database.session.DoorbellDaoSession;

/** 
 * DAO for table "TAB_CUSTOM_MSG_INFO".
*/
public class TabCustomMsgInfoDao extends AbstractDao<CustomMsgInfo, Long> {

    /**
     * Must match the quoted table name in createTable's CREATE TABLE statement; the two have to be
     * changed together.
     */
    public static final String TABLENAME = "TAB_CUSTOM_MSG_INFO";

    /**
     * Properties of entity CustomMsgInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property's first argument is its ordinal, which is also the column's position: the
         * cursor index is offset plus the ordinal and the bind index is the ordinal plus one. For
         * example, Title has ordinal 2, is read from offset + 2 and is bound at index 3. Only Id
         * passes true as the primary-key flag, and it maps to the _id column rather than to an ID
         * column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Msg_id = new Property(1, String.class, "msg_id", false, "MSG_ID");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property UserName = new Property(3, String.class, "userName", false, "USER_NAME");
        public final static Property Bid = new Property(4, String.class, "bid", false, "BID");
        /**
         * Properties declared with a primitive class (int or boolean) correspond to NOT NULL
         * columns and are always bound; the String and Long ones may hold NULL.
         */
        public final static Property Dev_type = new Property(5, int.class, "dev_type", false, "DEV_TYPE");
        public final static Property Btn_label_des = new Property(6, String.class, "btn_label_des", false, "BTN_LABEL_DES");
        public final static Property Btn_url = new Property(7, String.class, "btn_url", false, "BTN_URL");
        public final static Property TitleUrl = new Property(8, String.class, "titleUrl", false, "TITLE_URL");
        public final static Property IsHelpGuide = new Property(9, int.class, "isHelpGuide", false, "IS_HELP_GUIDE");
        public final static Property Icon = new Property(10, String.class, "icon", false, "ICON");
        public final static Property MsgType = new Property(11, int.class, "msgType", false, "MSG_TYPE");
        /**
         * Boolean properties live in INTEGER columns as 1 for true and 0 for false.
         */
        public final static Property NetworkFlag = new Property(12, boolean.class, "networkFlag", false, "NETWORK_FLAG");
        public final static Property BatteryFlag = new Property(13, boolean.class, "batteryFlag", false, "BATTERY_FLAG");
        public final static Property BatteryTime = new Property(14, Long.class, "batteryTime", false, "BATTERY_TIME");
        public final static Property DevSpaceFlag = new Property(15, boolean.class, "devSpaceFlag", false, "DEV_SPACE_FLAG");
        public final static Property SpaceTime = new Property(16, Long.class, "spaceTime", false, "SPACE_TIME");
        public final static Property DevStatusFlag = new Property(17, boolean.class, "devStatusFlag", false, "DEV_STATUS_FLAG");
        public final static Property UnReadFlag = new Property(18, boolean.class, "unReadFlag", false, "UN_READ_FLAG");
        public final static Property IsClickFlag = new Property(19, boolean.class, "isClickFlag", false, "IS_CLICK_FLAG");
        public final static Property NotifyFlag = new Property(20, boolean.class, "notifyFlag", false, "NOTIFY_FLAG");
    }


    /**
     * Passes the configuration and the owning session straight to AbstractDao; this class keeps no
     * instance fields of its own.
     */
    public TabCustomMsgInfoDao(DaoConfig config, DoorbellDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS and does nothing
        // when the table already exists. With false, running it against an existing table makes
        // SQLite raise an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is declared INTEGER PRIMARY KEY, so it aliases the SQLite rowid and gets a fresh row
        // id when inserted as NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"TAB_CUSTOM_MSG_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"MSG_ID\" TEXT," + // 1: msg_id
                "\"TITLE\" TEXT," + // 2: title
                "\"USER_NAME\" TEXT," + // 3: userName
                "\"BID\" TEXT," + // 4: bid
                "\"DEV_TYPE\" INTEGER NOT NULL ," + // 5: dev_type
                "\"BTN_LABEL_DES\" TEXT," + // 6: btn_label_des
                "\"BTN_URL\" TEXT," + // 7: btn_url
                "\"TITLE_URL\" TEXT," + // 8: titleUrl
                "\"IS_HELP_GUIDE\" INTEGER NOT NULL ," + // 9: isHelpGuide
                "\"ICON\" TEXT," + // 10: icon
                "\"MSG_TYPE\" INTEGER NOT NULL ," + // 11: msgType
                "\"NETWORK_FLAG\" INTEGER NOT NULL ," + // 12: networkFlag
                "\"BATTERY_FLAG\" INTEGER NOT NULL ," + // 13: batteryFlag
                "\"BATTERY_TIME\" INTEGER," + // 14: batteryTime
                "\"DEV_SPACE_FLAG\" INTEGER NOT NULL ," + // 15: devSpaceFlag
                "\"SPACE_TIME\" INTEGER," + // 16: spaceTime
                "\"DEV_STATUS_FLAG\" INTEGER NOT NULL ," + // 17: devStatusFlag
                "\"UN_READ_FLAG\" INTEGER NOT NULL ," + // 18: unReadFlag
                "\"IS_CLICK_FLAG\" INTEGER NOT NULL ," + // 19: isClickFlag
                "\"NOTIFY_FLAG\" INTEGER NOT NULL );"); // 20: notifyFlag
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, CustomMsgInfo entity) {
        // Clearing first matters because null values are skipped rather than bound. Without it, a
        // value bound for the previous entity on this statement would be written into a column
        // whose new value is null.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 unbound, so the insert passes NULL and SQLite assigns the
        // key; updateKeyAfterInsert then copies that key back into the entity.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String msg_id = entity.getMsgId();
        if (msg_id != null) {
            stmt.bindString(2, msg_id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(4, userName);
        }
 
        String bid = entity.getBid();
        if (bid != null) {
            stmt.bindString(5, bid);
        }
        // Primitive int fields are bound unconditionally to match their NOT NULL columns; if left
        // unbound they would be NULL and violate the constraint.
        stmt.bindLong(6, entity.getDevType());
 
        String btn_label_des = entity.getBtnLabelDes();
        if (btn_label_des != null) {
            stmt.bindString(7, btn_label_des);
        }
 
        String btn_url = entity.getBtnUrl();
        if (btn_url != null) {
            stmt.bindString(8, btn_url);
        }
 
        String titleUrl = entity.getTitleUrl();
        if (titleUrl != null) {
            stmt.bindString(9, titleUrl);
        }
        stmt.bindLong(10, entity.getHelpGuide());
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(11, icon);
        }
        stmt.bindLong(12, entity.getMsgType());
        // Flags are converted to 1L or 0L, the same encoding that readEntity decodes with
        // getShort(...) != 0.
        stmt.bindLong(13, entity.getNetworkFlag() ? 1L: 0L);
        stmt.bindLong(14, entity.getBatteryFlag() ? 1L: 0L);
 
        // batteryTime and spaceTime are nullable Long values in columns without NOT NULL, so a
        // null stays NULL in the table and reads back as null instead of 0.
        Long batteryTime = entity.getBatteryTime();
        if (batteryTime != null) {
            stmt.bindLong(15, batteryTime);
        }
        stmt.bindLong(16, entity.getDevSpaceFlag() ? 1L: 0L);
 
        Long spaceTime = entity.getSpaceTime();
        if (spaceTime != null) {
            stmt.bindLong(17, spaceTime);
        }
        stmt.bindLong(18, entity.getDevStatusFlag() ? 1L: 0L);
        stmt.bindLong(19, entity.getUnReadFlag() ? 1L: 0L);
        stmt.bindLong(20, entity.getClickFlag() ? 1L: 0L);
        stmt.bindLong(21, entity.getNotifyFlag() ? 1L: 0L);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, CustomMsgInfo entity) {
        // Does the same bindings as the DatabaseStatement overload, but on a raw Android
        // SQLiteStatement. Both overloads must keep identical indexes and order, since either may
        // write to this table.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String msg_id = entity.getMsgId();
        if (msg_id != null) {
            stmt.bindString(2, msg_id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(4, userName);
        }
 
        String bid = entity.getBid();
        if (bid != null) {
            stmt.bindString(5, bid);
        }
        stmt.bindLong(6, entity.getDevType());
 
        String btn_label_des = entity.getBtnLabelDes();
        if (btn_label_des != null) {
            stmt.bindString(7, btn_label_des);
        }
 
        String btn_url = entity.getBtnUrl();
        if (btn_url != null) {
            stmt.bindString(8, btn_url);
        }
 
        String titleUrl = entity.getTitleUrl();
        if (titleUrl != null) {
            stmt.bindString(9, titleUrl);
        }
        stmt.bindLong(10, entity.getHelpGuide());
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(11, icon);
        }
        stmt.bindLong(12, entity.getMsgType());
        stmt.bindLong(13, entity.getNetworkFlag() ? 1L: 0L);
        stmt.bindLong(14, entity.getBatteryFlag() ? 1L: 0L);
 
        Long batteryTime = entity.getBatteryTime();
        if (batteryTime != null) {
            stmt.bindLong(15, batteryTime);
        }
        stmt.bindLong(16, entity.getDevSpaceFlag() ? 1L: 0L);
 
        Long spaceTime = entity.getSpaceTime();
        if (spaceTime != null) {
            stmt.bindLong(17, spaceTime);
        }
        stmt.bindLong(18, entity.getDevStatusFlag() ? 1L: 0L);
        stmt.bindLong(19, entity.getUnReadFlag() ? 1L: 0L);
        stmt.bindLong(20, entity.getClickFlag() ? 1L: 0L);
        stmt.bindLong(21, entity.getNotifyFlag() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor index where this table's columns start, so the key sits at offset +
        // 0. A NULL _id yields null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public CustomMsgInfo readEntity(Cursor cursor, int offset) {
        // Arguments are positional and must follow the CustomMsgInfo constructor's parameter
        // order, which here equals the column order. NOT NULL columns are read without an isNull
        // check, and a boolean column becomes true for any nonzero value.
        CustomMsgInfo entity = new CustomMsgInfo(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // msg_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // userName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // bid
            cursor.getInt(offset + 5), // dev_type
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // btn_label_des
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // btn_url
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // titleUrl
            cursor.getInt(offset + 9), // isHelpGuide
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // icon
            cursor.getInt(offset + 11), // msgType
            cursor.getShort(offset + 12) != 0, // networkFlag
            cursor.getShort(offset + 13) != 0, // batteryFlag
            cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14), // batteryTime
            cursor.getShort(offset + 15) != 0, // devSpaceFlag
            cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16), // spaceTime
            cursor.getShort(offset + 17) != 0, // devStatusFlag
            cursor.getShort(offset + 18) != 0, // unReadFlag
            cursor.getShort(offset + 19) != 0, // isClickFlag
            cursor.getShort(offset + 20) != 0 // notifyFlag
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CustomMsgInfo entity, int offset) {
        // Overwrites every field of an existing entity in place, reading the same cursor positions
        // as the constructor-based readEntity, so the two methods must be kept in step.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMsgId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUserName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setBid(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDevType(cursor.getInt(offset + 5));
        entity.setBtnLabelDes(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setBtnUrl(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setTitleUrl(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setHelpGuide(cursor.getInt(offset + 9));
        entity.setIcon(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setMsgType(cursor.getInt(offset + 11));
        entity.setNetworkFlag(cursor.getShort(offset + 12) != 0);
        entity.setBatteryFlag(cursor.getShort(offset + 13) != 0);
        entity.setBatteryTime(cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14));
        entity.setDevSpaceFlag(cursor.getShort(offset + 15) != 0);
        entity.setSpaceTime(cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16));
        entity.setDevStatusFlag(cursor.getShort(offset + 17) != 0);
        entity.setUnReadFlag(cursor.getShort(offset + 18) != 0);
        entity.setClickFlag(cursor.getShort(offset + 19) != 0);
        entity.setNotifyFlag(cursor.getShort(offset + 20) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(CustomMsgInfo entity, long rowId) {
        // rowId is the id SQLite gave the inserted row; writing it into the entity lets later
        // updates and deletes find that row by key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(CustomMsgInfo entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(CustomMsgInfo entity) {
        // Unlike getKey, this dereferences entity, so entity must not be null. It returns true
        // once the entity carries an _id value.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Tells AbstractDao that entities can be changed after construction, which
        // updateKeyAfterInsert and the in-place readEntity rely on.
        return true;
    }
    
}

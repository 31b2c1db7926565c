/*
 * Maps FavoritesInfo objects to a 21-column SQLite table for greenDAO. The table has an
 * auto-assigned _id, eighteen nullable text columns, and two NOT NULL int columns, HAS_PREVIEW and
 * TYPE. greenDAO invokes createTable when building the schema, one of the two bindValues overloads
 * for each insert or update, and readKey and a readEntity variant for each loaded row. It calls
 * updateKeyAfterInsert to copy SQLite's new row id into the entity, whose key is read and written
 * through getId and setId. Each column's position appears in the DDL, in Properties, in both bind
 * methods and in both readers, so adding or moving a column means editing all six in step.
 */
package com.brivaro.doorbell.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import app.data.entity.FavoritesInfo;

import doorbell.database.session.DoorbellDaoSession;

/** 
 * DAO for table "TAB_FAVORITES_INFO".
*/
public class TabFavoritesInfoDao extends AbstractDao<FavoritesInfo, Long> {

    /**
     * DaoConfig reads this name and the Properties fields by reflection, so renaming either one
     * breaks DAO setup.
     */
    public static final String TABLENAME = "TAB_FAVORITES_INFO";

    /**
     * Properties of entity FavoritesInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals run from 0 to 20 and equal the cursor offsets in readEntity; Id alone is the
         * primary key, stored in _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property FavoritesId = new Property(1, String.class, "favoritesId", false, "FAVORITES_ID");
        public final static Property ItemType = new Property(2, String.class, "itemType", false, "ITEM_TYPE");
        /**
         * CreateTime, Create and Time are all stored as TEXT, so ordering by them in a query
         * compares characters, not numbers.
         */
        public final static Property CreateTime = new Property(3, String.class, "createTime", false, "CREATE_TIME");
        public final static Property UserId = new Property(4, String.class, "userId", false, "USER_ID");
        public final static Property FaceUid = new Property(5, String.class, "faceUid", false, "FACE_UID");
        public final static Property FaceName = new Property(6, String.class, "faceName", false, "FACE_NAME");
        public final static Property Fid = new Property(7, String.class, "fid", false, "FID");
        public final static Property Pvid = new Property(8, String.class, "pvid", false, "PVID");
        public final static Property HasPreview = new Property(9, int.class, "hasPreview", false, "HAS_PREVIEW");
        public final static Property Aid = new Property(10, String.class, "aid", false, "AID");
        public final static Property Bid = new Property(11, String.class, "bid", false, "BID");
        /**
         * CREATE is an SQL keyword, so this column works only because its name is double-quoted in
         * the DDL; any hand-written SQL that names it must quote it too.
         */
        public final static Property Create = new Property(12, String.class, "create", false, "CREATE");
        public final static Property Time = new Property(13, String.class, "time", false, "TIME");
        public final static Property Type = new Property(14, int.class, "type", false, "TYPE");
        public final static Property Uid = new Property(15, String.class, "uid", false, "UID");
        public final static Property UserName = new Property(16, String.class, "userName", false, "USER_NAME");
        public final static Property Path = new Property(17, String.class, "path", false, "PATH");
        public final static Property DevNick = new Property(18, String.class, "devNick", false, "DEV_NICK");
        public final static Property AlarmDevSn = new Property(19, String.class, "alarmDevSn", false, "ALARM_DEV_SN");
        public final static Property VipUserId = new Property(20, String.class, "vipUserId", false, "VIP_USER_ID");
    }


    /**
     * greenDAO's session builds this DAO with a DaoConfig derived from TABLENAME and Properties.
     */
    public TabFavoritesInfoDao(DaoConfig config, DoorbellDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // A true flag makes the statement a no-op for an existing table, as during repeated setup;
        // false makes SQLite fail if the table is already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id declared as INTEGER PRIMARY KEY aliases SQLite's rowid, so leaving it unbound on
        // insert assigns the next id, which updateKeyAfterInsert then copies back.
        db.execSQL("CREATE TABLE " + constraint + "\"TAB_FAVORITES_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"FAVORITES_ID\" TEXT," + // 1: favoritesId
                "\"ITEM_TYPE\" TEXT," + // 2: itemType
                "\"CREATE_TIME\" TEXT," + // 3: createTime
                "\"USER_ID\" TEXT," + // 4: userId
                "\"FACE_UID\" TEXT," + // 5: faceUid
                "\"FACE_NAME\" TEXT," + // 6: faceName
                "\"FID\" TEXT," + // 7: fid
                "\"PVID\" TEXT," + // 8: pvid
                "\"HAS_PREVIEW\" INTEGER NOT NULL ," + // 9: hasPreview
                "\"AID\" TEXT," + // 10: aid
                "\"BID\" TEXT," + // 11: bid
                "\"CREATE\" TEXT," + // 12: create
                "\"TIME\" TEXT," + // 13: time
                "\"TYPE\" INTEGER NOT NULL ," + // 14: type
                "\"UID\" TEXT," + // 15: uid
                "\"USER_NAME\" TEXT," + // 16: userName
                "\"PATH\" TEXT," + // 17: path
                "\"DEV_NICK\" TEXT," + // 18: devNick
                "\"ALARM_DEV_SN\" TEXT," + // 19: alarmDevSn
                "\"VIP_USER_ID\" TEXT);"); // 20: vipUserId
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FavoritesInfo entity) {
        // Nearly every field is nullable and is skipped when null, so clearing the reused
        // statement is what makes those slots NULL instead of carrying the previous favorite's
        // values.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // An unbound id inserts as NULL and gets a new row id, while a set id is written as given;
        // with a plain insert a duplicate id violates the primary key, whereas greenDAO's
        // insertOrReplace replaces the old row.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String favoritesId = entity.getFavoritesId();
        if (favoritesId != null) {
            stmt.bindString(2, favoritesId);
        }
 
        String itemType = entity.getItemType();
        if (itemType != null) {
            stmt.bindString(3, itemType);
        }
 
        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(4, createTime);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(5, userId);
        }
 
        String faceUid = entity.getFaceUid();
        if (faceUid != null) {
            stmt.bindString(6, faceUid);
        }
 
        String faceName = entity.getFaceName();
        if (faceName != null) {
            stmt.bindString(7, faceName);
        }
 
        String fid = entity.getFid();
        if (fid != null) {
            stmt.bindString(8, fid);
        }
 
        String pvid = entity.getPvid();
        if (pvid != null) {
            stmt.bindString(9, pvid);
        }
        // hasPreview is an int, always bound at parameter 10 and read back at offset + 9; bind
        // index n always pairs with cursor offset n - 1.
        stmt.bindLong(10, entity.getHasPreview());
 
        String aid = entity.getAid();
        if (aid != null) {
            stmt.bindString(11, aid);
        }
 
        String bid = entity.getBid();
        if (bid != null) {
            stmt.bindString(12, bid);
        }
 
        String create = entity.getCreate();
        if (create != null) {
            stmt.bindString(13, create);
        }
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(14, time);
        }
        // type is the other primitive field, bound at parameter 15 and read at offset + 14.
        stmt.bindLong(15, entity.getType());
 
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(16, uid);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(17, userName);
        }
 
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(18, path);
        }
 
        String devNick = entity.getDevNick();
        if (devNick != null) {
            stmt.bindString(19, devNick);
        }
 
        String alarmDevSn = entity.getAlarmDevSn();
        if (alarmDevSn != null) {
            stmt.bindString(20, alarmDevSn);
        }
 
        String vipUserId = entity.getVipUserId();
        if (vipUserId != null) {
            // vipUserId is parameter 21, the last of the 21 placeholders; binding an index past
            // that count fails at runtime.
            stmt.bindString(21, vipUserId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, FavoritesInfo entity) {
        // Same 21 bindings as the DatabaseStatement overload; greenDAO uses this version on a
        // standard Android SQLiteDatabase, so both must change together.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String favoritesId = entity.getFavoritesId();
        if (favoritesId != null) {
            stmt.bindString(2, favoritesId);
        }
 
        String itemType = entity.getItemType();
        if (itemType != null) {
            stmt.bindString(3, itemType);
        }
 
        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(4, createTime);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(5, userId);
        }
 
        String faceUid = entity.getFaceUid();
        if (faceUid != null) {
            stmt.bindString(6, faceUid);
        }
 
        String faceName = entity.getFaceName();
        if (faceName != null) {
            stmt.bindString(7, faceName);
        }
 
        String fid = entity.getFid();
        if (fid != null) {
            stmt.bindString(8, fid);
        }
 
        String pvid = entity.getPvid();
        if (pvid != null) {
            stmt.bindString(9, pvid);
        }
        stmt.bindLong(10, entity.getHasPreview());
 
        String aid = entity.getAid();
        if (aid != null) {
            stmt.bindString(11, aid);
        }
 
        String bid = entity.getBid();
        if (bid != null) {
            stmt.bindString(12, bid);
        }
 
        String create = entity.getCreate();
        if (create != null) {
            stmt.bindString(13, create);
        }
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(14, time);
        }
        stmt.bindLong(15, entity.getType());
 
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(16, uid);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(17, userName);
        }
 
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(18, path);
        }
 
        String devNick = entity.getDevNick();
        if (devNick != null) {
            stmt.bindString(19, devNick);
        }
 
        String alarmDevSn = entity.getAlarmDevSn();
        if (alarmDevSn != null) {
            stmt.bindString(20, alarmDevSn);
        }
 
        String vipUserId = entity.getVipUserId();
        if (vipUserId != null) {
            stmt.bindString(21, vipUserId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // greenDAO reads the key first so that its identity scope can return an already cached
        // instance for the same id instead of building a new one.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public FavoritesInfo readEntity(Cursor cursor, int offset) {
        // Arguments follow column order, so with offset 0 the row's PATH at column 17 becomes the
        // eighteenth argument and VIP_USER_ID at column 20 the last; a cursor with extra leading
        // columns passes a larger offset.
        FavoritesInfo entity = new FavoritesInfo(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // favoritesId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // itemType
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // createTime
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // userId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // faceUid
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // faceName
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // fid
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // pvid
            cursor.getInt(offset + 9), // hasPreview
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // aid
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // bid
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // create
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // time
            cursor.getInt(offset + 14), // type
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // uid
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // userName
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // path
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // devNick
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // alarmDevSn
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20) // vipUserId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, FavoritesInfo entity, int offset) {
        // Overwrites all 21 fields of an existing object, so nulls from the row replace any values
        // it held; greenDAO uses this form when refreshing an entity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFavoritesId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setItemType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCreateTime(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUserId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setFaceUid(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setFaceName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setFid(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setPvid(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setHasPreview(cursor.getInt(offset + 9));
        entity.setAid(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setBid(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setCreate(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setTime(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        // HAS_PREVIEW and TYPE are NOT NULL, so getInt is called on them without an isNull check.
        entity.setType(cursor.getInt(offset + 14));
        entity.setUid(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setUserName(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setPath(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setDevNick(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setAlarmDevSn(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setVipUserId(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(FavoritesInfo entity, long rowId) {
        // Stores SQLite's new row id in id, so getKey returns it and a later update or delete
        // targets this row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(FavoritesInfo entity) {
        // Returns null both for a null entity and for one not yet inserted.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(FavoritesInfo entity) {
        // Unlike getKey, a null entity throws here; greenDAO's save calls update when this is true
        // and insert when it is false.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO update and refresh FavoritesInfo objects after they are
        // loaded.
        return true;
    }
    
}

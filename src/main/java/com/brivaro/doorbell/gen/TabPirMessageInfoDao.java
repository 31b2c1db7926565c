/*
 * Maps PirMessageInfo objects to rows of the TAB_PIR_MESSAGE_INFO table for greenDAO's
 * AbstractDao, which calls these hooks on insert, update, load and refresh. The twenty-two
 * Properties ordinals fix a single column order that createTable, both bindValues overloads and
 * both readEntity methods follow. Ordinal n is bound as parameter n+1 and read from cursor column
 * offset+n. Strings go to nullable TEXT columns and the four int fields to INTEGER NOT NULL
 * columns. A null id on insert is replaced, via updateKeyAfterInsert, by the row id SQLite
 * assigns.
 */
package com.brivaro.doorbell.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import app.data.entity.PirMessageInfo;

import doorbell.database.session.DoorbellDaoSession;

/** 
 * DAO for table "TAB_PIR_MESSAGE_INFO".
*/
public class TabPirMessageInfoDao extends AbstractDao<PirMessageInfo, Long> {

    /**
     * Same name as the quoted table in createTable; both must change together.
     */
    public static final String TABLENAME = "TAB_PIR_MESSAGE_INFO";

    /**
     * Properties of entity PirMessageInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Id is the only primary-key property and maps to _id; the other ordinals run 1 to 21 in
         * createTable's column order.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Uid = new Property(1, String.class, "uid", false, "UID");
        public final static Property Bid = new Property(2, String.class, "bid", false, "BID");
        public final static Property Time = new Property(3, String.class, "time", false, "TIME");
        /**
         * Create is an ordinary string property, but its column CREATE is an SQL keyword.
         * createTable quotes every column name, which lets it be used there as an identifier.
         */
        public final static Property Create = new Property(4, String.class, "create", false, "CREATE");
        public final static Property Aid = new Property(5, String.class, "aid", false, "AID");
        public final static Property Fid = new Property(6, String.class, "fid", false, "FID");
        public final static Property OtherId = new Property(7, String.class, "otherId", false, "OTHER_ID");
        public final static Property Pvid = new Property(8, String.class, "pvid", false, "PVID");
        public final static Property ImagePath = new Property(9, String.class, "imagePath", false, "IMAGE_PATH");
        /**
         * Type and Status are ints stored in INTEGER NOT NULL columns, so a stored row holds a
         * number for them, never NULL.
         */
        public final static Property Type = new Property(10, int.class, "type", false, "TYPE");
        public final static Property Status = new Property(11, int.class, "status", false, "STATUS");
        public final static Property Nick = new Property(12, String.class, "nick", false, "NICK");
        public final static Property UserName = new Property(13, String.class, "userName", false, "USER_NAME");
        public final static Property DevName = new Property(14, String.class, "devName", false, "DEV_NAME");
        public final static Property AlarmDateTime = new Property(15, String.class, "alarmDateTime", false, "ALARM_DATE_TIME");
        public final static Property AlarmDevSn = new Property(16, String.class, "alarmDevSn", false, "ALARM_DEV_SN");
        public final static Property ServiceContext = new Property(17, String.class, "serviceContext", false, "SERVICE_CONTEXT");
        /**
         * The property names keep the underscores of face_uid, face_name and face_score. The
         * entity accessors used below are getFaceUid, getFaceName, getFaceScore and their setters.
         */
        public final static Property Face_uid = new Property(18, String.class, "face_uid", false, "FACE_UID");
        public final static Property Face_name = new Property(19, String.class, "face_name", false, "FACE_NAME");
        public final static Property Face_score = new Property(20, int.class, "face_score", false, "FACE_SCORE");
        public final static Property ClassType = new Property(21, int.class, "classType", false, "CLASS_TYPE");
    }


    /**
     * Passes the configuration and session to AbstractDao; this class declares no fields of its
     * own besides the constant.
     */
    public TabPirMessageInfoDao(DaoConfig config, DoorbellDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Passing true gives CREATE TABLE IF NOT EXISTS, so running it on a database that already
        // has the table does nothing; false makes that a SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"TAB_PIR_MESSAGE_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"UID\" TEXT," + // 1: uid
                "\"BID\" TEXT," + // 2: bid
                "\"TIME\" TEXT," + // 3: time
                "\"CREATE\" TEXT," + // 4: create
                "\"AID\" TEXT," + // 5: aid
                "\"FID\" TEXT," + // 6: fid
                "\"OTHER_ID\" TEXT," + // 7: otherId
                "\"PVID\" TEXT," + // 8: pvid
                "\"IMAGE_PATH\" TEXT," + // 9: imagePath
                "\"TYPE\" INTEGER NOT NULL ," + // 10: type
                "\"STATUS\" INTEGER NOT NULL ," + // 11: status
                "\"NICK\" TEXT," + // 12: nick
                "\"USER_NAME\" TEXT," + // 13: userName
                "\"DEV_NAME\" TEXT," + // 14: devName
                "\"ALARM_DATE_TIME\" TEXT," + // 15: alarmDateTime
                "\"ALARM_DEV_SN\" TEXT," + // 16: alarmDevSn
                "\"SERVICE_CONTEXT\" TEXT," + // 17: serviceContext
                "\"FACE_UID\" TEXT," + // 18: face_uid
                "\"FACE_NAME\" TEXT," + // 19: face_name
                "\"FACE_SCORE\" INTEGER NOT NULL ," + // 20: face_score
                "\"CLASS_TYPE\" INTEGER NOT NULL );"); // 21: classType
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PirMessageInfo entity) {
        // Every parameter is reset to NULL first. Each string skipped below because it is null,
        // for example a missing imagePath, is then stored as NULL and not as a value left from a
        // previous bind on this statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // No id means parameter 1 stays NULL and SQLite allocates the row id on insert.
            stmt.bindLong(1, id);
        }
 
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(2, uid);
        }
 
        String bid = entity.getBid();
        if (bid != null) {
            stmt.bindString(3, bid);
        }
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(4, time);
        }
 
        String create = entity.getCreate();
        if (create != null) {
            stmt.bindString(5, create);
        }
 
        String aid = entity.getAid();
        if (aid != null) {
            stmt.bindString(6, aid);
        }
 
        String fid = entity.getFid();
        if (fid != null) {
            stmt.bindString(7, fid);
        }
 
        String otherId = entity.getOtherId();
        if (otherId != null) {
            stmt.bindString(8, otherId);
        }
 
        String pvid = entity.getPvid();
        if (pvid != null) {
            stmt.bindString(9, pvid);
        }
 
        String imagePath = entity.getImagePath();
        if (imagePath != null) {
            // imagePath is ordinal 9, so it goes to parameter 10, the IMAGE_PATH column.
            stmt.bindString(10, imagePath);
        }
        // type and status are primitives, so they are bound on every call; a zero is stored as 0,
        // not as NULL.
        stmt.bindLong(11, entity.getType());
        stmt.bindLong(12, entity.getStatus());
 
        String nick = entity.getNick();
        if (nick != null) {
            stmt.bindString(13, nick);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(14, userName);
        }
 
        String devName = entity.getDevName();
        if (devName != null) {
            stmt.bindString(15, devName);
        }
 
        String alarmDateTime = entity.getAlarmDateTime();
        if (alarmDateTime != null) {
            stmt.bindString(16, alarmDateTime);
        }
 
        String alarmDevSn = entity.getAlarmDevSn();
        if (alarmDevSn != null) {
            stmt.bindString(17, alarmDevSn);
        }
 
        String serviceContext = entity.getServiceContext();
        if (serviceContext != null) {
            stmt.bindString(18, serviceContext);
        }
 
        // faceUid has ordinal 18 and binds as parameter 19, the FACE_UID column.
        String faceUid = entity.getFaceUid();
        if (faceUid != null) {
            stmt.bindString(19, faceUid);
        }
 
        String faceName = entity.getFaceName();
        if (faceName != null) {
            stmt.bindString(20, faceName);
        }
        // The last two bound parameters, 21 and 22, are the int fields faceScore and classType,
        // widened to long.
        stmt.bindLong(21, entity.getFaceScore());
        stmt.bindLong(22, entity.getClassType());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PirMessageInfo entity) {
        // Mirrors the DatabaseStatement overload for a raw SQLiteStatement. Both must bind the
        // same fields to the same positions, or rows written through one path would land in the
        // wrong columns.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(2, uid);
        }
 
        String bid = entity.getBid();
        if (bid != null) {
            stmt.bindString(3, bid);
        }
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(4, time);
        }
 
        String create = entity.getCreate();
        if (create != null) {
            stmt.bindString(5, create);
        }
 
        String aid = entity.getAid();
        if (aid != null) {
            stmt.bindString(6, aid);
        }
 
        String fid = entity.getFid();
        if (fid != null) {
            stmt.bindString(7, fid);
        }
 
        String otherId = entity.getOtherId();
        if (otherId != null) {
            stmt.bindString(8, otherId);
        }
 
        String pvid = entity.getPvid();
        if (pvid != null) {
            stmt.bindString(9, pvid);
        }
 
        String imagePath = entity.getImagePath();
        if (imagePath != null) {
            stmt.bindString(10, imagePath);
        }
        stmt.bindLong(11, entity.getType());
        stmt.bindLong(12, entity.getStatus());
 
        String nick = entity.getNick();
        if (nick != null) {
            stmt.bindString(13, nick);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(14, userName);
        }
 
        String devName = entity.getDevName();
        if (devName != null) {
            stmt.bindString(15, devName);
        }
 
        String alarmDateTime = entity.getAlarmDateTime();
        if (alarmDateTime != null) {
            stmt.bindString(16, alarmDateTime);
        }
 
        String alarmDevSn = entity.getAlarmDevSn();
        if (alarmDevSn != null) {
            stmt.bindString(17, alarmDevSn);
        }
 
        String serviceContext = entity.getServiceContext();
        if (serviceContext != null) {
            stmt.bindString(18, serviceContext);
        }
 
        String faceUid = entity.getFaceUid();
        if (faceUid != null) {
            stmt.bindString(19, faceUid);
        }
 
        String faceName = entity.getFaceName();
        if (faceName != null) {
            stmt.bindString(20, faceName);
        }
        stmt.bindLong(21, entity.getFaceScore());
        stmt.bindLong(22, entity.getClassType());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor index of this table's first column; a NULL there becomes a null
        // key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public PirMessageInfo readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow ordinal order. With offset 0, imagePath comes from column 9
        // and type from column 10 via getInt, since TYPE is NOT NULL.
        PirMessageInfo entity = new PirMessageInfo(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // uid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // bid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // time
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // create
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // aid
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // fid
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // otherId
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // pvid
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // imagePath
            cursor.getInt(offset + 10), // type
            cursor.getInt(offset + 11), // status
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // nick
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // userName
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // devName
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // alarmDateTime
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // alarmDevSn
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // serviceContext
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // face_uid
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // face_name
            cursor.getInt(offset + 20), // face_score
            cursor.getInt(offset + 21) // classType
        );
        // The new entity holds only cursor values; nothing in this method attaches it to the
        // session or caches it.
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, PirMessageInfo entity, int offset) {
        // Overwrites every field of an existing entity from the row, at the same positions as the
        // constructor form, so NULLs in the row clear the matching fields.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTime(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCreate(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAid(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setFid(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setOtherId(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setPvid(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setImagePath(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        // type and status are read with getInt and no NULL check, relying on their NOT NULL
        // columns.
        entity.setType(cursor.getInt(offset + 10));
        entity.setStatus(cursor.getInt(offset + 11));
        entity.setNick(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setUserName(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setDevName(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setAlarmDateTime(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setAlarmDevSn(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setServiceContext(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        // FACE_UID and FACE_NAME feed setFaceUid and setFaceName; a NULL column leaves the field
        // null.
        entity.setFaceUid(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setFaceName(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setFaceScore(cursor.getInt(offset + 20));
        entity.setClassType(cursor.getInt(offset + 21));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(PirMessageInfo entity, long rowId) {
        // Copies the SQLite row id into the entity so later updates and deletes by key find this
        // row; the same value is returned.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(PirMessageInfo entity) {
        // A null entity gives a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PirMessageInfo entity) {
        // Requires a non-null entity, since getId is called on it directly; a null id counts as
        // having no key.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        // Reports the entity as updatable to AbstractDao; updateKeyAfterInsert and the in-place
        // readEntity already write into entities through setters.
        return true;
    }
    
}

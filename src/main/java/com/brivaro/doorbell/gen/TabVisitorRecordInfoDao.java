/*
 * Maps VisitorRecord objects to rows of the TAB_VISITOR_RECORD_INFO SQLite table for greenDAO's
 * AbstractDao, which calls the overrides below for every insert, load and update. The Properties
 * ordinals set one column order shared by createTable, the two bindValues overloads (slot =
 * ordinal + 1) and the two readEntity methods (column = offset + ordinal). The Long record id is
 * the row id: it is bound only when set, written back after insert, and read by getKey and hasKey.
 * Adding or moving a column means changing all of these together.
 */
package com.brivaro.doorbell.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import app.data.entity.VisitorRecord;

import doorbell.database.session.DoorbellDaoSession;

/** 
 * DAO for table "TAB_VISITOR_RECORD_INFO".
*/
public class TabVisitorRecordInfoDao extends AbstractDao<VisitorRecord, Long> {

    /**
     * Used by the base class in its generated SQL; it must equal the table name created in
     * createTable.
     */
    public static final String TABLENAME = "TAB_VISITOR_RECORD_INFO";

    /**
     * Properties of entity VisitorRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key _id. The ordinal of each property is its column position
         * everywhere in this class, for example ordinal 14 (serviceContext) is bind slot 15 and
         * cursor column offset+14.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Ringtime = new Property(1, String.class, "ringtime", false, "RINGTIME");
        /**
         * has_path, status, type, face_score, pageSize and op_type are int properties, so their
         * columns are NOT NULL and they are always bound, never skipped as null.
         */
        public final static Property Has_path = new Property(2, int.class, "has_path", false, "HAS_PATH");
        public final static Property Status = new Property(3, int.class, "status", false, "STATUS");
        public final static Property Type = new Property(4, int.class, "type", false, "TYPE");
        public final static Property DevNick = new Property(5, String.class, "devNick", false, "DEV_NICK");
        public final static Property Fid = new Property(6, String.class, "fid", false, "FID");
        public final static Property Bid = new Property(7, String.class, "bid", false, "BID");
        public final static Property UserName = new Property(8, String.class, "userName", false, "USER_NAME");
        public final static Property Path = new Property(9, String.class, "path", false, "PATH");
        public final static Property Face_score = new Property(10, int.class, "face_score", false, "FACE_SCORE");
        public final static Property Face_name = new Property(11, String.class, "face_name", false, "FACE_NAME");
        public final static Property Face_uid = new Property(12, String.class, "face_uid", false, "FACE_UID");
        public final static Property PageSize = new Property(13, int.class, "pageSize", false, "PAGE_SIZE");
        public final static Property ServiceContext = new Property(14, String.class, "serviceContext", false, "SERVICE_CONTEXT");
        public final static Property Op_type = new Property(15, int.class, "op_type", false, "OP_TYPE");
    }


    /**
     * Passes the config and session to the base class, which prepares the statements and cursors
     * these overrides work on.
     */
    public TabVisitorRecordInfoDao(DaoConfig config, DoorbellDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Adds IF NOT EXISTS when asked, making the call harmless on a database that already has
        // the table. Without it, SQLite fails if the table exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns must be listed in Properties ordinal order because binding and reading use
        // positions. _id as INTEGER PRIMARY KEY is the SQLite row id, so leaving it unbound on
        // insert makes SQLite assign one.
        db.execSQL("CREATE TABLE " + constraint + "\"TAB_VISITOR_RECORD_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"RINGTIME\" TEXT," + // 1: ringtime
                "\"HAS_PATH\" INTEGER NOT NULL ," + // 2: has_path
                "\"STATUS\" INTEGER NOT NULL ," + // 3: status
                "\"TYPE\" INTEGER NOT NULL ," + // 4: type
                "\"DEV_NICK\" TEXT," + // 5: devNick
                "\"FID\" TEXT," + // 6: fid
                "\"BID\" TEXT," + // 7: bid
                "\"USER_NAME\" TEXT," + // 8: userName
                "\"PATH\" TEXT," + // 9: path
                "\"FACE_SCORE\" INTEGER NOT NULL ," + // 10: face_score
                "\"FACE_NAME\" TEXT," + // 11: face_name
                "\"FACE_UID\" TEXT," + // 12: face_uid
                "\"PAGE_SIZE\" INTEGER NOT NULL ," + // 13: pageSize
                "\"SERVICE_CONTEXT\" TEXT," + // 14: serviceContext
                "\"OP_TYPE\" INTEGER NOT NULL );"); // 15: op_type
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, VisitorRecord entity) {
        // The statement is reused across entities. Clearing its bindings first means a null field
        // here is sent as NULL instead of the previous entity's value.
        stmt.clearBindings();
 
        Long recordId = entity.getRecordId();
        // A null record id stays unbound so SQLite generates the row id on insert;
        // updateKeyAfterInsert then copies it into the entity.
        if (recordId != null) {
            stmt.bindLong(1, recordId);
        }
 
        String ringTime = entity.getRingTime();
        if (ringTime != null) {
            stmt.bindString(2, ringTime);
        }
        // The HAS_PATH column is filled from getHasPreview and read back through setHasPreview, so
        // the column and accessor names differ. It is bound unconditionally since the value is an
        // int.
        stmt.bindLong(3, entity.getHasPreview());
        stmt.bindLong(4, entity.getStatus());
        stmt.bindLong(5, entity.getType());
 
        String devNick = entity.getDevNick();
        if (devNick != null) {
            stmt.bindString(6, devNick);
        }
 
        String fid = entity.getFid();
        if (fid != null) {
            stmt.bindString(7, fid);
        }
 
        String bid = entity.getBid();
        if (bid != null) {
            stmt.bindString(8, bid);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(9, userName);
        }
 
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(10, path);
        }
        // Primitive ints are bound directly, so an unset score is stored as 0, not NULL.
        stmt.bindLong(11, entity.getFaceScore());
 
        String faceName = entity.getFaceName();
        if (faceName != null) {
            stmt.bindString(12, faceName);
        }
 
        String faceUid = entity.getFaceUid();
        if (faceUid != null) {
            stmt.bindString(13, faceUid);
        }
        stmt.bindLong(14, entity.getPageSize());
 
        String serviceContext = entity.getServiceContext();
        if (serviceContext != null) {
            stmt.bindString(15, serviceContext);
        }
        stmt.bindLong(16, entity.getOpType());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, VisitorRecord entity) {
        stmt.clearBindings();
 
        Long recordId = entity.getRecordId();
        if (recordId != null) {
            stmt.bindLong(1, recordId);
        }
 
        String ringTime = entity.getRingTime();
        if (ringTime != null) {
            stmt.bindString(2, ringTime);
        }
        stmt.bindLong(3, entity.getHasPreview());
        stmt.bindLong(4, entity.getStatus());
        stmt.bindLong(5, entity.getType());
 
        String devNick = entity.getDevNick();
        if (devNick != null) {
            stmt.bindString(6, devNick);
        }
 
        String fid = entity.getFid();
        if (fid != null) {
            stmt.bindString(7, fid);
        }
 
        String bid = entity.getBid();
        if (bid != null) {
            stmt.bindString(8, bid);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(9, userName);
        }
 
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(10, path);
        }
        stmt.bindLong(11, entity.getFaceScore());
 
        String faceName = entity.getFaceName();
        if (faceName != null) {
            stmt.bindString(12, faceName);
        }
 
        String faceUid = entity.getFaceUid();
        if (faceUid != null) {
            stmt.bindString(13, faceUid);
        }
        stmt.bindLong(14, entity.getPageSize());
 
        String serviceContext = entity.getServiceContext();
        if (serviceContext != null) {
            stmt.bindString(15, serviceContext);
        }
        stmt.bindLong(16, entity.getOpType());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public VisitorRecord readEntity(Cursor cursor, int offset) {
        VisitorRecord entity = new VisitorRecord(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // ringtime
            cursor.getInt(offset + 2), // has_path
            cursor.getInt(offset + 3), // status
            cursor.getInt(offset + 4), // type
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // devNick
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // fid
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // bid
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // userName
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // path
            cursor.getInt(offset + 10), // face_score
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // face_name
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // face_uid
            cursor.getInt(offset + 13), // pageSize
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // serviceContext
            cursor.getInt(offset + 15) // op_type
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, VisitorRecord entity, int offset) {
        entity.setRecordId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setRingTime(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // Uses getInt without isNull because HAS_PATH is declared NOT NULL.
        entity.setHasPreview(cursor.getInt(offset + 2));
        entity.setStatus(cursor.getInt(offset + 3));
        entity.setType(cursor.getInt(offset + 4));
        entity.setDevNick(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setFid(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setBid(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setUserName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setPath(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setFaceScore(cursor.getInt(offset + 10));
        entity.setFaceName(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setFaceUid(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setPageSize(cursor.getInt(offset + 13));
        entity.setServiceContext(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setOpType(cursor.getInt(offset + 15));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(VisitorRecord entity, long rowId) {
        entity.setRecordId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(VisitorRecord entity) {
        if(entity != null) {
            return entity.getRecordId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(VisitorRecord entity) {
        return entity.getRecordId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}

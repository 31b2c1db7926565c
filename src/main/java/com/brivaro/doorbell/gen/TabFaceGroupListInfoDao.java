/*
 * Persists FaceGroupListInfo objects in a six-column SQLite table for greenDAO. Each row holds a
 * user name, a device id, a face name and uid, and an int trust level under an auto-assigned _id.
 * greenDAO calls createTable during schema setup, the bindValues overloads when writing, readKey
 * and readEntity when reading, and updateKeyAfterInsert after an insert to give the object its new
 * id. The column order in the DDL, Properties, bind indexes and cursor offsets must stay aligned.
 */
package com.brivaro.doorbell.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import app.data.entity.FaceGroupListInfo;

import doorbell.database.session.DoorbellDaoSession;

/** 
 * DAO for table "TAB_FACE_GROUP_LIST_INFO".
*/
public class TabFaceGroupListInfoDao extends AbstractDao<FaceGroupListInfo, Long> {

    /**
     * Must match the quoted table name used in createTable.
     */
    public static final String TABLENAME = "TAB_FACE_GROUP_LIST_INFO";

    /**
     * Properties of entity FaceGroupListInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Property ordinals 0 to 5 are the cursor offsets that readEntity uses, and the column
         * names must match those in createTable exactly.
         */
        public final static Property RecordId = new Property(0, Long.class, "recordId", true, "_id");
        public final static Property UserName = new Property(1, String.class, "userName", false, "USER_NAME");
        public final static Property DevId = new Property(2, String.class, "devId", false, "DEV_ID");
        public final static Property FaceName = new Property(3, String.class, "faceName", false, "FACE_NAME");
        public final static Property FaceUid = new Property(4, String.class, "faceUid", false, "FACE_UID");
        public final static Property FaceTrustLevel = new Property(5, int.class, "faceTrustLevel", false, "FACE_TRUST_LEVEL");
    }


    public TabFaceGroupListInfoDao(DaoConfig config, DoorbellDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The prefix is either "IF NOT EXISTS " with its trailing space or empty, so both forms
        // still give valid SQL after "CREATE TABLE ".
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"TAB_FACE_GROUP_LIST_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: recordId
                "\"USER_NAME\" TEXT," + // 1: userName
                "\"DEV_ID\" TEXT," + // 2: devId
                "\"FACE_NAME\" TEXT," + // 3: faceName
                "\"FACE_UID\" TEXT," + // 4: faceUid
                "\"FACE_TRUST_LEVEL\" INTEGER NOT NULL );"); // 5: faceTrustLevel
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FaceGroupListInfo entity) {
        // Null strings are left unbound, and clearing first makes them NULL rather than a value
        // left over from an earlier use of this cached statement.
        stmt.clearBindings();
 
        Long recordId = entity.getRecordId();
        if (recordId != null) {
            stmt.bindLong(1, recordId);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(2, userName);
        }
 
        String devId = entity.getDevId();
        if (devId != null) {
            stmt.bindString(3, devId);
        }
 
        String faceName = entity.getFaceName();
        if (faceName != null) {
            stmt.bindString(4, faceName);
        }
 
        String faceUid = entity.getFaceUid();
        if (faceUid != null) {
            stmt.bindString(5, faceUid);
        }
        // faceTrustLevel is a primitive int, so it is always bound, at parameter 6, and it is read
        // back at offset + 5.
        stmt.bindLong(6, entity.getFaceTrustLevel());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, FaceGroupListInfo entity) {
        // Must bind exactly as the DatabaseStatement overload does; greenDAO calls this one when
        // the database is a standard Android SQLiteDatabase.
        stmt.clearBindings();
 
        Long recordId = entity.getRecordId();
        if (recordId != null) {
            stmt.bindLong(1, recordId);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(2, userName);
        }
 
        String devId = entity.getDevId();
        if (devId != null) {
            stmt.bindString(3, devId);
        }
 
        String faceName = entity.getFaceName();
        if (faceName != null) {
            stmt.bindString(4, faceName);
        }
 
        String faceUid = entity.getFaceUid();
        if (faceUid != null) {
            stmt.bindString(5, faceUid);
        }
        stmt.bindLong(6, entity.getFaceTrustLevel());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public FaceGroupListInfo readEntity(Cursor cursor, int offset) {
        // Arguments are in column order; with offset 0, faceUid comes from column 4 and
        // faceTrustLevel from column 5.
        FaceGroupListInfo entity = new FaceGroupListInfo(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // recordId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // devId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // faceName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // faceUid
            cursor.getInt(offset + 5) // faceTrustLevel
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, FaceGroupListInfo entity, int offset) {
        // Replaces every field of an existing object, a null recordId included, when greenDAO
        // refreshes it from the row.
        entity.setRecordId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDevId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setFaceName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setFaceUid(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setFaceTrustLevel(cursor.getInt(offset + 5));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(FaceGroupListInfo entity, long rowId) {
        // After this call, getKey returns rowId and hasKey is true for the entity.
        entity.setRecordId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(FaceGroupListInfo entity) {
        if(entity != null) {
            return entity.getRecordId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(FaceGroupListInfo entity) {
        // Requires a non-null entity; a null recordId tells greenDAO's save to insert rather than
        // update.
        return entity.getRecordId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}

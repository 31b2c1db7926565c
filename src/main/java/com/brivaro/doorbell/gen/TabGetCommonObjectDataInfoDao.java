/*
 * Maps CommonObjectDataInfo entities to and from rows of the TAB_GET_COMMON_OBJECT_DATA_INFO
 * SQLite table, as a greenDAO AbstractDao keyed by a Long "_id". createTable builds the schema.
 * The two bindValues overloads write an entity into a prepared statement's ten parameters for
 * insert or update. The two readEntity overloads turn a cursor row back into a new entity or into
 * an existing one. Column position ties everything together: Property ordinals, the CREATE TABLE
 * column order, bind index minus one and cursor offset must all agree, so a new column has to be
 * added at the same position in each place.
 */
package com.brivaro.doorbell.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import app.data.entity.CommonObjectDataInfo;

import doorbell.database.session.DoorbellDaoSession;

/** 
 * DAO for table "TAB_GET_COMMON_OBJECT_DATA_INFO".
*/
public class TabGetCommonObjectDataInfoDao extends AbstractDao<CommonObjectDataInfo, Long> {

    /**
     * Must match the table name hard-coded in createTable's SQL, since the base class and queries
     * use this constant while the schema is built from the literal.
     */
    public static final String TABLENAME = "TAB_GET_COMMON_OBJECT_DATA_INFO";

    /**
     * Properties of entity CommonObjectDataInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first Property argument is the ordinal, which is both the cursor offset read in
         * readEntity and the bind index minus one in bindValues; Id is the only primary key and
         * maps to SQLite's "_id" rowid alias.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserName = new Property(1, String.class, "userName", false, "USER_NAME");
        public final static Property Fid = new Property(2, String.class, "fid", false, "FID");
        public final static Property ControlLink = new Property(3, String.class, "controlLink", false, "CONTROL_LINK");
        public final static Property Md5 = new Property(4, String.class, "md5", false, "MD5");
        /**
         * Primitive int properties such as MesType, AdDisplayStatus and ReserveInt map to INTEGER
         * NOT NULL columns, so they never hold NULL and are read without an isNull check.
         */
        public final static Property MesType = new Property(5, int.class, "mesType", false, "MES_TYPE");
        public final static Property AdDisplayStatus = new Property(6, int.class, "adDisplayStatus", false, "AD_DISPLAY_STATUS");
        public final static Property ReserveStr = new Property(7, String.class, "reserveStr", false, "RESERVE_STR");
        public final static Property ReserveInt = new Property(8, int.class, "reserveInt", false, "RESERVE_INT");
        /**
         * CloseTime sits at ordinal 9, the last column; readEntity feeds this column to the
         * constructor's last argument and to setRemark, and bindValues fills it from getRemark.
         */
        public final static Property CloseTime = new Property(9, String.class, "closeTime", false, "CLOSE_TIME");
    }


    /**
     * The config carries the table metadata and statements the base class uses; the session is
     * passed straight through to AbstractDao.
     */
    public TabGetCommonObjectDataInfoDao(DaoConfig config, DoorbellDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL becomes CREATE TABLE IF NOT EXISTS
        // "TAB_GET_COMMON_OBJECT_DATA_INFO" (...), so calling it on an existing table does
        // nothing; with false, an existing table makes execSQL fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"TAB_GET_COMMON_OBJECT_DATA_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"USER_NAME\" TEXT," + // 1: userName
                "\"FID\" TEXT," + // 2: fid
                "\"CONTROL_LINK\" TEXT," + // 3: controlLink
                "\"MD5\" TEXT," + // 4: md5
                "\"MES_TYPE\" INTEGER NOT NULL ," + // 5: mesType
                "\"AD_DISPLAY_STATUS\" INTEGER NOT NULL ," + // 6: adDisplayStatus
                "\"RESERVE_STR\" TEXT," + // 7: reserveStr
                "\"RESERVE_INT\" INTEGER NOT NULL ," + // 8: reserveInt
                "\"CLOSE_TIME\" TEXT);"); // 9: closeTime
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CommonObjectDataInfo entity) {
        // Cleared first because a prepared statement can be reused for many rows; without it, a
        // null field here would keep the previous entity's value instead of becoming NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // When the id is null, parameter 1 stays unbound (NULL), and SQLite assigns a fresh rowid
        // to the INTEGER PRIMARY KEY on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(2, userName);
        }
 
        String fid = entity.getFid();
        if (fid != null) {
            stmt.bindString(3, fid);
        }
 
        String controlLink = entity.getControlLink();
        if (controlLink != null) {
            stmt.bindString(4, controlLink);
        }
 
        String md5 = entity.getMd5();
        if (md5 != null) {
            stmt.bindString(5, md5);
        }
        // Primitive fields are always bound because their columns are NOT NULL; a default 0 is
        // stored as 0, not NULL.
        stmt.bindLong(6, entity.getMesType());
        stmt.bindLong(7, entity.getAdDisplayStatus());
 
        String reserveStr = entity.getReserveStr();
        if (reserveStr != null) {
            stmt.bindString(8, reserveStr);
        }
        stmt.bindLong(9, entity.getReserveInt());
 
        // Parameter 10 is the CLOSE_TIME column, filled from getRemark; a null remark leaves
        // CLOSE_TIME NULL.
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(10, remark);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CommonObjectDataInfo entity) {
        // Same binding as the DatabaseStatement overload, for the raw Android SQLiteStatement;
        // both must keep the same index order.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(2, userName);
        }
 
        String fid = entity.getFid();
        if (fid != null) {
            stmt.bindString(3, fid);
        }
 
        String controlLink = entity.getControlLink();
        if (controlLink != null) {
            stmt.bindString(4, controlLink);
        }
 
        String md5 = entity.getMd5();
        if (md5 != null) {
            stmt.bindString(5, md5);
        }
        stmt.bindLong(6, entity.getMesType());
        stmt.bindLong(7, entity.getAdDisplayStatus());
 
        String reserveStr = entity.getReserveStr();
        if (reserveStr != null) {
            stmt.bindString(8, reserveStr);
        }
        stmt.bindLong(9, entity.getReserveInt());
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(10, remark);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor, which is non-zero when a
        // query joins other tables in front; a NULL _id gives a null key rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public CommonObjectDataInfo readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor's parameter order, which matches the column order;
        // String and Long columns are checked for NULL, while the NOT NULL int columns go straight
        // through getInt.
        CommonObjectDataInfo entity = new CommonObjectDataInfo(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // fid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // controlLink
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // md5
            cursor.getInt(offset + 5), // mesType
            cursor.getInt(offset + 6), // adDisplayStatus
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // reserveStr
            cursor.getInt(offset + 8), // reserveInt
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9) // closeTime
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, CommonObjectDataInfo entity, int offset) {
        // Overwrites every field of an already loaded entity from the row, so a refreshed object
        // keeps its identity; column 9 goes to setRemark.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setControlLink(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMd5(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMesType(cursor.getInt(offset + 5));
        entity.setAdDisplayStatus(cursor.getInt(offset + 6));
        entity.setReserveStr(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setReserveInt(cursor.getInt(offset + 8));
        entity.setRemark(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(CommonObjectDataInfo entity, long rowId) {
        // For an INTEGER PRIMARY KEY table the rowid returned by insert is the _id value, so
        // writing it back gives a previously unsaved entity its key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(CommonObjectDataInfo entity) {
        // Returns null both for a null entity and for one that has not yet been inserted.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CommonObjectDataInfo entity) {
        // Unlike getKey, this dereferences the entity directly, so it expects a non-null argument.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true tells the base class that values may be written back into entities, as
        // updateKeyAfterInsert and the refreshing readEntity do.
        return true;
    }
    
}

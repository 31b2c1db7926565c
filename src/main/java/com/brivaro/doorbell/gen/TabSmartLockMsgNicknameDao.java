/*
 * Maps SmartLockMsgNickname objects to TAB_SMART_LOCK_MSG_NICKNAME rows through greenDAO's
 * AbstractDao hooks. There are eight columns: the _id rowid key, five nullable TEXT columns, then
 * two NOT NULL INTEGER columns. createTable, Properties, both bindValues overloads and both
 * readEntity methods must list them in that same order. A new entity carries a null id until
 * updateKeyAfterInsert stores the rowid that SQLite assigned.
 */
package com.brivaro.doorbell.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import app.data.entity.SmartLockMsgNickname;

import doorbell.database.session.DoorbellDaoSession;

/** 
 * DAO for table "TAB_SMART_LOCK_MSG_NICKNAME".
*/
public class TabSmartLockMsgNicknameDao extends AbstractDao<SmartLockMsgNickname, Long> {

    public static final String TABLENAME = "TAB_SMART_LOCK_MSG_NICKNAME";

    /**
     * Properties of entity SmartLockMsgNickname.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserName = new Property(1, String.class, "userName", false, "USER_NAME");
        public final static Property NickName = new Property(2, String.class, "nickName", false, "NICK_NAME");
        public final static Property Lid = new Property(3, String.class, "lid", false, "LID");
        public final static Property Oid = new Property(4, String.class, "oid", false, "OID");
        public final static Property Devid = new Property(5, String.class, "devid", false, "DEVID");
        /**
         * These property names keep the underscore forms p1_type and p1_num, while the entity
         * accessors are getP1Type/setP1Type and getP1Num/setP1Num.
         */
        public final static Property P1_type = new Property(6, int.class, "p1_type", false, "P1_TYPE");
        public final static Property P1_num = new Property(7, int.class, "p1_num", false, "P1_NUM");
    }


    public TabSmartLockMsgNicknameDao(DaoConfig config, DoorbellDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The two int columns come last, so their bind indexes are 7 and 8 and they are read at
        // offset + 6 and offset + 7.
        db.execSQL("CREATE TABLE " + constraint + "\"TAB_SMART_LOCK_MSG_NICKNAME\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"USER_NAME\" TEXT," + // 1: userName
                "\"NICK_NAME\" TEXT," + // 2: nickName
                "\"LID\" TEXT," + // 3: lid
                "\"OID\" TEXT," + // 4: oid
                "\"DEVID\" TEXT," + // 5: devid
                "\"P1_TYPE\" INTEGER NOT NULL ," + // 6: p1_type
                "\"P1_NUM\" INTEGER NOT NULL );"); // 7: p1_num
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SmartLockMsgNickname entity) {
        // Needed because the TEXT fields are bound only when non-null; an index left cleared is
        // written as NULL.
        stmt.clearBindings();
 
        // A null id is left unbound so that SQLite assigns the rowid on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(2, userName);
        }
 
        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(3, nickName);
        }
 
        String lid = entity.getLid();
        if (lid != null) {
            stmt.bindString(4, lid);
        }
 
        String oid = entity.getOid();
        if (oid != null) {
            stmt.bindString(5, oid);
        }
 
        String devid = entity.getDevid();
        if (devid != null) {
            stmt.bindString(6, devid);
        }
        // Always bound, which keeps the NOT NULL constraints on P1_TYPE and P1_NUM satisfied.
        stmt.bindLong(7, entity.getP1Type());
        stmt.bindLong(8, entity.getP1Num());
    }

    /**
     * Mirrors the DatabaseStatement overload for the platform statement type. Keep both in step
     * when columns change.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SmartLockMsgNickname entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(2, userName);
        }
 
        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(3, nickName);
        }
 
        String lid = entity.getLid();
        if (lid != null) {
            stmt.bindString(4, lid);
        }
 
        String oid = entity.getOid();
        if (oid != null) {
            stmt.bindString(5, oid);
        }
 
        String devid = entity.getDevid();
        if (devid != null) {
            stmt.bindString(6, devid);
        }
        stmt.bindLong(7, entity.getP1Type());
        stmt.bindLong(8, entity.getP1Num());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns only the key, or null when _id is NULL at that offset.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public SmartLockMsgNickname readEntity(Cursor cursor, int offset) {
        // With offset 0, id is column 0 and p1_num is column 7. A nonzero offset shifts all eight
        // reads by the same amount.
        SmartLockMsgNickname entity = new SmartLockMsgNickname(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // nickName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // lid
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // oid
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // devid
            cursor.getInt(offset + 6), // p1_type
            cursor.getInt(offset + 7) // p1_num
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SmartLockMsgNickname entity, int offset) {
        // Refreshes an existing object field by field, in the same order the constructor path
        // uses.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setNickName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLid(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setOid(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDevid(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setP1Type(cursor.getInt(offset + 6));
        entity.setP1Num(cursor.getInt(offset + 7));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(SmartLockMsgNickname entity, long rowId) {
        // Stores the rowid from the insert as the id, so hasKey now reports the object as keyed.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(SmartLockMsgNickname entity) {
        // A null entity gives a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SmartLockMsgNickname entity) {
        // entity must not be null. The result is true only when an id is present.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        // Always returns true. The setters used by updateKeyAfterInsert and the in-place
        // readEntity exist for every column.
        return true;
    }
    
}

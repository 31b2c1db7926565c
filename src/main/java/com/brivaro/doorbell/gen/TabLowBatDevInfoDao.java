/*
 * Stores LowBatteryDevInfo records in TAB_LOW_BAT_DEV_INFO, which has an auto-assigned _id, three
 * nullable text columns and two NOT NULL integer columns. The same column order links createTable,
 * the Properties ordinals, the bind indexes of both bindValues overloads and the cursor offsets of
 * both readEntity forms. After an insert, the row id SQLite chose is copied into the entity, and
 * getKey and hasKey then report it to the base class.
 */
package com.brivaro.doorbell.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import app.data.entity.LowBatteryDevInfo;

import doorbell.database.session.DoorbellDaoSession;

/** 
 * DAO for table "TAB_LOW_BAT_DEV_INFO".
*/
public class TabLowBatDevInfoDao extends AbstractDao<LowBatteryDevInfo, Long> {

    /**
     * Has to match the literal name in createTable's SQL, which is written out rather than built
     * from this constant.
     */
    public static final String TABLENAME = "TAB_LOW_BAT_DEV_INFO";

    /**
     * Properties of entity LowBatteryDevInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal N is cursor column offset+N and statement parameter N+1. For example,
         * IsLowBattery has ordinal 5, so it binds at 6 and reads from offset+5.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserName = new Property(1, String.class, "userName", false, "USER_NAME");
        public final static Property DevId = new Property(2, String.class, "devId", false, "DEV_ID");
        public final static Property DateFlag = new Property(3, String.class, "dateFlag", false, "DATE_FLAG");
        public final static Property IsPopUpDialog = new Property(4, int.class, "isPopUpDialog", false, "IS_POP_UP_DIALOG");
        public final static Property IsLowBattery = new Property(5, int.class, "isLowBattery", false, "IS_LOW_BATTERY");
    }


    public TabLowBatDevInfoDao(DaoConfig config, DoorbellDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS is added only when ifNotExists is true. Without it, creating over an
        // existing table makes execSQL throw.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"TAB_LOW_BAT_DEV_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"USER_NAME\" TEXT," + // 1: userName
                "\"DEV_ID\" TEXT," + // 2: devId
                "\"DATE_FLAG\" TEXT," + // 3: dateFlag
                "\"IS_POP_UP_DIALOG\" INTEGER NOT NULL ," + // 4: isPopUpDialog
                "\"IS_LOW_BATTERY\" INTEGER NOT NULL );"); // 5: isLowBattery
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LowBatteryDevInfo entity) {
        // Clearing first means a null userName, devId or dateFlag binds as NULL rather than as
        // whatever value the last entity left on this reused statement.
        stmt.clearBindings();
 
        // Left unbound when null, so the INTEGER PRIMARY KEY column receives a rowid assigned by
        // SQLite.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(2, userName);
        }
 
        String devId = entity.getDevId();
        if (devId != null) {
            stmt.bindString(3, devId);
        }
 
        String dateFlag = entity.getDateFlag();
        if (dateFlag != null) {
            stmt.bindString(4, dateFlag);
        }
        // Both ints map to NOT NULL columns and are bound unconditionally.
        stmt.bindLong(5, entity.getIsPopUpDialog());
        stmt.bindLong(6, entity.getIsLowBattery());
    }

    /**
     * Mirrors the DatabaseStatement overload for a raw SQLiteStatement, with identical indexes;
     * change both together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, LowBatteryDevInfo entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(2, userName);
        }
 
        String devId = entity.getDevId();
        if (devId != null) {
            stmt.bindString(3, devId);
        }
 
        String dateFlag = entity.getDateFlag();
        if (dateFlag != null) {
            stmt.bindString(4, dateFlag);
        }
        stmt.bindLong(5, entity.getIsPopUpDialog());
        stmt.bindLong(6, entity.getIsLowBattery());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public LowBatteryDevInfo readEntity(Cursor cursor, int offset) {
        // Text columns are null-checked, but the two int columns are not, since the schema forbids
        // NULL there. offset shifts all six reads when this table's columns do not start at cursor
        // column 0.
        LowBatteryDevInfo entity = new LowBatteryDevInfo(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // devId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // dateFlag
            cursor.getInt(offset + 4), // isPopUpDialog
            cursor.getInt(offset + 5) // isLowBattery
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, LowBatteryDevInfo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDevId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDateFlag(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIsPopUpDialog(cursor.getInt(offset + 4));
        entity.setIsLowBattery(cursor.getInt(offset + 5));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(LowBatteryDevInfo entity, long rowId) {
        // Copies the id SQLite assigned into the entity, so a later save updates this row instead
        // of inserting a second one.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(LowBatteryDevInfo entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(LowBatteryDevInfo entity) {
        // A null id means the entity has no row yet, which makes AbstractDao's save insert rather
        // than update.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}

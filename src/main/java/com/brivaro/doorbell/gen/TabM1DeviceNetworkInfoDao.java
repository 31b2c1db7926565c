/*
 * Maps DeviceNetworkInfo entities to TAB_M1_DEVICE_NETWORK_INFO, a table with eight columns: an
 * auto-assigned _id, four NOT NULL integers and three nullable text columns. createTable, the
 * Properties ordinals, the bind indexes in both bindValues overloads and the cursor offsets in
 * both readEntity methods all follow one column order. updateKeyAfterInsert copies the SQLite row
 * id back into the entity, and getKey and hasKey expose it so the base class can tell inserts from
 * updates.
 */
package com.brivaro.doorbell.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import app.data.entity.DeviceNetworkInfo;

import doorbell.database.session.DoorbellDaoSession;

/** 
 * DAO for table "TAB_M1_DEVICE_NETWORK_INFO".
*/
public class TabM1DeviceNetworkInfoDao extends AbstractDao<DeviceNetworkInfo, Long> {

    /**
     * Must equal the name written in createTable's SQL, which is not built from this constant.
     */
    public static final String TABLENAME = "TAB_M1_DEVICE_NETWORK_INFO";

    /**
     * Properties of entity DeviceNetworkInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal N means statement parameter N+1 and cursor column offset+N. For example, Rssi
         * has ordinal 5, so it binds at 6 and reads from offset+5.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Model = new Property(1, int.class, "model", false, "MODEL");
        public final static Property Type = new Property(2, int.class, "type", false, "TYPE");
        public final static Property Ssid = new Property(3, String.class, "ssid", false, "SSID");
        public final static Property Stat = new Property(4, int.class, "stat", false, "STAT");
        public final static Property Rssi = new Property(5, int.class, "rssi", false, "RSSI");
        public final static Property Bid = new Property(6, String.class, "bid", false, "BID");
        public final static Property UserName = new Property(7, String.class, "userName", false, "USER_NAME");
    }


    public TabM1DeviceNetworkInfoDao(DaoConfig config, DoorbellDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Adds IF NOT EXISTS only when ifNotExists is true, so repeated creation is skipped
        // instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // model, type, stat and rssi are INTEGER NOT NULL, while ssid, bid and userName may be
        // NULL; _id as INTEGER PRIMARY KEY is filled by SQLite when left NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"TAB_M1_DEVICE_NETWORK_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"MODEL\" INTEGER NOT NULL ," + // 1: model
                "\"TYPE\" INTEGER NOT NULL ," + // 2: type
                "\"SSID\" TEXT," + // 3: ssid
                "\"STAT\" INTEGER NOT NULL ," + // 4: stat
                "\"RSSI\" INTEGER NOT NULL ," + // 5: rssi
                "\"BID\" TEXT," + // 6: bid
                "\"USER_NAME\" TEXT);"); // 7: userName
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DeviceNetworkInfo entity) {
        // The statement may be reused, so clearing first makes a skipped null ssid, bid or
        // userName bind as NULL rather than the last entity's value.
        stmt.clearBindings();
 
        // A null id stays unbound so SQLite assigns the rowid.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // model and type are primitives for NOT NULL columns and are bound on every call, as are
        // stat and rssi below.
        stmt.bindLong(2, entity.getModel());
        stmt.bindLong(3, entity.getType());
 
        String ssid = entity.getSsid();
        if (ssid != null) {
            stmt.bindString(4, ssid);
        }
        stmt.bindLong(5, entity.getStat());
        stmt.bindLong(6, entity.getRssi());
 
        String bid = entity.getBid();
        if (bid != null) {
            stmt.bindString(7, bid);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(8, userName);
        }
    }

    /**
     * Mirror of the DatabaseStatement overload for a raw SQLiteStatement; both need the same
     * indexes.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DeviceNetworkInfo entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getModel());
        stmt.bindLong(3, entity.getType());
 
        String ssid = entity.getSsid();
        if (ssid != null) {
            stmt.bindString(4, ssid);
        }
        stmt.bindLong(5, entity.getStat());
        stmt.bindLong(6, entity.getRssi());
 
        String bid = entity.getBid();
        if (bid != null) {
            stmt.bindString(7, bid);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(8, userName);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // isNull is checked first so a NULL _id returns null instead of a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public DeviceNetworkInfo readEntity(Cursor cursor, int offset) {
        // Reads eight columns from offset onward, for example userName from offset+7. Only text
        // columns and id are null-checked, since the int columns cannot hold NULL.
        DeviceNetworkInfo entity = new DeviceNetworkInfo(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // model
            cursor.getInt(offset + 2), // type
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // ssid
            cursor.getInt(offset + 4), // stat
            cursor.getInt(offset + 5), // rssi
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // bid
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // userName
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DeviceNetworkInfo entity, int offset) {
        // Overwrites all fields of the given entity, id included, using the constructor form's
        // column mapping.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setModel(cursor.getInt(offset + 1));
        entity.setType(cursor.getInt(offset + 2));
        entity.setSsid(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setStat(cursor.getInt(offset + 4));
        entity.setRssi(cursor.getInt(offset + 5));
        entity.setBid(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setUserName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(DeviceNetworkInfo entity, long rowId) {
        // Stores the row id SQLite returned for the insert, so later saves of this entity update
        // that row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(DeviceNetworkInfo entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DeviceNetworkInfo entity) {
        // A null id tells AbstractDao's save to insert; any id makes it update.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true allows update statements for DeviceNetworkInfo through this DAO.
        return true;
    }
    
}

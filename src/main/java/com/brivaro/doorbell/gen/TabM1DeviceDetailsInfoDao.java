/*
 * Persists DeviceDetailsInfo3 entities in TAB_M1_DEVICE_DETAILS_INFO, which has fifteen columns:
 * the key, four nullable text columns and ten NOT NULL integers. The column order fixed in
 * createTable is shared by the Properties ordinals, the bind indexes of both bindValues overloads
 * and the cursor offsets of both readEntity methods, so all must change in step. Inserts leave a
 * null id for SQLite to fill, and updateKeyAfterInsert stores the result in the entity. After
 * that, getKey and hasKey let the base class update or delete that same row.
 */
package com.brivaro.doorbell.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import app.data.entity.DeviceDetailsInfo3;

import doorbell.database.session.DoorbellDaoSession;

/** 
 * DAO for table "TAB_M1_DEVICE_DETAILS_INFO".
*/
public class TabM1DeviceDetailsInfoDao extends AbstractDao<DeviceDetailsInfo3, Long> {

    /**
     * Must match the literal name in createTable's SQL, which does not use this constant.
     */
    public static final String TABLENAME = "TAB_M1_DEVICE_DETAILS_INFO";

    /**
     * Properties of entity DeviceDetailsInfo3.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The ordinal gives the column index: White has ordinal 12, so it is statement parameter
         * 13 and cursor column offset+12. Wifi_type keeps the underscore in its property name and
         * column, while the entity accessors it maps to are getWifiType and setWifiType.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property MsgTypeId = new Property(1, String.class, "msgTypeId", false, "MSG_TYPE_ID");
        /**
         * DevTypeId sits between two text columns, so int and text bindings are interleaved rather
         * than grouped; any reordering has to keep this exact sequence everywhere.
         */
        public final static Property DevTypeId = new Property(2, int.class, "devTypeId", false, "DEV_TYPE_ID");
        public final static Property Datetime = new Property(3, String.class, "datetime", false, "DATETIME");
        public final static Property Rev = new Property(4, String.class, "rev", false, "REV");
        public final static Property Wifi_type = new Property(5, int.class, "wifi_type", false, "WIFI_TYPE");
        public final static Property RingTone = new Property(6, int.class, "ringTone", false, "RING_TONE");
        public final static Property RingVol = new Property(7, int.class, "ringVol", false, "RING_VOL");
        public final static Property LedStat = new Property(8, int.class, "ledStat", false, "LED_STAT");
        public final static Property Red = new Property(9, int.class, "red", false, "RED");
        public final static Property Green = new Property(10, int.class, "green", false, "GREEN");
        public final static Property Blue = new Property(11, int.class, "blue", false, "BLUE");
        public final static Property White = new Property(12, int.class, "white", false, "WHITE");
        public final static Property Bid = new Property(13, String.class, "bid", false, "BID");
        public final static Property UserName = new Property(14, String.class, "userName", false, "USER_NAME");
    }


    public TabM1DeviceDetailsInfoDao(DaoConfig config, DoorbellDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS is included only when ifNotExists is true; otherwise an existing table
        // makes execSQL fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Each int field maps to an INTEGER NOT NULL column, so SQLite refuses a NULL there.
        // bindValues always binds those columns, so an insert never leaves them empty.
        db.execSQL("CREATE TABLE " + constraint + "\"TAB_M1_DEVICE_DETAILS_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"MSG_TYPE_ID\" TEXT," + // 1: msgTypeId
                "\"DEV_TYPE_ID\" INTEGER NOT NULL ," + // 2: devTypeId
                "\"DATETIME\" TEXT," + // 3: datetime
                "\"REV\" TEXT," + // 4: rev
                "\"WIFI_TYPE\" INTEGER NOT NULL ," + // 5: wifi_type
                "\"RING_TONE\" INTEGER NOT NULL ," + // 6: ringTone
                "\"RING_VOL\" INTEGER NOT NULL ," + // 7: ringVol
                "\"LED_STAT\" INTEGER NOT NULL ," + // 8: ledStat
                "\"RED\" INTEGER NOT NULL ," + // 9: red
                "\"GREEN\" INTEGER NOT NULL ," + // 10: green
                "\"BLUE\" INTEGER NOT NULL ," + // 11: blue
                "\"WHITE\" INTEGER NOT NULL ," + // 12: white
                "\"BID\" TEXT," + // 13: bid
                "\"USER_NAME\" TEXT);"); // 14: userName
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DeviceDetailsInfo3 entity) {
        // Clearing first makes any text parameter skipped for a null field bind as NULL, instead
        // of keeping the value from the previous entity on this reused statement.
        stmt.clearBindings();
 
        // An unbound id is NULL, so the INTEGER PRIMARY KEY column receives a rowid chosen by
        // SQLite.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String msgTypeId = entity.getMsgTypeId();
        if (msgTypeId != null) {
            stmt.bindString(2, msgTypeId);
        }
        // devTypeId is a primitive for a NOT NULL column and is bound even when it is 0.
        stmt.bindLong(3, entity.getDevTypeId());
 
        String datetime = entity.getDatetime();
        if (datetime != null) {
            stmt.bindString(4, datetime);
        }
 
        String rev = entity.getRev();
        if (rev != null) {
            stmt.bindString(5, rev);
        }
        // Eight ints are bound at parameters 6 to 13 with no null check. red, green, blue and
        // white are written as whatever ints the entity holds, with no range check here.
        stmt.bindLong(6, entity.getWifiType());
        stmt.bindLong(7, entity.getRingTone());
        stmt.bindLong(8, entity.getRingVol());
        stmt.bindLong(9, entity.getLedStat());
        stmt.bindLong(10, entity.getRed());
        stmt.bindLong(11, entity.getGreen());
        stmt.bindLong(12, entity.getBlue());
        stmt.bindLong(13, entity.getWhite());
 
        // Parameters 14 and 15 are the last two columns; a null here leaves the cleared parameter
        // NULL.
        String bid = entity.getBid();
        if (bid != null) {
            stmt.bindString(14, bid);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(15, userName);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload, for a raw SQLiteStatement. Both must keep
     * identical indexes or the two write paths disagree about which column holds which field.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DeviceDetailsInfo3 entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String msgTypeId = entity.getMsgTypeId();
        if (msgTypeId != null) {
            stmt.bindString(2, msgTypeId);
        }
        stmt.bindLong(3, entity.getDevTypeId());
 
        String datetime = entity.getDatetime();
        if (datetime != null) {
            stmt.bindString(4, datetime);
        }
 
        String rev = entity.getRev();
        if (rev != null) {
            stmt.bindString(5, rev);
        }
        stmt.bindLong(6, entity.getWifiType());
        stmt.bindLong(7, entity.getRingTone());
        stmt.bindLong(8, entity.getRingVol());
        stmt.bindLong(9, entity.getLedStat());
        stmt.bindLong(10, entity.getRed());
        stmt.bindLong(11, entity.getGreen());
        stmt.bindLong(12, entity.getBlue());
        stmt.bindLong(13, entity.getWhite());
 
        String bid = entity.getBid();
        if (bid != null) {
            stmt.bindString(14, bid);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(15, userName);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Checks isNull first so a NULL _id gives a null key rather than a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public DeviceDetailsInfo3 readEntity(Cursor cursor, int offset) {
        // Reads fifteen consecutive columns starting at offset; with offset 0, userName is column
        // 14, and with offset 3 it is column 17. Only the text columns and id are null-checked,
        // because the int columns are NOT NULL.
        DeviceDetailsInfo3 entity = new DeviceDetailsInfo3(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // msgTypeId
            cursor.getInt(offset + 2), // devTypeId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // datetime
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // rev
            cursor.getInt(offset + 5), // wifi_type
            cursor.getInt(offset + 6), // ringTone
            cursor.getInt(offset + 7), // ringVol
            cursor.getInt(offset + 8), // ledStat
            cursor.getInt(offset + 9), // red
            cursor.getInt(offset + 10), // green
            cursor.getInt(offset + 11), // blue
            cursor.getInt(offset + 12), // white
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // bid
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14) // userName
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DeviceDetailsInfo3 entity, int offset) {
        // Refills an existing entity in place with the same mapping as the constructor form,
        // overwriting every field including id.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMsgTypeId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDevTypeId(cursor.getInt(offset + 2));
        entity.setDatetime(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setRev(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setWifiType(cursor.getInt(offset + 5));
        entity.setRingTone(cursor.getInt(offset + 6));
        entity.setRingVol(cursor.getInt(offset + 7));
        entity.setLedStat(cursor.getInt(offset + 8));
        entity.setRed(cursor.getInt(offset + 9));
        entity.setGreen(cursor.getInt(offset + 10));
        entity.setBlue(cursor.getInt(offset + 11));
        entity.setWhite(cursor.getInt(offset + 12));
        entity.setBid(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setUserName(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(DeviceDetailsInfo3 entity, long rowId) {
        // Receives the row id of the insert and stores it in the entity, so the entity now counts
        // as keyed for later updates and deletes.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(DeviceDetailsInfo3 entity) {
        // Returns null for a null entity rather than throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DeviceDetailsInfo3 entity) {
        // AbstractDao's save uses this to choose update for an entity with an id and insert for
        // one without.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true lets AbstractDao build and run update statements for DeviceDetailsInfo3.
        return true;
    }
    
}

/*
 * Maps AlarmUnReadTagInfo objects to rows of one SQLite table through greenDAO's AbstractDao,
 * keyed by a nullable Long id. Data goes into the table by binding an entity's fields to a
 * statement. It comes back by reading a cursor row from a given offset, and the row id from an
 * insert is written back into the entity. All of these steps rely on one column order (id, five
 * int flags, bid, userName), shared by Properties, the CREATE statement, the bind indexes and the
 * cursor offsets. A column added in one place must be added in all of them.
 */
package com.brivaro.doorbell.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import app.data.entity.AlarmUnReadTagInfo;

import doorbell.database.session.DoorbellDaoSession;

/** 
 * DAO for table "TAB_ALARM_UN_READ_TAG_INFO".
*/
public class TabAlarmUnReadTagInfoDao extends AbstractDao<AlarmUnReadTagInfo, Long> {

    /**
     * Must stay equal to the quoted table name in createTable.
     */
    public static final String TABLENAME = "TAB_ALARM_UN_READ_TAG_INFO";

    /**
     * Properties of entity AlarmUnReadTagInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property's ordinal is its column's cursor offset and one less than its bind index.
         * Only _id is marked true, as the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ImageInfoFlag = new Property(1, int.class, "imageInfoFlag", false, "IMAGE_INFO_FLAG");
        public final static Property ImageInfoAmount = new Property(2, int.class, "imageInfoAmount", false, "IMAGE_INFO_AMOUNT");
        public final static Property AlarmFlag = new Property(3, int.class, "alarmFlag", false, "ALARM_FLAG");
        public final static Property VisitorUnreadFlag = new Property(4, int.class, "visitorUnreadFlag", false, "VISITOR_UNREAD_FLAG");
        public final static Property ImageInfoUnreadFlag = new Property(5, int.class, "imageInfoUnreadFlag", false, "IMAGE_INFO_UNREAD_FLAG");
        public final static Property Bid = new Property(6, String.class, "bid", false, "BID");
        public final static Property UserName = new Property(7, String.class, "userName", false, "USER_NAME");
    }


    /**
     * config carries the table's metadata and daoSession the session this DAO belongs to; both go
     * straight to AbstractDao.
     */
    public TabAlarmUnReadTagInfoDao(DaoConfig config, DoorbellDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // on an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY, which SQLite uses as the row id, so a row inserted with _id
        // left NULL gets the next id. The int columns are NOT NULL because primitives cannot be
        // null, while the String columns may hold NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"TAB_ALARM_UN_READ_TAG_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"IMAGE_INFO_FLAG\" INTEGER NOT NULL ," + // 1: imageInfoFlag
                "\"IMAGE_INFO_AMOUNT\" INTEGER NOT NULL ," + // 2: imageInfoAmount
                "\"ALARM_FLAG\" INTEGER NOT NULL ," + // 3: alarmFlag
                "\"VISITOR_UNREAD_FLAG\" INTEGER NOT NULL ," + // 4: visitorUnreadFlag
                "\"IMAGE_INFO_UNREAD_FLAG\" INTEGER NOT NULL ," + // 5: imageInfoUnreadFlag
                "\"BID\" TEXT," + // 6: bid
                "\"USER_NAME\" TEXT);"); // 7: userName
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AlarmUnReadTagInfo entity) {
        // Clearing first matters because null fields are skipped below. Without it, a value bound
        // for the previous entity would stay in that slot and be written again.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id is left unbound, so the statement inserts NULL and SQLite assigns the row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Bind indexes start at 1, so each column binds at its Property ordinal plus one:
        // imageInfoFlag, ordinal 1, binds at 2.
        stmt.bindLong(2, entity.getImageInfoFlag());
        stmt.bindLong(3, entity.getImageInfoAmount());
        stmt.bindLong(4, entity.getAlarmFlag());
        stmt.bindLong(5, entity.getVisitorUnreadFlag());
        stmt.bindLong(6, entity.getImageInfoUnreadFlag());
 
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
    protected final void bindValues(SQLiteStatement stmt, AlarmUnReadTagInfo entity) {
        // Same bindings for Android's plain statement type. The two overloads must stay identical,
        // or a row's contents would depend on which path wrote it.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getImageInfoFlag());
        stmt.bindLong(3, entity.getImageInfoAmount());
        stmt.bindLong(4, entity.getAlarmFlag());
        stmt.bindLong(5, entity.getVisitorUnreadFlag());
        stmt.bindLong(6, entity.getImageInfoUnreadFlag());
 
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
        // isNull is checked first because getLong returns 0 for NULL, which would turn a missing
        // key into an id of 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public AlarmUnReadTagInfo readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the row: 0 for a plain query, higher when
        // other columns come first. Each column is read at offset plus its ordinal, so userName is
        // at offset + 7.
        AlarmUnReadTagInfo entity = new AlarmUnReadTagInfo(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // imageInfoFlag
            cursor.getInt(offset + 2), // imageInfoAmount
            cursor.getInt(offset + 3), // alarmFlag
            cursor.getInt(offset + 4), // visitorUnreadFlag
            cursor.getInt(offset + 5), // imageInfoUnreadFlag
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // bid
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // userName
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, AlarmUnReadTagInfo entity, int offset) {
        // Refills an existing instance in place with the same reads as the constructing overload,
        // so the two must change together.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setImageInfoFlag(cursor.getInt(offset + 1));
        entity.setImageInfoAmount(cursor.getInt(offset + 2));
        entity.setAlarmFlag(cursor.getInt(offset + 3));
        entity.setVisitorUnreadFlag(cursor.getInt(offset + 4));
        entity.setImageInfoUnreadFlag(cursor.getInt(offset + 5));
        entity.setBid(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setUserName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(AlarmUnReadTagInfo entity, long rowId) {
        // rowId is the id SQLite gave the inserted row. Storing it in the entity lets a later
        // update or delete of the same object find that row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(AlarmUnReadTagInfo entity) {
        // Returns null for a null entity as well as for an entity without an id.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AlarmUnReadTagInfo entity) {
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        // Tells the base class that entities of this type can be changed in place, which the key
        // write-back after insert depends on.
        return true;
    }
    
}

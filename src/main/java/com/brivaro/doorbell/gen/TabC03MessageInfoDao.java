/*
 * Stores AlarmMessageInfo objects in a twenty-column SQLite table through greenDAO's AbstractDao,
 * keyed by a nullable Long id. For inserts and updates, an entity's fields are bound into a
 * statement in column order. Rows come back as entities by reading the cursor from an offset, and
 * the row id from an insert is copied into the entity. Booleans travel as the integers 1 and 0 in
 * both directions. Properties, the CREATE statement, the bind indexes and the cursor offsets all
 * follow one column order, so a change to one must be mirrored in the other three.
 */
package com.brivaro.doorbell.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import app.data.entity.AlarmMessageInfo;

import doorbell.database.session.DoorbellDaoSession;

/** 
 * DAO for table "TAB_C03_MESSAGE_INFO".
*/
public class TabC03MessageInfoDao extends AbstractDao<AlarmMessageInfo, Long> {

    /**
     * Kept equal to the quoted name in createTable.
     */
    public static final String TABLENAME = "TAB_C03_MESSAGE_INFO";

    /**
     * Properties of entity AlarmMessageInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0 to 19 are the cursor offsets, and each column's bind index is one higher:
         * ThumbImagePath, ordinal 19, binds at 20.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property AlarmId = new Property(1, String.class, "alarmId", false, "ALARM_ID");
        public final static Property Channel = new Property(2, String.class, "channel", false, "CHANNEL");
        public final static Property Event = new Property(3, String.class, "event", false, "EVENT");
        public final static Property EventEx = new Property(4, String.class, "eventEx", false, "EVENT_EX");
        public final static Property StartTime = new Property(5, String.class, "startTime", false, "START_TIME");
        public final static Property Status = new Property(6, String.class, "status", false, "STATUS");
        /**
         * PicSize is a primitive long and the boolean properties are primitive booleans, which is
         * why their columns are NOT NULL while the String columns may hold NULL.
         */
        public final static Property PicSize = new Property(7, long.class, "picSize", false, "PIC_SIZE");
        public final static Property IsHaveCloud = new Property(8, boolean.class, "isHaveCloud", false, "IS_HAVE_CLOUD");
        public final static Property IsHaveCloudPic = new Property(9, boolean.class, "isHaveCloudPic", false, "IS_HAVE_CLOUD_PIC");
        public final static Property Sn = new Property(10, String.class, "sn", false, "SN");
        public final static Property ExtInfo = new Property(11, String.class, "extInfo", false, "EXT_INFO");
        public final static Property PushMsg = new Property(12, String.class, "pushMsg", false, "PUSH_MSG");
        public final static Property AlarmRing = new Property(13, String.class, "alarmRing", false, "ALARM_RING");
        public final static Property Pic = new Property(14, String.class, "pic", false, "PIC");
        /**
         * VideoInfo and Read are booleans as well and are stored as 0 or 1, like the two cloud
         * flags.
         */
        public final static Property VideoInfo = new Property(15, boolean.class, "videoInfo", false, "VIDEO_INFO");
        /**
         * OriginJson is kept as the text given; this DAO neither parses nor checks it.
         */
        public final static Property OriginJson = new Property(16, String.class, "originJson", false, "ORIGIN_JSON");
        public final static Property Read = new Property(17, boolean.class, "read", false, "READ");
        public final static Property ImagePath = new Property(18, String.class, "imagePath", false, "IMAGE_PATH");
        public final static Property ThumbImagePath = new Property(19, String.class, "thumbImagePath", false, "THUMB_IMAGE_PATH");
    }


    /**
     * config supplies the table metadata and daoSession the owning session; both are handed to
     * AbstractDao unchanged.
     */
    public TabC03MessageInfoDao(DaoConfig config, DoorbellDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // An empty constraint gives a plain CREATE TABLE, which fails if the table exists. IF NOT
        // EXISTS turns a repeated call into a no-op.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id INTEGER PRIMARY KEY is SQLite's row id, so a row inserted with NULL there gets the
        // next id. Booleans have no SQLite type of their own and are kept as INTEGER 0 or 1.
        db.execSQL("CREATE TABLE " + constraint + "\"TAB_C03_MESSAGE_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"ALARM_ID\" TEXT," + // 1: alarmId
                "\"CHANNEL\" TEXT," + // 2: channel
                "\"EVENT\" TEXT," + // 3: event
                "\"EVENT_EX\" TEXT," + // 4: eventEx
                "\"START_TIME\" TEXT," + // 5: startTime
                "\"STATUS\" TEXT," + // 6: status
                "\"PIC_SIZE\" INTEGER NOT NULL ," + // 7: picSize
                "\"IS_HAVE_CLOUD\" INTEGER NOT NULL ," + // 8: isHaveCloud
                "\"IS_HAVE_CLOUD_PIC\" INTEGER NOT NULL ," + // 9: isHaveCloudPic
                "\"SN\" TEXT," + // 10: sn
                "\"EXT_INFO\" TEXT," + // 11: extInfo
                "\"PUSH_MSG\" TEXT," + // 12: pushMsg
                "\"ALARM_RING\" TEXT," + // 13: alarmRing
                "\"PIC\" TEXT," + // 14: pic
                "\"VIDEO_INFO\" INTEGER NOT NULL ," + // 15: videoInfo
                "\"ORIGIN_JSON\" TEXT," + // 16: originJson
                "\"READ\" INTEGER NOT NULL ," + // 17: read
                "\"IMAGE_PATH\" TEXT," + // 18: imagePath
                "\"THUMB_IMAGE_PATH\" TEXT);"); // 19: thumbImagePath
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AlarmMessageInfo entity) {
        // A slot not bound below keeps whatever was bound before, so clearing resets every slot to
        // NULL first. Without it, a null field would inherit the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // With no id, the slot stays NULL, so an insert gets a fresh row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String alarmId = entity.getAlarmId();
        // Each String column binds only when it is not null, leaving the cleared slot NULL.
        // alarmId is ordinal 1 and so binds at index 2.
        if (alarmId != null) {
            stmt.bindString(2, alarmId);
        }
 
        String channel = entity.getChannel();
        if (channel != null) {
            stmt.bindString(3, channel);
        }
 
        String event = entity.getEvent();
        if (event != null) {
            stmt.bindString(4, event);
        }
 
        String eventEx = entity.getEventEx();
        if (eventEx != null) {
            stmt.bindString(5, eventEx);
        }
 
        String startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindString(6, startTime);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(7, status);
        }
        // picSize is a primitive long and binds as is, with no null case.
        stmt.bindLong(8, entity.getPicSize());
        // Each boolean is written as 1L or 0L. A true isHaveCloud stores 1, which readEntity turns
        // back into true.
        stmt.bindLong(9, entity.getIsHaveCloud() ? 1L: 0L);
        stmt.bindLong(10, entity.getIsHaveCloudPic() ? 1L: 0L);
 
        String sn = entity.getSn();
        if (sn != null) {
            stmt.bindString(11, sn);
        }
 
        String extInfo = entity.getExtInfo();
        if (extInfo != null) {
            stmt.bindString(12, extInfo);
        }
 
        String pushMsg = entity.getPushMsg();
        if (pushMsg != null) {
            stmt.bindString(13, pushMsg);
        }
 
        String alarmRing = entity.getAlarmRing();
        if (alarmRing != null) {
            stmt.bindString(14, alarmRing);
        }
 
        String pic = entity.getPic();
        if (pic != null) {
            stmt.bindString(15, pic);
        }
        stmt.bindLong(16, entity.getVideoInfo() ? 1L: 0L);
 
        String originJson = entity.getOriginJson();
        if (originJson != null) {
            stmt.bindString(17, originJson);
        }
        // read binds at 18, one past its ordinal 17, like every other column.
        stmt.bindLong(18, entity.getRead() ? 1L: 0L);
 
        String imagePath = entity.getImagePath();
        if (imagePath != null) {
            stmt.bindString(19, imagePath);
        }
 
        String thumbImagePath = entity.getThumbImagePath();
        if (thumbImagePath != null) {
            stmt.bindString(20, thumbImagePath);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AlarmMessageInfo entity) {
        // This overload takes Android's own SQLiteStatement. Its bindings match the
        // DatabaseStatement version index for index, so the two must be edited together.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String alarmId = entity.getAlarmId();
        if (alarmId != null) {
            stmt.bindString(2, alarmId);
        }
 
        String channel = entity.getChannel();
        if (channel != null) {
            stmt.bindString(3, channel);
        }
 
        String event = entity.getEvent();
        if (event != null) {
            stmt.bindString(4, event);
        }
 
        String eventEx = entity.getEventEx();
        if (eventEx != null) {
            stmt.bindString(5, eventEx);
        }
 
        String startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindString(6, startTime);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(7, status);
        }
        stmt.bindLong(8, entity.getPicSize());
        stmt.bindLong(9, entity.getIsHaveCloud() ? 1L: 0L);
        stmt.bindLong(10, entity.getIsHaveCloudPic() ? 1L: 0L);
 
        String sn = entity.getSn();
        if (sn != null) {
            stmt.bindString(11, sn);
        }
 
        String extInfo = entity.getExtInfo();
        if (extInfo != null) {
            stmt.bindString(12, extInfo);
        }
 
        String pushMsg = entity.getPushMsg();
        if (pushMsg != null) {
            stmt.bindString(13, pushMsg);
        }
 
        String alarmRing = entity.getAlarmRing();
        if (alarmRing != null) {
            stmt.bindString(14, alarmRing);
        }
 
        String pic = entity.getPic();
        if (pic != null) {
            stmt.bindString(15, pic);
        }
        stmt.bindLong(16, entity.getVideoInfo() ? 1L: 0L);
 
        String originJson = entity.getOriginJson();
        if (originJson != null) {
            stmt.bindString(17, originJson);
        }
        stmt.bindLong(18, entity.getRead() ? 1L: 0L);
 
        String imagePath = entity.getImagePath();
        if (imagePath != null) {
            stmt.bindString(19, imagePath);
        }
 
        String thumbImagePath = entity.getThumbImagePath();
        if (thumbImagePath != null) {
            stmt.bindString(20, thumbImagePath);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits at offset + 0. NULL is checked before getLong, which would otherwise return
        // 0 and look like a real id.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public AlarmMessageInfo readEntity(Cursor cursor, int offset) {
        // The arguments go to the entity's constructor in column order, so the constructor's
        // parameter order must match it: the value at offset + 7 is picSize and lands in the
        // eighth parameter.
        AlarmMessageInfo entity = new AlarmMessageInfo(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // alarmId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // channel
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // event
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // eventEx
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // startTime
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // status
            cursor.getLong(offset + 7), // picSize
            cursor.getShort(offset + 8) != 0, // isHaveCloud
            cursor.getShort(offset + 9) != 0, // isHaveCloudPic
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // sn
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // extInfo
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // pushMsg
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // alarmRing
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // pic
            cursor.getShort(offset + 15) != 0, // videoInfo
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // originJson
            cursor.getShort(offset + 17) != 0, // read
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // imagePath
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19) // thumbImagePath
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, AlarmMessageInfo entity, int offset) {
        // Refills an existing entity from the row, using the same offsets and conversions as the
        // constructing overload.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAlarmId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setChannel(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setEvent(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setEventEx(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setStartTime(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setStatus(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        // Primitive columns are read without an isNull check, since createTable declares them NOT
        // NULL.
        entity.setPicSize(cursor.getLong(offset + 7));
        // Any nonzero value reads as true, so a stored 1 gives true and 0 gives false.
        entity.setIsHaveCloud(cursor.getShort(offset + 8) != 0);
        entity.setIsHaveCloudPic(cursor.getShort(offset + 9) != 0);
        entity.setSn(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setExtInfo(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setPushMsg(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setAlarmRing(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setPic(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setVideoInfo(cursor.getShort(offset + 15) != 0);
        entity.setOriginJson(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setRead(cursor.getShort(offset + 17) != 0);
        entity.setImagePath(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setThumbImagePath(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(AlarmMessageInfo entity, long rowId) {
        // rowId is the id the insert produced, and writing it into the entity makes a later update
        // or delete of that object hit the same row. For example, an entity inserted with a null
        // id that lands in row 42 afterwards returns 42 from getId().
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(AlarmMessageInfo entity) {
        // A null entity yields null, the same as an entity without an id.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AlarmMessageInfo entity) {
        // True once the entity has an id, whether the caller set it or it was written back after
        // an insert.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        // Tells the base class that this entity can be changed in place, which the id write-back
        // after an insert depends on.
        return true;
    }
    
}

/*
 * Maps TabBuddyInfo objects to rows of the SQLite table TAB_BUDDY_INFO and back, as the
 * table-specific part of a greenDAO AbstractDao, which runs the inserts, updates, loads and key
 * handling. createTable builds the schema, the bindValues overloads write an entity into a
 * prepared statement, readKey and the readEntity overloads rebuild an entity from a cursor row,
 * and updateKeyAfterInsert, getKey and hasKey manage the Long primary key. Every one of these
 * follows one shared order of 49 columns: the Properties ordinal, the position in the CREATE TABLE
 * text, the 0-based cursor offset and the 1-based bind position. A column added, removed or moved
 * must therefore change all of them together. Nullable String and Long values become SQL NULL,
 * while int and boolean values go into NOT NULL integer columns, booleans as 1 or 0.
 */
package com.brivaro.doorbell.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.brivaro.doorbell.database.bean.TabBuddyInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import doorbell.database.session.DoorbellDaoSession;

/**
 * DAO for table "TAB_BUDDY_INFO".
 */
public class TabBuddyInfoDao extends AbstractDao<TabBuddyInfo, Long> {

    /**
     * Table name exposed to AbstractDao and callers. The SQL in createTable spells the quoted name
     * out instead of reading this constant, so renaming the table means changing both places.
     */
    public static final String TABLENAME = "TAB_BUDDY_INFO";

    /**
     * Properties of entity TabBuddyInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property holds the ordinal, the Java type, the entity field name, a primary-key
         * flag and the column name. Id is the only entry flagged as key, and its column is "_id"
         * rather than an upper-case name. The ordinal equals the cursor offset that readEntity
         * adds to its base offset, and ordinal plus one equals the bind position in bindValues;
         * for example Role has ordinal 4, is read at offset + 4 and is bound at position 5.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Nick = new Property(2, String.class, "nick", false, "NICK");
        public final static Property DefaultNick = new Property(3, String.class, "defaultNick", false, "DEFAULT_NICK");
        /**
         * Properties typed int or boolean match columns declared INTEGER NOT NULL, while Long and
         * String properties match nullable columns. The read and bind code relies on that split:
         * only the nullable ones are checked for null.
         */
        public final static Property Role = new Property(4, int.class, "role", false, "ROLE");
        public final static Property Bid = new Property(5, String.class, "bid", false, "BID");
        public final static Property IsShare = new Property(6, int.class, "isShare", false, "IS_SHARE");
        public final static Property Share = new Property(7, int.class, "share", false, "SHARE");
        public final static Property Shadow = new Property(8, int.class, "shadow", false, "SHADOW");
        public final static Property M1_bid = new Property(9, String.class, "m1_bid", false, "M1_BID");
        public final static Property Uid = new Property(10, String.class, "uid", false, "UID");
        public final static Property BuddyStatus = new Property(11, int.class, "buddyStatus", false, "BUDDY_STATUS");
        public final static Property DevUpgradeStatus = new Property(12, int.class, "devUpgradeStatus", false, "DEV_UPGRADE_STATUS");
        public final static Property Cloudstorage = new Property(13, String.class, "cloudstorage", false, "CLOUDSTORAGE");
        public final static Property Facedetect = new Property(14, String.class, "facedetect", false, "FACEDETECT");
        public final static Property UserName = new Property(15, String.class, "userName", false, "USER_NAME");
        public final static Property Is_standalone = new Property(16, int.class, "is_standalone", false, "IS_STANDALONE");
        public final static Property Default_rollover_day = new Property(17, int.class, "default_rollover_day", false, "DEFAULT_ROLLOVER_DAY");
        public final static Property Show_pir_warn = new Property(18, int.class, "show_pir_warn", false, "SHOW_PIR_WARN");
        public final static Property VoiceScenario = new Property(19, String.class, "voiceScenario", false, "VOICE_SCENARIO");
        public final static Property FavoriteLimit = new Property(20, int.class, "favoriteLimit", false, "FAVORITE_LIMIT");
        public final static Property PayRolloverDay = new Property(21, int.class, "payRolloverDay", false, "PAY_ROLLOVER_DAY");
        public final static Property Length = new Property(22, int.class, "length", false, "LENGTH");
        public final static Property LengthUnit = new Property(23, String.class, "lengthUnit", false, "LENGTH_UNIT");
        public final static Property FavoriteSize = new Property(24, String.class, "favoriteSize", false, "FAVORITE_SIZE");
        public final static Property Faceapi = new Property(25, String.class, "faceapi", false, "FACEAPI");
        public final static Property Face_status = new Property(26, String.class, "face_status", false, "FACE_STATUS");
        public final static Property Face_method = new Property(27, String.class, "face_method", false, "FACE_METHOD");
        public final static Property Face_origin = new Property(28, String.class, "face_origin", false, "FACE_ORIGIN");
        public final static Property Cloud_status = new Property(29, String.class, "cloud_status", false, "CLOUD_STATUS");
        public final static Property Cloud_method = new Property(30, String.class, "cloud_method", false, "CLOUD_METHOD");
        public final static Property Cloud_origin = new Property(31, String.class, "cloud_origin", false, "CLOUD_ORIGIN");
        public final static Property Device_class = new Property(32, int.class, "device_class", false, "DEVICE_CLASS");
        /**
         * The five boolean properties, ordinals 33 to 37, are stored as INTEGER columns holding 1
         * for true and 0 for false, since SQLite has no separate boolean type.
         */
        public final static Property C03DevPirState = new Property(33, boolean.class, "c03DevPirState", false, "C03_DEV_PIR_STATE");
        public final static Property OneKeyMaskVideoState = new Property(34, boolean.class, "oneKeyMaskVideoState", false, "ONE_KEY_MASK_VIDEO_STATE");
        public final static Property C03StorageState = new Property(35, boolean.class, "c03StorageState", false, "C03_STORAGE_STATE");
        public final static Property PlayRing = new Property(36, boolean.class, "playRing", false, "PLAY_RING");
        public final static Property NotDisturb = new Property(37, boolean.class, "notDisturb", false, "NOT_DISTURB");
        public final static Property Speech = new Property(38, int.class, "speech", false, "SPEECH");
        public final static Property Intercom = new Property(39, int.class, "intercom", false, "INTERCOM");
        public final static Property Control = new Property(40, int.class, "control", false, "CONTROL");
        public final static Property SerialNumber = new Property(41, String.class, "serialNumber", false, "SERIAL_NUMBER");
        public final static Property Many = new Property(42, int.class, "many", false, "MANY");
        public final static Property RtcStatus = new Property(43, String.class, "rtcStatus", false, "RTC_STATUS");
        public final static Property AppId = new Property(44, int.class, "appId", false, "APP_ID");
        public final static Property Sip = new Property(45, int.class, "sip", false, "SIP");
        public final static Property Switch_plug = new Property(46, int.class, "switch_plug", false, "SWITCH_PLUG");
        public final static Property Ship = new Property(47, int.class, "ship", false, "SHIP");
        /**
         * Protocol is the last column, ordinal 48, which gives 49 columns in total and makes 49
         * the highest bind position.
         */
        public final static Property Protocol = new Property(48, int.class, "protocol", false, "PROTOCOL");
    }

    /**
     * Hands the table configuration and the owning DoorbellDaoSession to AbstractDao, which uses
     * them to run statements and to resolve the session this DAO belongs to.
     */
    public TabBuddyInfoDao(DaoConfig config, DoorbellDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement starts "CREATE TABLE IF NOT EXISTS", so calling it
        // on a database that already has the table does nothing. With false the prefix is empty
        // and SQLite rejects the statement if the table exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Declaring "_id" as INTEGER PRIMARY KEY makes it the SQLite rowid, so a row inserted with
        // no id gets a new one from SQLite; that value comes back through updateKeyAfterInsert.
        // TEXT columns allow NULL, and every INTEGER column other than _id is NOT NULL. The order
        // of columns here must stay aligned with the Properties ordinals and with the cursor
        // offsets used when reading.
        db.execSQL("CREATE TABLE " + constraint + "\"TAB_BUDDY_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"NICK\" TEXT," + // 2: nick
                "\"DEFAULT_NICK\" TEXT," + // 3: defaultNick
                "\"ROLE\" INTEGER NOT NULL ," + // 4: role
                "\"BID\" TEXT," + // 5: bid
                "\"IS_SHARE\" INTEGER NOT NULL ," + // 6: isShare
                "\"SHARE\" INTEGER NOT NULL ," + // 7: share
                "\"SHADOW\" INTEGER NOT NULL ," + // 8: shadow
                "\"M1_BID\" TEXT," + // 9: m1_bid
                "\"UID\" TEXT," + // 10: uid
                "\"BUDDY_STATUS\" INTEGER NOT NULL ," + // 11: buddyStatus
                "\"DEV_UPGRADE_STATUS\" INTEGER NOT NULL ," + // 12: devUpgradeStatus
                "\"CLOUDSTORAGE\" TEXT," + // 13: cloudstorage
                "\"FACEDETECT\" TEXT," + // 14: facedetect
                "\"USER_NAME\" TEXT," + // 15: userName
                "\"IS_STANDALONE\" INTEGER NOT NULL ," + // 16: is_standalone
                "\"DEFAULT_ROLLOVER_DAY\" INTEGER NOT NULL ," + // 17: default_rollover_day
                "\"SHOW_PIR_WARN\" INTEGER NOT NULL ," + // 18: show_pir_warn
                "\"VOICE_SCENARIO\" TEXT," + // 19: voiceScenario
                "\"FAVORITE_LIMIT\" INTEGER NOT NULL ," + // 20: favoriteLimit
                "\"PAY_ROLLOVER_DAY\" INTEGER NOT NULL ," + // 21: payRolloverDay
                "\"LENGTH\" INTEGER NOT NULL ," + // 22: length
                "\"LENGTH_UNIT\" TEXT," + // 23: lengthUnit
                "\"FAVORITE_SIZE\" TEXT," + // 24: favoriteSize
                "\"FACEAPI\" TEXT," + // 25: faceapi
                "\"FACE_STATUS\" TEXT," + // 26: face_status
                "\"FACE_METHOD\" TEXT," + // 27: face_method
                "\"FACE_ORIGIN\" TEXT," + // 28: face_origin
                "\"CLOUD_STATUS\" TEXT," + // 29: cloud_status
                "\"CLOUD_METHOD\" TEXT," + // 30: cloud_method
                "\"CLOUD_ORIGIN\" TEXT," + // 31: cloud_origin
                "\"DEVICE_CLASS\" INTEGER NOT NULL ," + // 32: device_class
                "\"C03_DEV_PIR_STATE\" INTEGER NOT NULL ," + // 33: c03DevPirState
                "\"ONE_KEY_MASK_VIDEO_STATE\" INTEGER NOT NULL ," + // 34: oneKeyMaskVideoState
                "\"C03_STORAGE_STATE\" INTEGER NOT NULL ," + // 35: c03StorageState
                "\"PLAY_RING\" INTEGER NOT NULL ," + // 36: playRing
                "\"NOT_DISTURB\" INTEGER NOT NULL ," + // 37: notDisturb
                "\"SPEECH\" INTEGER NOT NULL ," + // 38: speech
                "\"INTERCOM\" INTEGER NOT NULL ," + // 39: intercom
                "\"CONTROL\" INTEGER NOT NULL ," + // 40: control
                "\"SERIAL_NUMBER\" TEXT," + // 41: serialNumber
                "\"MANY\" INTEGER NOT NULL ," + // 42: many
                "\"RTC_STATUS\" TEXT," + // 43: rtcStatus
                "\"APP_ID\" INTEGER NOT NULL ," + // 44: appId
                "\"SIP\" INTEGER NOT NULL ," + // 45: sip
                "\"SWITCH_PLUG\" INTEGER NOT NULL ," + // 46: switch_plug
                "\"SHIP\" INTEGER NOT NULL ," + // 47: ship
                "\"PROTOCOL\" INTEGER NOT NULL );"); // 48: protocol
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TabBuddyInfo entity) {
        // The statement object is reused for many entities, and null strings and a null id are
        // skipped rather than bound. Without clearing, a skipped position would keep the previous
        // entity's value instead of becoming NULL.
        stmt.clearBindings();
 
        // A null id leaves position 1 unbound and therefore NULL. On an insert SQLite then assigns
        // the next rowid; a set id is written as given and replaces the rowid choice.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // Each nullable String is bound only when present; otherwise its position stays cleared
        // and the column receives NULL, which the TEXT column accepts.
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String nick = entity.getNick();
        if (nick != null) {
            stmt.bindString(3, nick);
        }
 
        String defaultNick = entity.getDefaultNick();
        if (defaultNick != null) {
            stmt.bindString(4, defaultNick);
        }
        // Primitive int fields are bound unconditionally with bindLong, widened from int to long,
        // because their columns are NOT NULL and the getters cannot return null.
        stmt.bindLong(5, entity.getRole());
 
        String bid = entity.getBid();
        if (bid != null) {
            stmt.bindString(6, bid);
        }
        // Positions 7 to 9 hold isShare, share and shadow, matching ordinals 6 to 8 in Properties.
        stmt.bindLong(7, entity.getIsShare());
        stmt.bindLong(8, entity.getShare());
        stmt.bindLong(9, entity.getShadow());
 
        String m1_bid = entity.getM1_bid();
        if (m1_bid != null) {
            stmt.bindString(10, m1_bid);
        }
 
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(11, uid);
        }
        stmt.bindLong(12, entity.getBuddyStatus());
        stmt.bindLong(13, entity.getDevUpgradeStatus());
 
        String cloudstorage = entity.getCloudstorage();
        if (cloudstorage != null) {
            stmt.bindString(14, cloudstorage);
        }
 
        String facedetect = entity.getFacedetect();
        if (facedetect != null) {
            stmt.bindString(15, facedetect);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(16, userName);
        }
        // Positions 17 to 19 are all primitive ints and are always written, so a zero in the
        // entity is stored as 0, not as NULL.
        stmt.bindLong(17, entity.getIs_standalone());
        stmt.bindLong(18, entity.getDefault_rollover_day());
        stmt.bindLong(19, entity.getShow_pir_warn());
 
        String voiceScenario = entity.getVoiceScenario();
        if (voiceScenario != null) {
            stmt.bindString(20, voiceScenario);
        }
        stmt.bindLong(21, entity.getFavoriteLimit());
        stmt.bindLong(22, entity.getPayRolloverDay());
        stmt.bindLong(23, entity.getLength());
 
        String lengthUnit = entity.getLengthUnit();
        if (lengthUnit != null) {
            stmt.bindString(24, lengthUnit);
        }
 
        String favoriteSize = entity.getFavoriteSize();
        if (favoriteSize != null) {
            stmt.bindString(25, favoriteSize);
        }
 
        String faceapi = entity.getFaceapi();
        if (faceapi != null) {
            stmt.bindString(26, faceapi);
        }
 
        String face_status = entity.getFace_status();
        if (face_status != null) {
            stmt.bindString(27, face_status);
        }
 
        String face_method = entity.getFace_method();
        if (face_method != null) {
            stmt.bindString(28, face_method);
        }
 
        String face_origin = entity.getFace_origin();
        if (face_origin != null) {
            stmt.bindString(29, face_origin);
        }
 
        String cloud_status = entity.getCloud_status();
        if (cloud_status != null) {
            stmt.bindString(30, cloud_status);
        }
 
        String cloud_method = entity.getCloud_method();
        if (cloud_method != null) {
            stmt.bindString(31, cloud_method);
        }
 
        String cloud_origin = entity.getCloud_origin();
        if (cloud_origin != null) {
            stmt.bindString(32, cloud_origin);
        }
        // Position 33 holds device_class; the boolean block that follows starts at position 34,
        // which is ordinal 33.
        stmt.bindLong(33, entity.getDevice_class());
        // Booleans become 1L or 0L; for example a playRing value of true is written as 1 at
        // position 37, and readEntity turns any non-zero value back into true.
        stmt.bindLong(34, entity.getC03DevPirState() ? 1L: 0L);
        stmt.bindLong(35, entity.getOneKeyMaskVideoState() ? 1L: 0L);
        stmt.bindLong(36, entity.getC03StorageState() ? 1L: 0L);
        stmt.bindLong(37, entity.getPlayRing() ? 1L: 0L);
        stmt.bindLong(38, entity.getNotDisturb() ? 1L: 0L);
        stmt.bindLong(39, entity.getSpeech());
        stmt.bindLong(40, entity.getIntercom());
        stmt.bindLong(41, entity.getControl());
 
        // serialNumber sits between the int columns control and many, so its position 42 follows
        // ordinal order rather than grouping by type.
        String serialNumber = entity.getSerialNumber();
        if (serialNumber != null) {
            stmt.bindString(42, serialNumber);
        }
        stmt.bindLong(43, entity.getMany());
 
        String rtcStatus = entity.getRtcStatus();
        if (rtcStatus != null) {
            stmt.bindString(44, rtcStatus);
        }
        stmt.bindLong(45, entity.getAppId());
        stmt.bindLong(46, entity.getSip());
        stmt.bindLong(47, entity.getSwitch_plug());
        stmt.bindLong(48, entity.getShip());
        // Position 49 is the final placeholder, Protocol at ordinal 48 plus one, so the statement
        // this binds must have exactly 49 parameters in column order.
        stmt.bindLong(49, entity.getProtocol());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TabBuddyInfo entity) {
        // Binds the same values to the same positions as the DatabaseStatement overload, line for
        // line, but against the Android SQLiteStatement type. Any change to one overload has to be
        // repeated in the other, or rows written through the two paths will differ.
        stmt.clearBindings();
 
        // As in the other overload, a null id leaves position 1 as NULL so that SQLite picks the
        // rowid on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String nick = entity.getNick();
        if (nick != null) {
            stmt.bindString(3, nick);
        }
 
        String defaultNick = entity.getDefaultNick();
        if (defaultNick != null) {
            stmt.bindString(4, defaultNick);
        }
        stmt.bindLong(5, entity.getRole());
 
        String bid = entity.getBid();
        if (bid != null) {
            stmt.bindString(6, bid);
        }
        stmt.bindLong(7, entity.getIsShare());
        stmt.bindLong(8, entity.getShare());
        stmt.bindLong(9, entity.getShadow());
 
        String m1_bid = entity.getM1_bid();
        if (m1_bid != null) {
            stmt.bindString(10, m1_bid);
        }
 
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(11, uid);
        }
        stmt.bindLong(12, entity.getBuddyStatus());
        stmt.bindLong(13, entity.getDevUpgradeStatus());
 
        String cloudstorage = entity.getCloudstorage();
        if (cloudstorage != null) {
            stmt.bindString(14, cloudstorage);
        }
 
        String facedetect = entity.getFacedetect();
        if (facedetect != null) {
            stmt.bindString(15, facedetect);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(16, userName);
        }
        stmt.bindLong(17, entity.getIs_standalone());
        stmt.bindLong(18, entity.getDefault_rollover_day());
        stmt.bindLong(19, entity.getShow_pir_warn());
 
        String voiceScenario = entity.getVoiceScenario();
        if (voiceScenario != null) {
            stmt.bindString(20, voiceScenario);
        }
        stmt.bindLong(21, entity.getFavoriteLimit());
        stmt.bindLong(22, entity.getPayRolloverDay());
        stmt.bindLong(23, entity.getLength());
 
        String lengthUnit = entity.getLengthUnit();
        if (lengthUnit != null) {
            stmt.bindString(24, lengthUnit);
        }
 
        String favoriteSize = entity.getFavoriteSize();
        if (favoriteSize != null) {
            stmt.bindString(25, favoriteSize);
        }
 
        String faceapi = entity.getFaceapi();
        if (faceapi != null) {
            stmt.bindString(26, faceapi);
        }
 
        String face_status = entity.getFace_status();
        if (face_status != null) {
            stmt.bindString(27, face_status);
        }
 
        String face_method = entity.getFace_method();
        if (face_method != null) {
            stmt.bindString(28, face_method);
        }
 
        String face_origin = entity.getFace_origin();
        if (face_origin != null) {
            stmt.bindString(29, face_origin);
        }
 
        String cloud_status = entity.getCloud_status();
        if (cloud_status != null) {
            stmt.bindString(30, cloud_status);
        }
 
        String cloud_method = entity.getCloud_method();
        if (cloud_method != null) {
            stmt.bindString(31, cloud_method);
        }
 
        String cloud_origin = entity.getCloud_origin();
        if (cloud_origin != null) {
            stmt.bindString(32, cloud_origin);
        }
        // From here to the end the positions match the other overload: device_class at 33, the
        // five booleans at 34 to 38, and the remaining ints and strings up to 49.
        stmt.bindLong(33, entity.getDevice_class());
        stmt.bindLong(34, entity.getC03DevPirState() ? 1L: 0L);
        stmt.bindLong(35, entity.getOneKeyMaskVideoState() ? 1L: 0L);
        stmt.bindLong(36, entity.getC03StorageState() ? 1L: 0L);
        stmt.bindLong(37, entity.getPlayRing() ? 1L: 0L);
        stmt.bindLong(38, entity.getNotDisturb() ? 1L: 0L);
        stmt.bindLong(39, entity.getSpeech());
        stmt.bindLong(40, entity.getIntercom());
        stmt.bindLong(41, entity.getControl());
 
        String serialNumber = entity.getSerialNumber();
        if (serialNumber != null) {
            stmt.bindString(42, serialNumber);
        }
        stmt.bindLong(43, entity.getMany());
 
        String rtcStatus = entity.getRtcStatus();
        if (rtcStatus != null) {
            stmt.bindString(44, rtcStatus);
        }
        stmt.bindLong(45, entity.getAppId());
        stmt.bindLong(46, entity.getSip());
        stmt.bindLong(47, entity.getSwitch_plug());
        stmt.bindLong(48, entity.getShip());
        // Last bind, position 49, which ends the full set of 49 columns.
        stmt.bindLong(49, entity.getProtocol());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the index of this table's first column within the cursor row, so the key is
        // read at offset + 0. A NULL _id yields a null Long instead of the 0 that getLong would
        // return.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    
 
    /** @inheritdoc */
    @Override
    public TabBuddyInfo readEntity(Cursor cursor, int offset) {
        // Builds a new entity through the all-fields constructor, whose parameter order must match
        // the column order exactly; a swapped argument of the same type would compile and silently
        // load the wrong column. Nullable columns are tested with isNull first so that NULL
        // becomes null rather than an empty or zero value. NOT NULL int columns are read directly
        // with getInt. Boolean columns are read as shorts and compared with zero, so a stored 1
        // becomes true and 0 becomes false.
        TabBuddyInfo entity = new TabBuddyInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // nick
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // defaultNick
            cursor.getInt(offset + 4), // role
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // bid
            cursor.getInt(offset + 6), // isShare
            cursor.getInt(offset + 7), // share
            cursor.getInt(offset + 8), // shadow
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // m1_bid
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // uid
            cursor.getInt(offset + 11), // buddyStatus
            cursor.getInt(offset + 12), // devUpgradeStatus
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // cloudstorage
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // facedetect
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // userName
            cursor.getInt(offset + 16), // is_standalone
            cursor.getInt(offset + 17), // default_rollover_day
            cursor.getInt(offset + 18), // show_pir_warn
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // voiceScenario
            cursor.getInt(offset + 20), // favoriteLimit
            cursor.getInt(offset + 21), // payRolloverDay
            cursor.getInt(offset + 22), // length
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // lengthUnit
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // favoriteSize
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // faceapi
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // face_status
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // face_method
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // face_origin
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // cloud_status
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // cloud_method
            cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // cloud_origin
            cursor.getInt(offset + 32), // device_class
            cursor.getShort(offset + 33) != 0, // c03DevPirState
            cursor.getShort(offset + 34) != 0, // oneKeyMaskVideoState
            cursor.getShort(offset + 35) != 0, // c03StorageState
            cursor.getShort(offset + 36) != 0, // playRing
            cursor.getShort(offset + 37) != 0, // notDisturb
            cursor.getInt(offset + 38), // speech
            cursor.getInt(offset + 39), // intercom
            cursor.getInt(offset + 40), // control
            cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41), // serialNumber
            cursor.getInt(offset + 42), // many
            cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43), // rtcStatus
            cursor.getInt(offset + 44), // appId
            cursor.getInt(offset + 45), // sip
            cursor.getInt(offset + 46), // switch_plug
            cursor.getInt(offset + 47), // ship
            cursor.getInt(offset + 48) // protocol
        );
        // The returned entity is fully populated from the row at the given offset; no field keeps
        // a default value.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TabBuddyInfo entity, int offset) {
        // Overwrites every field of an existing entity from the row instead of allocating a new
        // one, using the same offsets and the same null and boolean rules as the constructor-based
        // overload above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setNick(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDefaultNick(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        // NOT NULL integer columns are read without an isNull check, matching the unconditional
        // binds on the write side.
        entity.setRole(cursor.getInt(offset + 4));
        entity.setBid(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setIsShare(cursor.getInt(offset + 6));
        entity.setShare(cursor.getInt(offset + 7));
        entity.setShadow(cursor.getInt(offset + 8));
        entity.setM1_bid(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setUid(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setBuddyStatus(cursor.getInt(offset + 11));
        entity.setDevUpgradeStatus(cursor.getInt(offset + 12));
        entity.setCloudstorage(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setFacedetect(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setUserName(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setIs_standalone(cursor.getInt(offset + 16));
        entity.setDefault_rollover_day(cursor.getInt(offset + 17));
        entity.setShow_pir_warn(cursor.getInt(offset + 18));
        entity.setVoiceScenario(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setFavoriteLimit(cursor.getInt(offset + 20));
        entity.setPayRolloverDay(cursor.getInt(offset + 21));
        entity.setLength(cursor.getInt(offset + 22));
        entity.setLengthUnit(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setFavoriteSize(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setFaceapi(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setFace_status(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setFace_method(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setFace_origin(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setCloud_status(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setCloud_method(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setCloud_origin(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        entity.setDevice_class(cursor.getInt(offset + 32));
        // Offsets 33 to 37 are the boolean columns; any non-zero stored value sets the field to
        // true.
        entity.setC03DevPirState(cursor.getShort(offset + 33) != 0);
        entity.setOneKeyMaskVideoState(cursor.getShort(offset + 34) != 0);
        entity.setC03StorageState(cursor.getShort(offset + 35) != 0);
        entity.setPlayRing(cursor.getShort(offset + 36) != 0);
        entity.setNotDisturb(cursor.getShort(offset + 37) != 0);
        entity.setSpeech(cursor.getInt(offset + 38));
        entity.setIntercom(cursor.getInt(offset + 39));
        entity.setControl(cursor.getInt(offset + 40));
        entity.setSerialNumber(cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41));
        entity.setMany(cursor.getInt(offset + 42));
        entity.setRtcStatus(cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43));
        entity.setAppId(cursor.getInt(offset + 44));
        entity.setSip(cursor.getInt(offset + 45));
        entity.setSwitch_plug(cursor.getInt(offset + 46));
        entity.setShip(cursor.getInt(offset + 47));
        // Offset 48 is the last column, so the cursor must supply at least offset + 49 columns for
        // this row.
        entity.setProtocol(cursor.getInt(offset + 48));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(TabBuddyInfo entity, long rowId) {
        // rowId is the rowid SQLite assigned or accepted for the inserted row. Storing it in the
        // entity lets later update and delete calls find the row by key. For example, if an entity
        // with a null id is inserted and SQLite assigns 7, getId() then returns 7 and hasKey
        // becomes true.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(TabBuddyInfo entity) {
        // A null entity yields a null key here rather than throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(TabBuddyInfo entity) {
        // Requires a non-null entity. Returns true once the id has been set, either by the caller
        // or by updateKeyAfterInsert after an insert, and false for an entity that has never been
        // stored and has no id.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true allows AbstractDao to run UPDATE statements for this table, keyed by the
        // _id column that getKey supplies.
        return true;
    }
    
}

/*
 * Maps TabPersonalDataInfo objects to rows of the TAB_PERSONAL_DATA_INFO table, through the
 * row-level hooks that greenDAO's AbstractDao calls on insert, update, load and refresh. The
 * seventeen Properties ordinals set one column order shared by createTable, both bindValues
 * overloads and both readEntity methods. Ordinal n is bound as parameter n+1 and read from cursor
 * column offset+n. String fields map to nullable TEXT columns and int fields to INTEGER NOT NULL
 * columns. The _id key is filled in from SQLite after insert when it starts out null.
 */
package com.brivaro.doorbell.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import com.brivaro.doorbell.database.bean.TabPersonalDataInfo;

import doorbell.database.session.DoorbellDaoSession;

/** 
 * DAO for table "TAB_PERSONAL_DATA_INFO".
*/
public class TabPersonalDataInfoDao extends AbstractDao<TabPersonalDataInfo, Long> {

    /**
     * Must match the quoted name in createTable, since queries built from this constant and the
     * table created there have to name the same table.
     */
    public static final String TABLENAME = "TAB_PERSONAL_DATA_INFO";

    /**
     * Properties of entity TabPersonalDataInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Id is the one primary-key property, mapped to the _id column; ordinals 0 to 16 must stay
         * gap-free because they double as cursor positions.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Uid = new Property(2, String.class, "uid", false, "UID");
        public final static Property Token = new Property(3, String.class, "token", false, "TOKEN");
        public final static Property Email = new Property(4, String.class, "email", false, "EMAIL");
        public final static Property Nick = new Property(5, String.class, "nick", false, "NICK");
        public final static Property Phone = new Property(6, String.class, "phone", false, "PHONE");
        /**
         * The property name keeps its underscore, head_portrait, while the column is
         * HEAD_PORTRAIT; the entity accessors used below are getHead_portrait and
         * setHead_portrait.
         */
        public final static Property Head_portrait = new Property(7, String.class, "head_portrait", false, "HEAD_PORTRAIT");
        public final static Property Avatar = new Property(8, String.class, "avatar", false, "AVATAR");
        /**
         * Qq through Remain, except CurrentLevel, are int properties; their columns are declared
         * NOT NULL and are bound and read without null checks.
         */
        public final static Property Qq = new Property(9, int.class, "qq", false, "QQ");
        public final static Property Wechat = new Property(10, int.class, "wechat", false, "WECHAT");
        public final static Property Sina = new Property(11, int.class, "sina", false, "SINA");
        public final static Property Pwd = new Property(12, int.class, "pwd", false, "PWD");
        public final static Property CurrentCredits = new Property(13, int.class, "currentCredits", false, "CURRENT_CREDITS");
        public final static Property CurrentLevel = new Property(14, String.class, "currentLevel", false, "CURRENT_LEVEL");
        public final static Property CreditsGap = new Property(15, int.class, "creditsGap", false, "CREDITS_GAP");
        public final static Property Remain = new Property(16, int.class, "remain", false, "REMAIN");
    }


    /**
     * Passes the configuration and session to AbstractDao; this class declares no fields of its
     * own besides the constant.
     */
    public TabPersonalDataInfoDao(DaoConfig config, DoorbellDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With true an existing table is left as it is; with false the CREATE statement fails if
        // TAB_PERSONAL_DATA_INFO is already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"TAB_PERSONAL_DATA_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"UID\" TEXT," + // 2: uid
                "\"TOKEN\" TEXT," + // 3: token
                "\"EMAIL\" TEXT," + // 4: email
                "\"NICK\" TEXT," + // 5: nick
                "\"PHONE\" TEXT," + // 6: phone
                "\"HEAD_PORTRAIT\" TEXT," + // 7: head_portrait
                "\"AVATAR\" TEXT," + // 8: avatar
                "\"QQ\" INTEGER NOT NULL ," + // 9: qq
                "\"WECHAT\" INTEGER NOT NULL ," + // 10: wechat
                "\"SINA\" INTEGER NOT NULL ," + // 11: sina
                "\"PWD\" INTEGER NOT NULL ," + // 12: pwd
                "\"CURRENT_CREDITS\" INTEGER NOT NULL ," + // 13: currentCredits
                "\"CURRENT_LEVEL\" TEXT," + // 14: currentLevel
                "\"CREDITS_GAP\" INTEGER NOT NULL ," + // 15: creditsGap
                "\"REMAIN\" INTEGER NOT NULL );"); // 16: remain
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TabPersonalDataInfo entity) {
        // Clearing first makes every skipped null string, such as a missing token, land as NULL.
        // Otherwise it could keep a value from an earlier row bound on the same statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // An unbound id stays NULL, so on insert SQLite's INTEGER PRIMARY KEY assigns the next
            // row id.
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(3, uid);
        }
 
        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(4, token);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(5, email);
        }
 
        String nick = entity.getNick();
        if (nick != null) {
            stmt.bindString(6, nick);
        }
 
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(7, phone);
        }
 
        String head_portrait = entity.getHead_portrait();
        if (head_portrait != null) {
            stmt.bindString(8, head_portrait);
        }
 
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(9, avatar);
        }
        // Parameters 10 to 14 are the int fields with ordinals 9 to 13; each widens to long and is
        // bound unconditionally, zero included.
        stmt.bindLong(10, entity.getQq());
        stmt.bindLong(11, entity.getWechat());
        stmt.bindLong(12, entity.getSina());
        stmt.bindLong(13, entity.getPwd());
        stmt.bindLong(14, entity.getCurrentCredits());
 
        String currentLevel = entity.getCurrentLevel();
        if (currentLevel != null) {
            // CurrentLevel has ordinal 14, so it is parameter 15, between the int fields
            // CurrentCredits and CreditsGap.
            stmt.bindString(15, currentLevel);
        }
        stmt.bindLong(16, entity.getCreditsGap());
        stmt.bindLong(17, entity.getRemain());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TabPersonalDataInfo entity) {
        // Same bindings as the DatabaseStatement overload, for a plain Android SQLiteStatement.
        // The two must keep the same parameter order, or writes through one path would put values
        // into the wrong columns.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(3, uid);
        }
 
        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(4, token);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(5, email);
        }
 
        String nick = entity.getNick();
        if (nick != null) {
            stmt.bindString(6, nick);
        }
 
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(7, phone);
        }
 
        String head_portrait = entity.getHead_portrait();
        if (head_portrait != null) {
            stmt.bindString(8, head_portrait);
        }
 
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(9, avatar);
        }
        stmt.bindLong(10, entity.getQq());
        stmt.bindLong(11, entity.getWechat());
        stmt.bindLong(12, entity.getSina());
        stmt.bindLong(13, entity.getPwd());
        stmt.bindLong(14, entity.getCurrentCredits());
 
        String currentLevel = entity.getCurrentLevel();
        if (currentLevel != null) {
            stmt.bindString(15, currentLevel);
        }
        stmt.bindLong(16, entity.getCreditsGap());
        stmt.bindLong(17, entity.getRemain());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column; offset is where this table's columns begin in the cursor, for
        // example 0 for a plain load.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public TabPersonalDataInfo readEntity(Cursor cursor, int offset) {
        // Builds a new entity in constructor argument order, which follows the ordinals; with
        // offset 3, phone (ordinal 6) is read from cursor column 9.
        TabPersonalDataInfo entity = new TabPersonalDataInfo(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // uid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // token
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // email
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // nick
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // phone
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // head_portrait
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // avatar
            cursor.getInt(offset + 9), // qq
            cursor.getInt(offset + 10), // wechat
            cursor.getInt(offset + 11), // sina
            cursor.getInt(offset + 12), // pwd
            cursor.getInt(offset + 13), // currentCredits
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // currentLevel
            cursor.getInt(offset + 15), // creditsGap
            cursor.getInt(offset + 16) // remain
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, TabPersonalDataInfo entity, int offset) {
        // Refreshes an existing instance from the row, setting all seventeen fields so none keeps
        // a stale value.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setToken(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setEmail(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setNick(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPhone(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setHead_portrait(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setAvatar(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setQq(cursor.getInt(offset + 9));
        entity.setWechat(cursor.getInt(offset + 10));
        entity.setSina(cursor.getInt(offset + 11));
        entity.setPwd(cursor.getInt(offset + 12));
        entity.setCurrentCredits(cursor.getInt(offset + 13));
        entity.setCurrentLevel(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setCreditsGap(cursor.getInt(offset + 15));
        entity.setRemain(cursor.getInt(offset + 16));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(TabPersonalDataInfo entity, long rowId) {
        // Stores the SQLite row id as the entity's id and returns it as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(TabPersonalDataInfo entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TabPersonalDataInfo entity) {
        // Unlike getKey, this calls getId on the argument, so the entity must be non-null.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        // Reports the entity as updatable to AbstractDao; updateKeyAfterInsert and the in-place
        // readEntity already write into entities through setters.
        return true;
    }
    
}

/*
 * Maps RobotLoginInfo objects to rows of the TAB_ROBOT_LOGIN_INFO table for greenDAO's
 * AbstractDao, which calls these hooks on insert, update, load and refresh. The eighteen
 * Properties ordinals set the column order that createTable, both bindValues overloads and both
 * readEntity methods share: ordinal n is parameter n+1 and cursor column offset+n. Strings use
 * nullable TEXT columns and ints use INTEGER NOT NULL. The two booleans are also INTEGER NOT NULL,
 * holding 1 or 0, and read back as nonzero-is-true. A null id on insert is replaced by the row id
 * SQLite assigns.
 */
package com.brivaro.doorbell.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import app.data.entity.RobotLoginInfo;

import doorbell.database.session.DoorbellDaoSession;

/** 
 * DAO for table "TAB_ROBOT_LOGIN_INFO".
*/
public class TabRobotLoginInfoDao extends AbstractDao<RobotLoginInfo, Long> {

    /**
     * Must equal the quoted table name in createTable.
     */
    public static final String TABLENAME = "TAB_ROBOT_LOGIN_INFO";

    /**
     * Properties of entity RobotLoginInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Id is the sole primary key and maps to _id; ordinals 0 to 17 double as cursor positions
         * relative to offset.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, int.class, "userId", false, "USER_ID");
        public final static Property UserName = new Property(2, String.class, "userName", false, "USER_NAME");
        public final static Property Sex = new Property(3, int.class, "sex", false, "SEX");
        public final static Property Nickname = new Property(4, String.class, "nickname", false, "NICKNAME");
        public final static Property Avatar = new Property(5, String.class, "avatar", false, "AVATAR");
        public final static Property Height = new Property(6, int.class, "height", false, "HEIGHT");
        public final static Property Weight = new Property(7, String.class, "weight", false, "WEIGHT");
        public final static Property Birth = new Property(8, String.class, "birth", false, "BIRTH");
        public final static Property Phone = new Property(9, String.class, "phone", false, "PHONE");
        /**
         * Password is an int property in an INTEGER column, while Pwd, ordinal 14, is a String in
         * a TEXT column; each is bound and read by its own type.
         */
        public final static Property Password = new Property(10, int.class, "password", false, "PASSWORD");
        public final static Property FaceId = new Property(11, int.class, "faceId", false, "FACE_ID");
        public final static Property Status = new Property(12, int.class, "status", false, "STATUS");
        public final static Property Token = new Property(13, String.class, "token", false, "TOKEN");
        public final static Property Pwd = new Property(14, String.class, "pwd", false, "PWD");
        public final static Property Nonce = new Property(15, String.class, "nonce", false, "NONCE");
        /**
         * NeedLogin and LoginCurrent are boolean properties; SQLite has no boolean type, so their
         * columns are INTEGER NOT NULL.
         */
        public final static Property NeedLogin = new Property(16, boolean.class, "needLogin", false, "NEED_LOGIN");
        public final static Property LoginCurrent = new Property(17, boolean.class, "loginCurrent", false, "LOGIN_CURRENT");
    }


    /**
     * Passes the configuration and session to AbstractDao; this class declares no fields of its
     * own besides the constant.
     */
    public TabRobotLoginInfoDao(DaoConfig config, DoorbellDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS makes a repeat call do nothing when the table exists; with false the same
        // call raises a SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"TAB_ROBOT_LOGIN_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"USER_ID\" INTEGER NOT NULL ," + // 1: userId
                "\"USER_NAME\" TEXT," + // 2: userName
                "\"SEX\" INTEGER NOT NULL ," + // 3: sex
                "\"NICKNAME\" TEXT," + // 4: nickname
                "\"AVATAR\" TEXT," + // 5: avatar
                "\"HEIGHT\" INTEGER NOT NULL ," + // 6: height
                "\"WEIGHT\" TEXT," + // 7: weight
                "\"BIRTH\" TEXT," + // 8: birth
                "\"PHONE\" TEXT," + // 9: phone
                "\"PASSWORD\" INTEGER NOT NULL ," + // 10: password
                "\"FACE_ID\" INTEGER NOT NULL ," + // 11: faceId
                "\"STATUS\" INTEGER NOT NULL ," + // 12: status
                "\"TOKEN\" TEXT," + // 13: token
                "\"PWD\" TEXT," + // 14: pwd
                "\"NONCE\" TEXT," + // 15: nonce
                "\"NEED_LOGIN\" INTEGER NOT NULL ," + // 16: needLogin
                "\"LOGIN_CURRENT\" INTEGER NOT NULL );"); // 17: loginCurrent
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, RobotLoginInfo entity) {
        // Clearing resets all eighteen parameters to NULL, so a null string skipped below, for
        // example nonce, is stored as NULL. It does not keep a value from an earlier bind on this
        // statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // userId is a primitive int with a NOT NULL column, so it is bound even when it is 0.
        stmt.bindLong(2, entity.getUserId());
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(3, userName);
        }
        stmt.bindLong(4, entity.getSex());
 
        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(5, nickname);
        }
 
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(6, avatar);
        }
        stmt.bindLong(7, entity.getHeight());
 
        String weight = entity.getWeight();
        if (weight != null) {
            stmt.bindString(8, weight);
        }
 
        String birth = entity.getBirth();
        if (birth != null) {
            stmt.bindString(9, birth);
        }
 
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(10, phone);
        }
        // Parameters 11 to 13 take the ints password, faceId and status, ordinals 10 to 12.
        stmt.bindLong(11, entity.getPassword());
        stmt.bindLong(12, entity.getFaceId());
        stmt.bindLong(13, entity.getStatus());
 
        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(14, token);
        }
 
        String pwd = entity.getPwd();
        if (pwd != null) {
            stmt.bindString(15, pwd);
        }
 
        String nonce = entity.getNonce();
        if (nonce != null) {
            stmt.bindString(16, nonce);
        }
        // Booleans become 1L for true and 0L for false, which the readEntity methods turn back
        // with != 0.
        stmt.bindLong(17, entity.getNeedLogin() ? 1L: 0L);
        stmt.bindLong(18, entity.getLoginCurrent() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, RobotLoginInfo entity) {
        // Same bindings as the DatabaseStatement overload, for a raw SQLiteStatement; any change
        // in order or null handling must be made in both.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getUserId());
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(3, userName);
        }
        stmt.bindLong(4, entity.getSex());
 
        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(5, nickname);
        }
 
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(6, avatar);
        }
        stmt.bindLong(7, entity.getHeight());
 
        String weight = entity.getWeight();
        if (weight != null) {
            stmt.bindString(8, weight);
        }
 
        String birth = entity.getBirth();
        if (birth != null) {
            stmt.bindString(9, birth);
        }
 
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(10, phone);
        }
        stmt.bindLong(11, entity.getPassword());
        stmt.bindLong(12, entity.getFaceId());
        stmt.bindLong(13, entity.getStatus());
 
        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(14, token);
        }
 
        String pwd = entity.getPwd();
        if (pwd != null) {
            stmt.bindString(15, pwd);
        }
 
        String nonce = entity.getNonce();
        if (nonce != null) {
            stmt.bindString(16, nonce);
        }
        stmt.bindLong(17, entity.getNeedLogin() ? 1L: 0L);
        stmt.bindLong(18, entity.getLoginCurrent() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the _id column at offset; a NULL there gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public RobotLoginInfo readEntity(Cursor cursor, int offset) {
        // Arguments follow ordinal order; with offset 2, phone (ordinal 9) is read from cursor
        // column 11 and loginCurrent from column 19.
        RobotLoginInfo entity = new RobotLoginInfo(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // userName
            cursor.getInt(offset + 3), // sex
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // nickname
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // avatar
            cursor.getInt(offset + 6), // height
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // weight
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // birth
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // phone
            cursor.getInt(offset + 10), // password
            cursor.getInt(offset + 11), // faceId
            cursor.getInt(offset + 12), // status
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // token
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // pwd
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // nonce
            cursor.getShort(offset + 16) != 0, // needLogin
            cursor.getShort(offset + 17) != 0 // loginCurrent
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, RobotLoginInfo entity, int offset) {
        // Overwrites every field of the given entity from the row, so a NULL string column clears
        // the matching field.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.getInt(offset + 1));
        entity.setUserName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSex(cursor.getInt(offset + 3));
        entity.setNickname(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAvatar(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setHeight(cursor.getInt(offset + 6));
        entity.setWeight(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setBirth(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setPhone(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setPassword(cursor.getInt(offset + 10));
        entity.setFaceId(cursor.getInt(offset + 11));
        entity.setStatus(cursor.getInt(offset + 12));
        entity.setToken(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setPwd(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setNonce(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        // The != 0 test maps 0 to false and any other stored number, not just 1, to true.
        entity.setNeedLogin(cursor.getShort(offset + 16) != 0);
        entity.setLoginCurrent(cursor.getShort(offset + 17) != 0);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(RobotLoginInfo entity, long rowId) {
        // Stores the row id SQLite assigned and returns it as the new key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(RobotLoginInfo entity) {
        // A null entity yields a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(RobotLoginInfo entity) {
        // getId is called on the argument directly, so the entity must not be null; a null id
        // means no key.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        // Reports the entity as updatable to AbstractDao; updateKeyAfterInsert and the in-place
        // readEntity already write into entities through setters.
        return true;
    }
    
}

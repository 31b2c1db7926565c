/*
 * Maps LoginUserInfo objects to rows of the TAB_LOGIN_USER_INFO SQLite table for greenDAO's
 * AbstractDao. createTable fixes the order of the thirteen columns, and every other part depends
 * on that order: the Properties ordinals, the bind indexes in both bindValues methods and the
 * cursor offsets in both readEntity methods. A column added or moved must therefore change in all
 * of them together. On insert, bindValues fills the statement and SQLite assigns the row id when
 * _id is left NULL. updateKeyAfterInsert then writes that id back into the entity, and getKey and
 * hasKey read it later to tell stored rows from new ones.
 */
package com.brivaro.doorbell.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import app.data.entity.LoginUserInfo;

import doorbell.database.session.DoorbellDaoSession;

/** 
 * DAO for table "TAB_LOGIN_USER_INFO".
*/
public class TabLoginUserInfoDao extends AbstractDao<LoginUserInfo, Long> {

    /**
     * Must equal the table name written out in createTable's SQL, because that method does not
     * build its statement from this constant.
     */
    public static final String TABLENAME = "TAB_LOGIN_USER_INFO";

    /**
     * Properties of entity LoginUserInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each ordinal is the column's zero-based position: readEntity reads it at offset plus the
         * ordinal, and bindValues binds it at the ordinal plus one. For example, Email has ordinal
         * 9, so it is cursor column offset+9 and statement parameter 10. Id is the only property
         * flagged as primary key and maps to the _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property OpenId = new Property(1, String.class, "openId", false, "OPEN_ID");
        public final static Property TinyId = new Property(2, String.class, "tinyId", false, "TINY_ID");
        public final static Property PassWord = new Property(3, String.class, "passWord", false, "PASS_WORD");
        public final static Property PassWdForDisplay = new Property(4, String.class, "passWdForDisplay", false, "PASS_WD_FOR_DISPLAY");
        public final static Property LoginTime = new Property(5, String.class, "loginTime", false, "LOGIN_TIME");
        /**
         * The three int properties are primitives backed by NOT NULL columns, so they are never
         * null on either side and skip the null checks the String properties need.
         */
        public final static Property UserIsLogined = new Property(6, int.class, "userIsLogined", false, "USER_IS_LOGINED");
        public final static Property UserIsThirdPartyLogined = new Property(7, int.class, "userIsThirdPartyLogined", false, "USER_IS_THIRD_PARTY_LOGINED");
        public final static Property PassIsMd5 = new Property(8, int.class, "passIsMd5", false, "PASS_IS_MD5");
        public final static Property Email = new Property(9, String.class, "email", false, "EMAIL");
        public final static Property UserName = new Property(10, String.class, "userName", false, "USER_NAME");
        public final static Property Bid = new Property(11, String.class, "bid", false, "BID");
        public final static Property Uid = new Property(12, String.class, "uid", false, "UID");
    }


    /**
     * Both arguments go straight to AbstractDao, which keeps the config's column list and
     * statements and uses them for every insert, update and load done through this DAO.
     */
    public TabLoginUserInfoDao(DaoConfig config, DoorbellDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL begins CREATE TABLE IF NOT EXISTS "TAB_LOGIN_USER_INFO",
        // so a second call leaves the existing table alone. With false, an existing table makes
        // execSQL fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is declared INTEGER PRIMARY KEY, so SQLite treats it as the rowid and assigns a
        // fresh value when an insert leaves it NULL; this is what lets bindValues skip a null id.
        db.execSQL("CREATE TABLE " + constraint + "\"TAB_LOGIN_USER_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"OPEN_ID\" TEXT," + // 1: openId
                "\"TINY_ID\" TEXT," + // 2: tinyId
                "\"PASS_WORD\" TEXT," + // 3: passWord
                "\"PASS_WD_FOR_DISPLAY\" TEXT," + // 4: passWdForDisplay
                "\"LOGIN_TIME\" TEXT," + // 5: loginTime
                "\"USER_IS_LOGINED\" INTEGER NOT NULL ," + // 6: userIsLogined
                "\"USER_IS_THIRD_PARTY_LOGINED\" INTEGER NOT NULL ," + // 7: userIsThirdPartyLogined
                "\"PASS_IS_MD5\" INTEGER NOT NULL ," + // 8: passIsMd5
                "\"EMAIL\" TEXT," + // 9: email
                "\"USER_NAME\" TEXT," + // 10: userName
                "\"BID\" TEXT," + // 11: bid
                "\"UID\" TEXT);"); // 12: uid
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LoginUserInfo entity) {
        // The statement may be reused from an earlier call, so clearing first makes every
        // parameter skipped below for a null field bind as NULL instead of keeping the previous
        // entity's value.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 NULL, so SQLite picks the row id. A set id writes to
        // exactly that row.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String openId = entity.getOpenId();
        if (openId != null) {
            stmt.bindString(2, openId);
        }
 
        String tinyId = entity.getTinyId();
        if (tinyId != null) {
            stmt.bindString(3, tinyId);
        }
 
        String passWord = entity.getPassWord();
        if (passWord != null) {
            stmt.bindString(4, passWord);
        }
 
        String passWdForDisplay = entity.getPassWdForDisplay();
        if (passWdForDisplay != null) {
            stmt.bindString(5, passWdForDisplay);
        }
 
        String loginTime = entity.getLoginTime();
        if (loginTime != null) {
            stmt.bindString(6, loginTime);
        }
        // Primitive ints for NOT NULL columns are bound on every call, so a default 0 is stored as
        // 0 rather than NULL.
        stmt.bindLong(7, entity.getUserIsLogined());
        stmt.bindLong(8, entity.getUserIsThirdPartyLogined());
        stmt.bindLong(9, entity.getPassIsMd5());
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(10, email);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(11, userName);
        }
 
        String bid = entity.getBid();
        if (bid != null) {
            stmt.bindString(12, bid);
        }
 
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(13, uid);
        }
    }

    /**
     * Binds the same values at the same indexes as the DatabaseStatement overload, but onto a raw
     * Android SQLiteStatement. The two must stay identical, or rows written through one path would
     * read back with fields in the wrong places.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, LoginUserInfo entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String openId = entity.getOpenId();
        if (openId != null) {
            stmt.bindString(2, openId);
        }
 
        String tinyId = entity.getTinyId();
        if (tinyId != null) {
            stmt.bindString(3, tinyId);
        }
 
        String passWord = entity.getPassWord();
        if (passWord != null) {
            stmt.bindString(4, passWord);
        }
 
        String passWdForDisplay = entity.getPassWdForDisplay();
        if (passWdForDisplay != null) {
            stmt.bindString(5, passWdForDisplay);
        }
 
        String loginTime = entity.getLoginTime();
        if (loginTime != null) {
            stmt.bindString(6, loginTime);
        }
        stmt.bindLong(7, entity.getUserIsLogined());
        stmt.bindLong(8, entity.getUserIsThirdPartyLogined());
        stmt.bindLong(9, entity.getPassIsMd5());
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(10, email);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(11, userName);
        }
 
        String bid = entity.getBid();
        if (bid != null) {
            stmt.bindString(12, bid);
        }
 
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(13, uid);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // isNull is checked first so a row whose _id is NULL yields a null key instead of a
        // number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public LoginUserInfo readEntity(Cursor cursor, int offset) {
        // offset is the cursor index of this table's first column, which lets rows be read when
        // other columns come first; with offset 4, for example, uid is read from column 16. Text
        // columns turn NULL into null, while the three int columns are read directly because the
        // schema forbids NULL there.
        LoginUserInfo entity = new LoginUserInfo(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // openId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // tinyId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // passWord
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // passWdForDisplay
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // loginTime
            cursor.getInt(offset + 6), // userIsLogined
            cursor.getInt(offset + 7), // userIsThirdPartyLogined
            cursor.getInt(offset + 8), // passIsMd5
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // email
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // userName
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // bid
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12) // uid
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, LoginUserInfo entity, int offset) {
        // Overwrites every field of an existing entity, id included, using the same
        // column-to-field mapping as the constructor form above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setOpenId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTinyId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPassWord(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPassWdForDisplay(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLoginTime(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUserIsLogined(cursor.getInt(offset + 6));
        entity.setUserIsThirdPartyLogined(cursor.getInt(offset + 7));
        entity.setPassIsMd5(cursor.getInt(offset + 8));
        entity.setEmail(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setUserName(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setBid(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setUid(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(LoginUserInfo entity, long rowId) {
        // AbstractDao passes in the row id SQLite returned for the insert. Storing it makes the
        // entity keyed, so later updates and deletes reach the same row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(LoginUserInfo entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(LoginUserInfo entity) {
        // AbstractDao's save relies on this to choose update when an id is present and insert when
        // it is null.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true allows AbstractDao to run update statements for this entity type.
        return true;
    }
    
}

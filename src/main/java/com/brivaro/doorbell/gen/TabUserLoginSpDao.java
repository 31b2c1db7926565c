/*
 * Maps LoginAccount objects to rows of the TAB_USER_LOGIN_SP SQLite table for greenDAO's
 * AbstractDao, which runs inserts, loads and updates through the overrides below. Properties fixes
 * each field's column position. createTable lays out the columns in that order, bindValues writes
 * fields to statement slot position plus one, and both readEntity methods read column offset plus
 * position. The Long row id is bound when set, copied back after an insert, and read by getKey and
 * hasKey, so any column change must be made in every one of these places in the same order.
 */
package com.brivaro.doorbell.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import app.data.entity.LoginAccount;

import doorbell.database.session.DoorbellDaoSession;

/** 
 * DAO for table "TAB_USER_LOGIN_SP".
*/
public class TabUserLoginSpDao extends AbstractDao<LoginAccount, Long> {

    /**
     * Table name the base class uses when building its SQL; it must match the name written by
     * createTable.
     */
    public static final String TABLENAME = "TAB_USER_LOGIN_SP";

    /**
     * Properties of entity LoginAccount.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 marks _id as the primary key. Each ordinal equals the column's position in
         * createTable and its cursor position relative to offset in readEntity, and is one less
         * than its bind index in bindValues.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property NameType = new Property(1, String.class, "nameType", false, "NAME_TYPE");
        public final static Property TokenType = new Property(2, String.class, "tokenType", false, "TOKEN_TYPE");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property OpenId = new Property(4, String.class, "openId", false, "OPEN_ID");
        public final static Property Token = new Property(5, String.class, "token", false, "TOKEN");
        /**
         * appId and the two boolean properties are primitives, which is why their columns are NOT
         * NULL and why bindValues always binds them instead of skipping a null.
         */
        public final static Property AppId = new Property(6, int.class, "appId", false, "APP_ID");
        public final static Property AppKey = new Property(7, String.class, "appKey", false, "APP_KEY");
        public final static Property Uid = new Property(8, String.class, "uid", false, "UID");
        public final static Property Bid = new Property(9, String.class, "bid", false, "BID");
        public final static Property Username = new Property(10, String.class, "username", false, "USERNAME");
        public final static Property Nickname = new Property(11, String.class, "nickname", false, "NICKNAME");
        public final static Property Email = new Property(12, String.class, "email", false, "EMAIL");
        public final static Property Phone = new Property(13, String.class, "phone", false, "PHONE");
        public final static Property Curtime = new Property(14, String.class, "curtime", false, "CURTIME");
        public final static Property AutoLogin = new Property(15, boolean.class, "autoLogin", false, "AUTO_LOGIN");
        public final static Property ThirdPartyLogin = new Property(16, boolean.class, "thirdPartyLogin", false, "THIRD_PARTY_LOGIN");
    }


    /**
     * The config and session go straight to the base class, which uses them to prepare the
     * statements that the overrides below fill in.
     */
    public TabUserLoginSpDao(DaoConfig config, DoorbellDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS, so it does nothing
        // when the table already exists. With false, SQLite reports an error in that case.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must follow the Properties ordinals, because the other methods address
        // columns by position, not name. Because _id is an INTEGER PRIMARY KEY, it is SQLite's row
        // id, so an insert that leaves it unbound gets a new id assigned.
        db.execSQL("CREATE TABLE " + constraint + "\"TAB_USER_LOGIN_SP\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME_TYPE\" TEXT," + // 1: nameType
                "\"TOKEN_TYPE\" TEXT," + // 2: tokenType
                "\"NAME\" TEXT," + // 3: name
                "\"OPEN_ID\" TEXT," + // 4: openId
                "\"TOKEN\" TEXT," + // 5: token
                "\"APP_ID\" INTEGER NOT NULL ," + // 6: appId
                "\"APP_KEY\" TEXT," + // 7: appKey
                "\"UID\" TEXT," + // 8: uid
                "\"BID\" TEXT," + // 9: bid
                "\"USERNAME\" TEXT," + // 10: username
                "\"NICKNAME\" TEXT," + // 11: nickname
                "\"EMAIL\" TEXT," + // 12: email
                "\"PHONE\" TEXT," + // 13: phone
                "\"CURTIME\" TEXT," + // 14: curtime
                "\"AUTO_LOGIN\" INTEGER NOT NULL ," + // 15: autoLogin
                "\"THIRD_PARTY_LOGIN\" INTEGER NOT NULL );"); // 16: thirdPartyLogin
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LoginAccount entity) {
        // Statements are reused between calls. Clearing first stops a value bound for a previous
        // entity from staying in a slot this entity leaves null, and an unbound slot goes to
        // SQLite as NULL.
        stmt.clearBindings();
 
        Long recordId = entity.getRecordId();
        // A null record id is left unbound, so on insert SQLite picks the next row id, which
        // updateKeyAfterInsert then stores on the entity.
        if (recordId != null) {
            stmt.bindLong(1, recordId);
        }
 
        String nameType = entity.getNameType();
        if (nameType != null) {
            stmt.bindString(2, nameType);
        }
 
        String tokenType = entity.getTokenType();
        if (tokenType != null) {
            stmt.bindString(3, tokenType);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        String openId = entity.getOpenId();
        if (openId != null) {
            stmt.bindString(5, openId);
        }
 
        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(6, token);
        }
        // Always bound because appId is an int; an unset value is written as 0, never NULL.
        stmt.bindLong(7, entity.getAppId());
 
        String appKey = entity.getAppKey();
        if (appKey != null) {
            stmt.bindString(8, appKey);
        }
 
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(9, uid);
        }
 
        String bid = entity.getBid();
        if (bid != null) {
            stmt.bindString(10, bid);
        }
 
        String username = entity.getUsername();
        if (username != null) {
            stmt.bindString(11, username);
        }
 
        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(12, nickname);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(13, email);
        }
 
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(14, phone);
        }
 
        String curtime = entity.getCurtime();
        if (curtime != null) {
            stmt.bindString(15, curtime);
        }
        // Booleans are stored as 1 or 0 in INTEGER columns, and readEntity turns any nonzero value
        // back into true.
        stmt.bindLong(16, entity.isAutoLogin() ? 1L: 0L);
        stmt.bindLong(17, entity.isThirdPartyLogin() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, LoginAccount entity) {
        stmt.clearBindings();
 
        Long recordId = entity.getRecordId();
        if (recordId != null) {
            stmt.bindLong(1, recordId);
        }
 
        String nameType = entity.getNameType();
        if (nameType != null) {
            stmt.bindString(2, nameType);
        }
 
        String tokenType = entity.getTokenType();
        if (tokenType != null) {
            stmt.bindString(3, tokenType);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        String openId = entity.getOpenId();
        if (openId != null) {
            stmt.bindString(5, openId);
        }
 
        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(6, token);
        }
        stmt.bindLong(7, entity.getAppId());
 
        String appKey = entity.getAppKey();
        if (appKey != null) {
            stmt.bindString(8, appKey);
        }
 
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(9, uid);
        }
 
        String bid = entity.getBid();
        if (bid != null) {
            stmt.bindString(10, bid);
        }
 
        String username = entity.getUsername();
        if (username != null) {
            stmt.bindString(11, username);
        }
 
        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(12, nickname);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(13, email);
        }
 
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(14, phone);
        }
 
        String curtime = entity.getCurtime();
        if (curtime != null) {
            stmt.bindString(15, curtime);
        }
        stmt.bindLong(16, entity.isAutoLogin() ? 1L: 0L);
        stmt.bindLong(17, entity.isThirdPartyLogin() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public LoginAccount readEntity(Cursor cursor, int offset) {
        LoginAccount entity = new LoginAccount(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // nameType
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // tokenType
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // openId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // token
            cursor.getInt(offset + 6), // appId
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // appKey
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // uid
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // bid
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // username
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // nickname
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // email
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // phone
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // curtime
            cursor.getShort(offset + 15) != 0, // autoLogin
            cursor.getShort(offset + 16) != 0 // thirdPartyLogin
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, LoginAccount entity, int offset) {
        entity.setRecordId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setNameType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTokenType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setOpenId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setToken(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        // Column 6 is NOT NULL, so getInt is called without an isNull check.
        entity.setAppId(cursor.getInt(offset + 6));
        entity.setAppKey(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setUid(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setBid(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setUsername(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setNickname(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setEmail(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setPhone(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setCurtime(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        // Any nonzero stored value, not only 1, reads as true.
        entity.setAutoLogin(cursor.getShort(offset + 15) != 0);
        entity.setThirdPartyLogin(cursor.getShort(offset + 16) != 0);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(LoginAccount entity, long rowId) {
        entity.setRecordId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(LoginAccount entity) {
        if(entity != null) {
            return entity.getRecordId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(LoginAccount entity) {
        return entity.getRecordId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}

/*
 * Maps AlarmDevice433Info entities to and from the six-column TAB_ALARM_DEVICE433_INFO table for
 * greenDAO's AbstractDao. The Object-typed overrides called by the base class cast the entity and
 * forward to typed helpers. These helpers bind fields into statements, build or refill entities
 * from cursor rows, and read or assign the _id key. The column order is _id, SN, NICK_NAME,
 * ENABLEMD, BID, USERNAME. It is shared by the Property ordinals, the CREATE TABLE text, the
 * cursor offsets and the bind indexes, which are the ordinal plus one.
 */
package com.brivaro.doorbell.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import app.data.entity.AlarmDevice433Info;

import doorbell.database.session.DoorbellDaoSession;

public class TabAlarmDevice433InfoDao extends AbstractDao {
    public static final String TABLENAME = "TAB_ALARM_DEVICE433_INFO";

    /**
     * The first argument is the column position, not the listing order: Bid has ordinal 4, so it
     * is read at offset + 4 and bound at index 5.
     */
    public static class Properties {
        public static final Property Bid = new Property(4, String.class, "bid", false, "BID");
        public static final Property Enablemd = new Property(3, Integer.TYPE, "enablemd", false, "ENABLEMD");
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property NickName = new Property(2, String.class, "nickName", false, "NICK_NAME");
        public static final Property Sn = new Property(1, String.class, "sn", false, "SN");
        public static final Property Username = new Property(5, String.class, "username", false, "USERNAME");
    }

    @Override
    public Object getKey(Object entity) {
        return extractKey((AlarmDevice433Info) entity);
    }

    @Override
    public boolean hasKey(Object entity) {
        return isKeySet((AlarmDevice433Info) entity);
    }

    @Override
    protected Object updateKeyAfterInsert(Object entity, long rowId) {
        return assignKey((AlarmDevice433Info) entity, rowId);
    }

    @Override
    protected void bindValues(SQLiteStatement sQLiteStatement, Object entity) {
        bindEntityToStatement(sQLiteStatement, (AlarmDevice433Info) entity);
    }

    @Override
    protected void bindValues(DatabaseStatement databaseStatement, Object entity) {
        bindEntityToDatabaseStatement(databaseStatement, (AlarmDevice433Info) entity);
    }

    @Override
    public AlarmDevice433Info readEntity(Cursor cursor, int offset) {
        // Reads the columns in table order and passes them to the constructor in that order. Every
        // TEXT column and _id becomes null for a NULL cell. Only ENABLEMD is read directly, since
        // its column is NOT NULL.
        return new AlarmDevice433Info(cursor.isNull(offset) ? null : Long.valueOf(cursor.getLong(offset)), cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), cursor.getInt(offset + 3), cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
    }

    /**
     * Refills an existing entity with the same offsets as the constructor path, replacing all its
     * fields.
     */
    public void readEntity(Cursor cursor, AlarmDevice433Info alarmDevice433Info, int offset) {
        alarmDevice433Info.setId(cursor.isNull(offset) ? null : Long.valueOf(cursor.getLong(offset)));
        alarmDevice433Info.setSn(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        alarmDevice433Info.setNickName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        alarmDevice433Info.setEnablemd(cursor.getInt(offset + 3));
        alarmDevice433Info.setBid(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // The condition is negated compared with the lines above but gives the same result: null
        // for a NULL cell, otherwise the text.
        alarmDevice433Info.setUsername(!cursor.isNull(offset + 5) ? cursor.getString(offset + 5) : null);
    }

    @Override
    public void readEntity(Cursor cursor, Object entity, int offset) {
        readEntity(cursor, (AlarmDevice433Info) entity, offset);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null rather than 0 when _id is NULL, so a missing key stays distinguishable.
        if (cursor.isNull(offset)) {
            return null;
        }
        return Long.valueOf(cursor.getLong(offset));
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Reports that entities can be changed in place, which the in-place readEntity and
        // assignKey both rely on.
        return true;
    }

    public TabAlarmDevice433InfoDao(DaoConfig daoConfig, DoorbellDaoSession doorbellDaoSession) {
        super(daoConfig, doorbellDaoSession);
    }

    public static void createTable(Database database, boolean ifNotExists) {
        // Only ENABLEMD is declared NOT NULL; the four TEXT columns accept NULL. ifNotExists true
        // adds IF NOT EXISTS, so the call does not fail when the table exists.
        database.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"TAB_ALARM_DEVICE433_INFO\" (\"_id\" INTEGER PRIMARY KEY ,\"SN\" TEXT,\"NICK_NAME\" TEXT,\"ENABLEMD\" INTEGER NOT NULL ,\"BID\" TEXT,\"USERNAME\" TEXT);");
    }

    protected final void bindEntityToStatement(SQLiteStatement sQLiteStatement, AlarmDevice433Info alarmDevice433Info) {
        // Clearing resets all parameters to NULL, so a skipped null string is stored as NULL
        // rather than as a leftover value from an earlier use of the statement.
        sQLiteStatement.clearBindings();
        Long id = alarmDevice433Info.getId();
        // A null id leaves _id NULL, letting SQLite assign the rowid that assignKey then writes
        // back.
        if (id != null) {
            sQLiteStatement.bindLong(1, id.longValue());
        }
        String sn = alarmDevice433Info.getSn();
        if (sn != null) {
            sQLiteStatement.bindString(2, sn);
        }
        String nickName = alarmDevice433Info.getNickName();
        if (nickName != null) {
            sQLiteStatement.bindString(3, nickName);
        }
        // The primitive int is always bound because ENABLEMD cannot hold NULL.
        sQLiteStatement.bindLong(4, (long) alarmDevice433Info.getEnablemd());
        String bid = alarmDevice433Info.getBid();
        if (bid != null) {
            sQLiteStatement.bindString(5, bid);
        }
        String username = alarmDevice433Info.getUsername();
        if (username != null) {
            sQLiteStatement.bindString(6, username);
        }
    }

    /**
     * Mirrors bindEntityToStatement for greenDAO's DatabaseStatement wrapper, with the same
     * indexes; the two must change together.
     */
    protected final void bindEntityToDatabaseStatement(DatabaseStatement databaseStatement, AlarmDevice433Info alarmDevice433Info) {
        databaseStatement.clearBindings();
        Long id = alarmDevice433Info.getId();
        if (id != null) {
            databaseStatement.bindLong(1, id.longValue());
        }
        String sn = alarmDevice433Info.getSn();
        if (sn != null) {
            databaseStatement.bindString(2, sn);
        }
        String nickName = alarmDevice433Info.getNickName();
        if (nickName != null) {
            databaseStatement.bindString(3, nickName);
        }
        databaseStatement.bindLong(4, (long) alarmDevice433Info.getEnablemd());
        String bid = alarmDevice433Info.getBid();
        if (bid != null) {
            databaseStatement.bindString(5, bid);
        }
        String username = alarmDevice433Info.getUsername();
        if (username != null) {
            databaseStatement.bindString(6, username);
        }
    }

    public Long extractKey(AlarmDevice433Info alarmDevice433Info) {
        if (alarmDevice433Info != null) {
            return alarmDevice433Info.getId();
        }
        return null;
    }

    /**
     * Stores the rowid returned by the insert as the entity's id and returns it boxed, e.g. rowId
     * 3 gives id 3L.
     */
    protected final Long assignKey(AlarmDevice433Info alarmDevice433Info, long rowId) {
        alarmDevice433Info.setId(rowId);
        return Long.valueOf(rowId);
    }

    /**
     * Has no null check, unlike extractKey, so the entity must be non-null; a null id means not
     * yet inserted.
     */
    public boolean isKeySet(AlarmDevice433Info alarmDevice433Info) {
        return alarmDevice433Info.getId() != null;
    }
}

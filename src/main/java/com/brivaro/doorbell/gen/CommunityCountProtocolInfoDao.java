/*
 * Maps CommunityCountInfo entities to and from the COMMUNITY_COUNT_PROTOCOL_INFO table through
 * greenDAO's AbstractDao. The base class calls the Object-typed overrides, and each casts the
 * entity and forwards to a typed helper: bindValues fills insert or update statements, readEntity
 * builds or refills an entity from a cursor row, and the key methods read or set _id. The six
 * columns keep one fixed order: id, userName, reserveStr, reserveInt, isAgree, count. The Property
 * ordinals, the CREATE TABLE text, the cursor offsets and the 1-based bind indexes all share that
 * order, so a change to it must touch all four.
 */
package com.brivaro.doorbell.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.brivaro.doorbell.entity.CommunityCountInfo;

import doorbell.database.session.DoorbellDaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class CommunityCountProtocolInfoDao extends AbstractDao {
    public static final String TABLENAME = "COMMUNITY_COUNT_PROTOCOL_INFO";

    /**
     * The first Property argument is the column position, not the listing order: Count has ordinal
     * 5, so it is read at offset + 5 and bound at index 6.
     */
    public static class Properties {
        public static final Property Count = new Property(5, Integer.TYPE, "count", false, "COUNT");
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property IsAgree = new Property(4, Boolean.TYPE, "isAgree", false, "IS_AGREE");
        public static final Property ReserveInt = new Property(3, Integer.TYPE, "reserveInt", false, "RESERVE_INT");
        public static final Property ReserveStr = new Property(2, String.class, "reserveStr", false, "RESERVE_STR");
        public static final Property UserName = new Property(1, String.class, "userName", false, "USER_NAME");
    }

    @Override
    public Object getKey(Object entity) {
        return extractKey((CommunityCountInfo) entity);
    }

    @Override
    public boolean hasKey(Object entity) {
        return isKeySet((CommunityCountInfo) entity);
    }

    @Override
    protected Object updateKeyAfterInsert(Object entity, long rowId) {
        return assignKey((CommunityCountInfo) entity, rowId);
    }

    @Override
    protected void bindValues(SQLiteStatement sQLiteStatement, Object entity) {
        bindEntityToStatement(sQLiteStatement, (CommunityCountInfo) entity);
    }

    @Override
    protected void bindValues(DatabaseStatement databaseStatement, Object entity) {
        bindEntityToDatabaseStatement(databaseStatement, (CommunityCountInfo) entity);
    }

    @Override
    public CommunityCountInfo readEntity(Cursor cursor, int offset) {
        // Reads the six columns in table order and passes them to the constructor in that same
        // order. Nullable TEXT columns and _id become null when the cell is NULL. IS_AGREE is
        // stored as 1 or 0 and becomes true for any non-zero value.
        return new CommunityCountInfo(cursor.isNull(offset) ? null : Long.valueOf(cursor.getLong(offset)), cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), cursor.getInt(offset + 3), cursor.getShort(offset + 4) != 0, cursor.getInt(offset + 5));
    }

    /**
     * Refills an existing entity from the row instead of allocating a new one, using the same
     * offsets as the constructor path above.
     */
    public void readEntity(Cursor cursor, CommunityCountInfo communityCountInfo, int offset) {
        communityCountInfo.setId(cursor.isNull(offset) ? null : Long.valueOf(cursor.getLong(offset)));
        communityCountInfo.setUserName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        communityCountInfo.setReserveStr(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        communityCountInfo.setReserveInt(cursor.getInt(offset + 3));
        communityCountInfo.setAgree(cursor.getShort(offset + 4) != 0);
        communityCountInfo.setCount(cursor.getInt(offset + 5));
    }

    @Override
    public void readEntity(Cursor cursor, Object entity, int offset) {
        readEntity(cursor, (CommunityCountInfo) entity, offset);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL _id means the row has no key, so null is returned rather than 0.
        if (cursor.isNull(offset)) {
            return null;
        }
        return Long.valueOf(cursor.getLong(offset));
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    public CommunityCountProtocolInfoDao(DaoConfig daoConfig, DoorbellDaoSession doorbellDaoSession) {
        super(daoConfig, doorbellDaoSession);
    }

    /**
     * With ifNotExists true the statement gains IF NOT EXISTS, so it does not fail when the table
     * already exists. An _id declared INTEGER PRIMARY KEY aliases SQLite's rowid.
     */
    public static void createTable(Database database, boolean ifNotExists) {
        database.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"COMMUNITY_COUNT_PROTOCOL_INFO\" (\"_id\" INTEGER PRIMARY KEY ,\"USER_NAME\" TEXT,\"RESERVE_STR\" TEXT,\"RESERVE_INT\" INTEGER NOT NULL ,\"IS_AGREE\" INTEGER NOT NULL ,\"COUNT\" INTEGER NOT NULL );");
    }

    protected final void bindEntityToStatement(SQLiteStatement sQLiteStatement, CommunityCountInfo communityCountInfo) {
        // Clearing first resets every parameter to NULL. A null field skipped below is then stored
        // as NULL instead of keeping a value left from an earlier use of the same statement.
        sQLiteStatement.clearBindings();
        Long id = communityCountInfo.getId();
        // With no id, _id stays NULL and SQLite assigns a new rowid, which assignKey later writes
        // back into the entity.
        if (id != null) {
            sQLiteStatement.bindLong(1, id.longValue());
        }
        String userName = communityCountInfo.getUserName();
        if (userName != null) {
            sQLiteStatement.bindString(2, userName);
        }
        String reserveStr = communityCountInfo.getReserveStr();
        if (reserveStr != null) {
            sQLiteStatement.bindString(3, reserveStr);
        }
        sQLiteStatement.bindLong(4, (long) communityCountInfo.getReserveInt());
        sQLiteStatement.bindLong(5, communityCountInfo.isAgree() ? 1 : 0);
        sQLiteStatement.bindLong(6, (long) communityCountInfo.getCount());
    }

    protected final void bindEntityToDatabaseStatement(DatabaseStatement databaseStatement, CommunityCountInfo communityCountInfo) {
        // Binds the same values in the same order as bindEntityToStatement, but to greenDAO's
        // DatabaseStatement wrapper; the two methods must stay in step.
        databaseStatement.clearBindings();
        Long id = communityCountInfo.getId();
        if (id != null) {
            databaseStatement.bindLong(1, id.longValue());
        }
        String userName = communityCountInfo.getUserName();
        if (userName != null) {
            databaseStatement.bindString(2, userName);
        }
        String reserveStr = communityCountInfo.getReserveStr();
        if (reserveStr != null) {
            databaseStatement.bindString(3, reserveStr);
        }
        databaseStatement.bindLong(4, (long) communityCountInfo.getReserveInt());
        databaseStatement.bindLong(5, communityCountInfo.isAgree() ? 1 : 0);
        databaseStatement.bindLong(6, (long) communityCountInfo.getCount());
    }

    public Long extractKey(CommunityCountInfo communityCountInfo) {
        if (communityCountInfo != null) {
            return communityCountInfo.getId();
        }
        return null;
    }

    /**
     * Receives the rowid after an insert, stores it as the entity's id and returns it boxed, e.g.
     * rowId 42 sets id to 42L and returns 42L.
     */
    protected final Long assignKey(CommunityCountInfo communityCountInfo, long rowId) {
        communityCountInfo.setId(rowId);
        return Long.valueOf(rowId);
    }

    /**
     * Unlike extractKey there is no null check, so the entity must not be null; an id of null
     * counts as not yet inserted.
     */
    public boolean isKeySet(CommunityCountInfo communityCountInfo) {
        return communityCountInfo.getId() != null;
    }
}

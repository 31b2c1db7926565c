/*
 * Maps AdverThemeInfo entities to and from the 17-column TAB_ADVER_THEME_INFO table for greenDAO's
 * AbstractDao. The base class calls the Object-typed overrides, which cast and delegate to typed
 * helpers. bindValues copies entity fields into an insert or update statement, readEntity builds a
 * new entity or refills an existing one from a cursor row, and readKey, extractKey, assignKey and
 * isKeySet handle the _id key. Every path relies on one column order, from _id at position 0 to
 * THEME_NOT_NEED_UPDATES at position 16. The Property ordinals, the CREATE TABLE column list, the
 * cursor offsets and the 1-based bind indexes all follow it, so adding or moving a column means
 * editing all of them together.
 */
package com.brivaro.doorbell.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import app.data.entity.AdverThemeInfo;

import doorbell.database.session.DoorbellDaoSession;

public class TabAdverThemeInfoDao extends AbstractDao {
    public static final String TABLENAME = "TAB_ADVER_THEME_INFO";

    /**
     * Properties are listed by name, but the first argument gives the column position. For
     * example, AdverThemePlaytime has ordinal 9, so it is the tenth column, is read at offset + 9
     * and is bound at index 10.
     */
    public static class Properties {
        public static final Property AdverThemeComment = new Property(4, String.class, "adverThemeComment", false, "ADVER_THEME_COMMENT");
        public static final Property AdverThemeDetail = new Property(3, String.class, "adverThemeDetail", false, "ADVER_THEME_DETAIL");
        public static final Property AdverThemeEndTime = new Property(13, String.class, "adverThemeEndTime", false, "ADVER_THEME_END_TIME");
        public static final Property AdverThemeId = new Property(1, Integer.TYPE, "adverThemeId", false, "ADVER_THEME_ID");
        public static final Property AdverThemeName = new Property(5, String.class, "adverThemeName", false, "ADVER_THEME_NAME");
        public static final Property AdverThemeNameTwo = new Property(7, String.class, "adverThemeNameTwo", false, "ADVER_THEME_NAME_TWO");
        public static final Property AdverThemePhotoPath = new Property(11, String.class, "adverThemePhotoPath", false, "ADVER_THEME_PHOTO_PATH");
        public static final Property AdverThemePlaytime = new Property(9, Integer.TYPE, "adverThemePlaytime", false, "ADVER_THEME_PLAYTIME");
        public static final Property AdverThemeSkinPath = new Property(15, String.class, "adverThemeSkinPath", false, "ADVER_THEME_SKIN_PATH");
        public static final Property AdverThemeStartTime = new Property(12, String.class, "adverThemeStartTime", false, "ADVER_THEME_START_TIME");
        public static final Property AdverThemeType = new Property(14, Integer.TYPE, "adverThemeType", false, "ADVER_THEME_TYPE");
        public static final Property AdverThemeUrl = new Property(6, String.class, "adverThemeUrl", false, "ADVER_THEME_URL");
        public static final Property AdverThemeUrlTwo = new Property(8, String.class, "adverThemeUrlTwo", false, "ADVER_THEME_URL_TWO");
        public static final Property AdverThemeVersion = new Property(10, Integer.TYPE, "adverThemeVersion", false, "ADVER_THEME_VERSION");
        public static final Property BannerUrls = new Property(2, String.class, "bannerUrls", false, "BANNER_URLS");
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property ThemeNotNeedUpdates = new Property(16, Boolean.TYPE, "themeNotNeedUpdates", false, "THEME_NOT_NEED_UPDATES");
    }

    @Override
    public Object getKey(Object entity) {
        return extractKey((AdverThemeInfo) entity);
    }

    @Override
    public boolean hasKey(Object entity) {
        return isKeySet((AdverThemeInfo) entity);
    }

    @Override
    protected Object updateKeyAfterInsert(Object entity, long rowId) {
        return assignKey((AdverThemeInfo) entity, rowId);
    }

    @Override
    protected void bindValues(SQLiteStatement sQLiteStatement, Object entity) {
        bindEntityToStatement(sQLiteStatement, (AdverThemeInfo) entity);
    }

    @Override
    protected void bindValues(DatabaseStatement databaseStatement, Object entity) {
        bindEntityToDatabaseStatement(databaseStatement, (AdverThemeInfo) entity);
    }

    @Override
    public AdverThemeInfo readEntity(Cursor cursor, int offset) {
        // Reads all 17 columns in table order and hands them to the constructor in that order.
        // Each nullable TEXT column and _id is turned into null when the cell is NULL. The INTEGER
        // NOT NULL columns are read with getInt directly. THEME_NOT_NEED_UPDATES, stored as 1 or
        // 0, becomes true for any non-zero value.
        return new AdverThemeInfo(cursor.isNull(offset + 0) ? null : Long.valueOf(cursor.getLong(offset + 0)), cursor.getInt(offset + 1), cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), cursor.getInt(offset + 9), cursor.getInt(offset + 10), cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), cursor.getInt(offset + 14), cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), cursor.getShort(offset + 16) != 0);
    }

    /**
     * Overwrites every field of an existing entity from the row, using the same offsets as the
     * constructor path. A caller can reuse one object, but all earlier field values are replaced.
     */
    public void readEntity(Cursor cursor, AdverThemeInfo adverThemeInfo, int offset) {
        // Holds the flag as 0 or 1 until it is turned into a boolean at the end. The result
        // matches the constructor path, where any non-zero stored value means true.
        int notNeedUpdates = 0;
        adverThemeInfo.setId(cursor.isNull(offset + 0) ? null : Long.valueOf(cursor.getLong(offset + 0)));
        adverThemeInfo.setAdverThemeId(cursor.getInt(offset + 1));
        adverThemeInfo.setBannerUrls(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        adverThemeInfo.setAdverThemeDetail(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        adverThemeInfo.setAdverThemeComment(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        adverThemeInfo.setAdverThemeName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        adverThemeInfo.setAdverThemeUrl(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        adverThemeInfo.setAdverThemeNameTwo(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        adverThemeInfo.setAdverThemeUrlTwo(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        adverThemeInfo.setAdverThemePlaytime(cursor.getInt(offset + 9));
        adverThemeInfo.setAdverThemeVersion(cursor.getInt(offset + 10));
        adverThemeInfo.setAdverThemePhotoPath(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        adverThemeInfo.setAdverThemeStartTime(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        adverThemeInfo.setAdverThemeEndTime(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        adverThemeInfo.setAdverThemeType(cursor.getInt(offset + 14));
        // The condition is written negated compared with the lines above, but the effect is the
        // same: a NULL cell gives null, otherwise the text.
        adverThemeInfo.setAdverThemeSkinPath(!cursor.isNull(offset + 15) ? cursor.getString(offset + 15) : null);
        if (cursor.getShort(offset + 16) != 0) {
            notNeedUpdates = 1;
        }
        adverThemeInfo.setThemeNotNeedUpdates(notNeedUpdates != 0);
    }

    @Override
    public void readEntity(Cursor cursor, Object entity, int offset) {
        readEntity(cursor, (AdverThemeInfo) entity, offset);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL _id yields null rather than 0, so a missing key is never mistaken for row 0.
        if (cursor.isNull(offset + 0)) {
            return null;
        }
        return Long.valueOf(cursor.getLong(offset + 0));
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Reports that entities can be changed in place, which both the in-place readEntity and
        // assignKey rely on.
        return true;
    }

    public TabAdverThemeInfoDao(DaoConfig daoConfig, DoorbellDaoSession doorbellDaoSession) {
        super(daoConfig, doorbellDaoSession);
    }

    public static void createTable(Database database, boolean ifNotExists) {
        // The table has six INTEGER NOT NULL columns: ADVER_THEME_ID, PLAYTIME, VERSION, TYPE,
        // THEME_NOT_NEED_UPDATES and _id as INTEGER PRIMARY KEY, which aliases SQLite's rowid. All
        // TEXT columns accept NULL. Passing ifNotExists true adds IF NOT EXISTS, so the call does
        // not fail when the table is already there.
        database.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"TAB_ADVER_THEME_INFO\" (\"_id\" INTEGER PRIMARY KEY ,\"ADVER_THEME_ID\" INTEGER NOT NULL ,\"BANNER_URLS\" TEXT,\"ADVER_THEME_DETAIL\" TEXT,\"ADVER_THEME_COMMENT\" TEXT,\"ADVER_THEME_NAME\" TEXT,\"ADVER_THEME_URL\" TEXT,\"ADVER_THEME_NAME_TWO\" TEXT,\"ADVER_THEME_URL_TWO\" TEXT,\"ADVER_THEME_PLAYTIME\" INTEGER NOT NULL ,\"ADVER_THEME_VERSION\" INTEGER NOT NULL ,\"ADVER_THEME_PHOTO_PATH\" TEXT,\"ADVER_THEME_START_TIME\" TEXT,\"ADVER_THEME_END_TIME\" TEXT,\"ADVER_THEME_TYPE\" INTEGER NOT NULL ,\"ADVER_THEME_SKIN_PATH\" TEXT,\"THEME_NOT_NEED_UPDATES\" INTEGER NOT NULL );");
    }

    protected final void bindEntityToStatement(SQLiteStatement sQLiteStatement, AdverThemeInfo adverThemeInfo) {
        // Resetting every parameter to NULL first matters because a null string field is simply
        // not bound below. Without this, a reused statement would write the previous entity's
        // value into that column.
        sQLiteStatement.clearBindings();
        Long id = adverThemeInfo.getId();
        // An entity with no id leaves _id NULL, so SQLite picks a new rowid on insert. assignKey
        // then stores it in the entity.
        if (id != null) {
            sQLiteStatement.bindLong(1, id.longValue());
        }
        // Primitive int fields are always bound, since their columns are NOT NULL and the value
        // cannot be null.
        sQLiteStatement.bindLong(2, (long) adverThemeInfo.getAdverThemeId());
        String bannerUrls = adverThemeInfo.getBannerUrls();
        if (bannerUrls != null) {
            sQLiteStatement.bindString(3, bannerUrls);
        }
        String adverThemeDetail = adverThemeInfo.getAdverThemeDetail();
        if (adverThemeDetail != null) {
            sQLiteStatement.bindString(4, adverThemeDetail);
        }
        String adverThemeComment = adverThemeInfo.getAdverThemeComment();
        if (adverThemeComment != null) {
            sQLiteStatement.bindString(5, adverThemeComment);
        }
        String adverThemeName = adverThemeInfo.getAdverThemeName();
        if (adverThemeName != null) {
            sQLiteStatement.bindString(6, adverThemeName);
        }
        String adverThemeUrl = adverThemeInfo.getAdverThemeUrl();
        if (adverThemeUrl != null) {
            sQLiteStatement.bindString(7, adverThemeUrl);
        }
        String adverThemeNameTwo = adverThemeInfo.getAdverThemeNameTwo();
        if (adverThemeNameTwo != null) {
            sQLiteStatement.bindString(8, adverThemeNameTwo);
        }
        String adverThemeUrlTwo = adverThemeInfo.getAdverThemeUrlTwo();
        if (adverThemeUrlTwo != null) {
            sQLiteStatement.bindString(9, adverThemeUrlTwo);
        }
        // Ordinals 9 and 10 map to bind indexes 10 and 11; each bind index is the Property ordinal
        // plus one.
        sQLiteStatement.bindLong(10, (long) adverThemeInfo.getAdverThemePlaytime());
        sQLiteStatement.bindLong(11, (long) adverThemeInfo.getAdverThemeVersion());
        String adverThemePhotoPath = adverThemeInfo.getAdverThemePhotoPath();
        if (adverThemePhotoPath != null) {
            sQLiteStatement.bindString(12, adverThemePhotoPath);
        }
        String adverThemeStartTime = adverThemeInfo.getAdverThemeStartTime();
        if (adverThemeStartTime != null) {
            sQLiteStatement.bindString(13, adverThemeStartTime);
        }
        String adverThemeEndTime = adverThemeInfo.getAdverThemeEndTime();
        if (adverThemeEndTime != null) {
            sQLiteStatement.bindString(14, adverThemeEndTime);
        }
        sQLiteStatement.bindLong(15, (long) adverThemeInfo.getAdverThemeType());
        String adverThemeSkinPath = adverThemeInfo.getAdverThemeSkinPath();
        if (adverThemeSkinPath != null) {
            sQLiteStatement.bindString(16, adverThemeSkinPath);
        }
        // The boolean is written as 1 or 0 into the INTEGER NOT NULL column at index 17, ordinal
        // 16.
        sQLiteStatement.bindLong(17, adverThemeInfo.getThemeNotNeedUpdates() ? 1 : 0);
    }

    protected final void bindEntityToDatabaseStatement(DatabaseStatement databaseStatement, AdverThemeInfo adverThemeInfo) {
        // Binds the same values to the same indexes as bindEntityToStatement, but through
        // greenDAO's DatabaseStatement wrapper. A change to one method must be repeated in the
        // other.
        databaseStatement.clearBindings();
        Long id = adverThemeInfo.getId();
        if (id != null) {
            databaseStatement.bindLong(1, id.longValue());
        }
        databaseStatement.bindLong(2, (long) adverThemeInfo.getAdverThemeId());
        String bannerUrls = adverThemeInfo.getBannerUrls();
        if (bannerUrls != null) {
            databaseStatement.bindString(3, bannerUrls);
        }
        String adverThemeDetail = adverThemeInfo.getAdverThemeDetail();
        if (adverThemeDetail != null) {
            databaseStatement.bindString(4, adverThemeDetail);
        }
        String adverThemeComment = adverThemeInfo.getAdverThemeComment();
        if (adverThemeComment != null) {
            databaseStatement.bindString(5, adverThemeComment);
        }
        String adverThemeName = adverThemeInfo.getAdverThemeName();
        if (adverThemeName != null) {
            databaseStatement.bindString(6, adverThemeName);
        }
        String adverThemeUrl = adverThemeInfo.getAdverThemeUrl();
        if (adverThemeUrl != null) {
            databaseStatement.bindString(7, adverThemeUrl);
        }
        String adverThemeNameTwo = adverThemeInfo.getAdverThemeNameTwo();
        if (adverThemeNameTwo != null) {
            databaseStatement.bindString(8, adverThemeNameTwo);
        }
        String adverThemeUrlTwo = adverThemeInfo.getAdverThemeUrlTwo();
        if (adverThemeUrlTwo != null) {
            databaseStatement.bindString(9, adverThemeUrlTwo);
        }
        databaseStatement.bindLong(10, (long) adverThemeInfo.getAdverThemePlaytime());
        databaseStatement.bindLong(11, (long) adverThemeInfo.getAdverThemeVersion());
        String adverThemePhotoPath = adverThemeInfo.getAdverThemePhotoPath();
        if (adverThemePhotoPath != null) {
            databaseStatement.bindString(12, adverThemePhotoPath);
        }
        String adverThemeStartTime = adverThemeInfo.getAdverThemeStartTime();
        if (adverThemeStartTime != null) {
            databaseStatement.bindString(13, adverThemeStartTime);
        }
        String adverThemeEndTime = adverThemeInfo.getAdverThemeEndTime();
        if (adverThemeEndTime != null) {
            databaseStatement.bindString(14, adverThemeEndTime);
        }
        databaseStatement.bindLong(15, (long) adverThemeInfo.getAdverThemeType());
        String adverThemeSkinPath = adverThemeInfo.getAdverThemeSkinPath();
        if (adverThemeSkinPath != null) {
            databaseStatement.bindString(16, adverThemeSkinPath);
        }
        databaseStatement.bindLong(17, adverThemeInfo.getThemeNotNeedUpdates() ? 1 : 0);
    }

    /**
     * Returns null both for a null entity and for an entity that has not been inserted yet.
     */
    public Long extractKey(AdverThemeInfo adverThemeInfo) {
        if (adverThemeInfo != null) {
            return adverThemeInfo.getId();
        }
        return null;
    }

    /**
     * Called with the rowid produced by an insert: sets it as the entity's id and returns it
     * boxed, e.g. rowId 7 gives id 7L.
     */
    protected final Long assignKey(AdverThemeInfo adverThemeInfo, long rowId) {
        adverThemeInfo.setId(rowId);
        return Long.valueOf(rowId);
    }

    /**
     * Dereferences the entity without a null check, so callers must pass a non-null entity. A null
     * id means the row has not been stored.
     */
    public boolean isKeySet(AdverThemeInfo adverThemeInfo) {
        return adverThemeInfo.getId() != null;
    }
}

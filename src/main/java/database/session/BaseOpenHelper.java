/*
 * An abstract greenDAO open helper pinned to DaoMaster.SCHEMA_VERSION; on a new database file it
 * creates every table, and onUpgrade is left to subclasses.
 */
package database.session;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;

import dao.DaoMaster;

/**
 * Opens the doorbell database at DaoMaster's schema version and creates every table on first
 * creation; subclasses bring the upgrade steps.
 */
public abstract class BaseOpenHelper extends DatabaseOpenHelper {

    public BaseOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory, DaoMaster.SCHEMA_VERSION);
    }

    @Override
    public void onCreate(Database db) {
        // False is enough because a new database file holds none of these tables yet.
        DaoMaster.createAllTables(db, false);
    }
}

/*
 * Holds one process-wide greenDAO stack: an OnlineOpenHelper, a DaoMaster on its writable
 * database, and a DoorbellDaoSession from that master. Each is built lazily on first request and
 * cached in static fields. initWithName should run before the getters, because the helper is built
 * from the stored context and name.
 */
package app.db2;

import android.content.Context;

import dao.DaoMaster;
import doorbell.database.session.DoorbellDaoSession;

import app.log.ToastLog;

public abstract class DatabaseManager {
    private static String dbName;
    private static Context appContext;
    private static DaoMaster daoMaster;
    private static DoorbellDaoSession daoSession;
    private static OnlineOpenHelper onlineHelper;

    public static DaoMaster getDaoMaster() {
        if (daoMaster == null) {
            daoMaster = new DaoMaster(getOnlineOpenHelper().getWritableDatabase());
        }
        return daoMaster;
    }

    public static DoorbellDaoSession getDaoSession() {
        if (daoSession == null) {
            if (daoMaster == null) {
                daoMaster = getDaoMaster();
            }
            daoSession = daoMaster.newSession();
        }
        return daoSession;
    }

    public static OnlineOpenHelper getOnlineOpenHelper() {
        ToastLog.logDebug("greenDAO", " getOnlineOpenHelper start...");
        if (onlineHelper == null) {
            ToastLog.logDebug("greenDAO", " getOnlineOpenHelper-->new start...");
            onlineHelper = new OnlineOpenHelper(appContext, dbName, null);
        }
        return onlineHelper;
    }

    public static void init(Context context) {
        initWithName(context, "brivaro_dingdong.db");
    }

    public static void initWithName(Context context, String databaseName) {
        if (context == null) {
            throw new IllegalArgumentException("context can't be null");
        }
        // The application context outlives any Activity passed in, so caching it statically does
        // not hold that Activity.
        appContext = context.getApplicationContext();
        dbName = databaseName;
        // Opens the writable database now, so creation or upgrade happens at init. A later call
        // with another name changes dbName but keeps the cached helper and master.
        getDaoMaster();
    }
}

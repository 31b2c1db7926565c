/*
 * Builds the greenDAO schema of the doorbell database in two matching lists: a static pass that
 * creates every table, and a constructor that registers every DAO class. The constructor hands the
 * Database wrapper and SCHEMA_VERSION to AbstractDaoMaster, which keeps the db and the
 * daoConfigMap that both newSession variants pass on to DoorbellDaoSession. BaseOpenHelper calls
 * createAllTables from onCreate, which Android runs only when the database file is new, so a
 * database that already exists does not pass through it. A new table therefore needs a createTable
 * call, a registerDaoClass call and an upgrade step.
 */
package dao;

import com.brivaro.doorbell.gen.CommunityCountProtocolInfoDao;
import com.brivaro.doorbell.gen.TabAdverThemeInfoDao;
import com.brivaro.doorbell.gen.TabAlarmDevice433InfoDao;
import com.brivaro.doorbell.gen.TabAlarmUnReadTagInfoDao;
import com.brivaro.doorbell.gen.TabBuddyInfoDao;
import com.brivaro.doorbell.gen.TabC03MessageInfoDao;
import com.brivaro.doorbell.gen.TabCustomMsgInfoDao;
import com.brivaro.doorbell.gen.TabDevCloudSetInfoDao;
import com.brivaro.doorbell.gen.TabDevVistorInfoDao;
import com.brivaro.doorbell.gen.TabDeviceAlarmSettingsDao;
import com.brivaro.doorbell.gen.TabDeviceDetailsInfoDao;
import com.brivaro.doorbell.gen.TabDevicePaidInfoDao;
import com.brivaro.doorbell.gen.TabDeviceVoiceParamsInfoDao;
import com.brivaro.doorbell.gen.TabE1ProAlarmMsgCountInfoDao;
import com.brivaro.doorbell.gen.TabE1ProAlarmMsgInfoDao;
import com.brivaro.doorbell.gen.TabE1ProDetailsInfoDao;
import com.brivaro.doorbell.gen.TabFaceGroupListInfoDao;
import com.brivaro.doorbell.gen.TabFavoritesInfoDao;
import com.brivaro.doorbell.gen.TabGetCommonObjectDataInfoDao;
import com.brivaro.doorbell.gen.TabIntegralLimitInfoDao;
import com.brivaro.doorbell.gen.TabIntegralLogInfoDao;
import com.brivaro.doorbell.gen.TabLeaveMsgInfoDao;
import com.brivaro.doorbell.gen.TabLoginUserInfoDao;
import com.brivaro.doorbell.gen.TabLowBatDevInfoDao;
import com.brivaro.doorbell.gen.TabM1DeviceDetailsInfoDao;
import com.brivaro.doorbell.gen.TabM1DeviceNetworkInfoDao;
import com.brivaro.doorbell.gen.TabMyFavoriteStatusInfoDao;
import com.brivaro.doorbell.gen.TabPersonalDataInfoDao;
import com.brivaro.doorbell.gen.TabPirMessageInfoDao;
import com.brivaro.doorbell.gen.TabR700DeviceDetailsInfoDao;
import com.brivaro.doorbell.gen.TabRobotLoginInfoDao;
import com.brivaro.doorbell.gen.TabSmartDevInfoDao;
import com.brivaro.doorbell.gen.TabSmartLockAlarmInfoDao;
import com.brivaro.doorbell.gen.TabSmartLockInfoDao;
import com.brivaro.doorbell.gen.TabSmartLockMessageInfoDao;
import com.brivaro.doorbell.gen.TabSmartLockMsgNicknameDao;
import com.brivaro.doorbell.gen.TabSocketTimingInfoDao;
import com.brivaro.doorbell.gen.TabSplitInfoDao;
import com.brivaro.doorbell.gen.TabUserAllDetialsInfoDao;
import com.brivaro.doorbell.gen.TabUserLoginSpDao;
import com.brivaro.doorbell.gen.TabVisitorRecordInfoDao;
import com.brivaro.doorbell.gen.UserServiceAllInfoDao;

import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

import doorbell.database.session.DoorbellDaoSession;

/**
 * Master of DAO (schema version 111): knows all DAOs of the doorbell database and opens sessions on it.
 */
public class DaoMaster extends AbstractDaoMaster {
    /** The version OnlineOpenHelper upgrades to, one past its last upgrade step. */
    public static final int SCHEMA_VERSION = 111;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // With ifNotExists true greenDAO emits CREATE TABLE IF NOT EXISTS, so tables already
        // present are left as they are; BaseOpenHelper passes false, where a table that already
        // exists makes its statement fail and aborts the remaining calls.
        TabAdverThemeInfoDao.createTable(db, ifNotExists);
        TabAlarmDevice433InfoDao.createTable(db, ifNotExists);
        TabAlarmUnReadTagInfoDao.createTable(db, ifNotExists);
        TabBuddyInfoDao.createTable(db, ifNotExists);
        TabC03MessageInfoDao.createTable(db, ifNotExists);
        TabCustomMsgInfoDao.createTable(db, ifNotExists);
        TabDevCloudSetInfoDao.createTable(db, ifNotExists);
        TabDevVistorInfoDao.createTable(db, ifNotExists);
        TabDeviceAlarmSettingsDao.createTable(db, ifNotExists);
        TabDeviceDetailsInfoDao.createTable(db, ifNotExists);
        TabDevicePaidInfoDao.createTable(db, ifNotExists);
        TabDeviceVoiceParamsInfoDao.createTable(db, ifNotExists);
        TabE1ProAlarmMsgCountInfoDao.createTable(db, ifNotExists);
        TabE1ProAlarmMsgInfoDao.createTable(db, ifNotExists);
        TabE1ProDetailsInfoDao.createTable(db, ifNotExists);
        TabFaceGroupListInfoDao.createTable(db, ifNotExists);
        TabFavoritesInfoDao.createTable(db, ifNotExists);
        TabGetCommonObjectDataInfoDao.createTable(db, ifNotExists);
        TabIntegralLimitInfoDao.createTable(db, ifNotExists);
        TabIntegralLogInfoDao.createTable(db, ifNotExists);
        TabLeaveMsgInfoDao.createTable(db, ifNotExists);
        TabLoginUserInfoDao.createTable(db, ifNotExists);
        TabLowBatDevInfoDao.createTable(db, ifNotExists);
        TabM1DeviceDetailsInfoDao.createTable(db, ifNotExists);
        TabM1DeviceNetworkInfoDao.createTable(db, ifNotExists);
        TabMyFavoriteStatusInfoDao.createTable(db, ifNotExists);
        TabPersonalDataInfoDao.createTable(db, ifNotExists);
        TabPirMessageInfoDao.createTable(db, ifNotExists);
        TabR700DeviceDetailsInfoDao.createTable(db, ifNotExists);
        TabRobotLoginInfoDao.createTable(db, ifNotExists);
        TabSmartDevInfoDao.createTable(db, ifNotExists);
        TabSmartLockAlarmInfoDao.createTable(db, ifNotExists);
        TabSmartLockInfoDao.createTable(db, ifNotExists);
        TabSmartLockMessageInfoDao.createTable(db, ifNotExists);
        TabSmartLockMsgNicknameDao.createTable(db, ifNotExists);
        TabSocketTimingInfoDao.createTable(db, ifNotExists);
        TabSplitInfoDao.createTable(db, ifNotExists);
        TabUserAllDetialsInfoDao.createTable(db, ifNotExists);
        TabUserLoginSpDao.createTable(db, ifNotExists);
        TabVisitorRecordInfoDao.createTable(db, ifNotExists);
        UserServiceAllInfoDao.createTable(db, ifNotExists);
        // Created last, after UserServiceAllInfoDao, outside the alphabetical order of the rest;
        // it is also registered last in the constructor, so the two lists stay in step.
        CommunityCountProtocolInfoDao.createTable(db, ifNotExists);
    }

    /**
     * Wraps a plain Android SQLiteDatabase in greenDAO's StandardDatabase and defers to the
     * Database constructor, so both paths register the same DAOs.
     */
    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        // The superclass stores db and the version first; each registerDaoClass call below then
        // builds a DaoConfig for its class against that db and puts it into daoConfigMap.
        super(db, SCHEMA_VERSION);
        // The cast to raw Class makes these classes fit registerDaoClass's generic parameter; the
        // unchecked warning it raises is expected, and the registration works as for the others.
        registerDaoClass((Class) TabAdverThemeInfoDao.class); // raw AbstractDao subclass
        registerDaoClass((Class) TabAlarmDevice433InfoDao.class); // raw AbstractDao subclass
        // Every DAO whose table createAllTables makes is registered here as well; a DAO left out
        // of this list has no entry in daoConfigMap for a session to use.
        registerDaoClass(TabAlarmUnReadTagInfoDao.class);
        registerDaoClass(TabBuddyInfoDao.class);
        registerDaoClass(TabC03MessageInfoDao.class);
        registerDaoClass(TabCustomMsgInfoDao.class);
        registerDaoClass(TabDevCloudSetInfoDao.class);
        registerDaoClass(TabDevVistorInfoDao.class);
        registerDaoClass(TabDeviceAlarmSettingsDao.class);
        registerDaoClass(TabDeviceDetailsInfoDao.class);
        registerDaoClass(TabDevicePaidInfoDao.class);
        registerDaoClass(TabDeviceVoiceParamsInfoDao.class);
        registerDaoClass(TabE1ProAlarmMsgCountInfoDao.class);
        registerDaoClass(TabE1ProAlarmMsgInfoDao.class);
        registerDaoClass(TabE1ProDetailsInfoDao.class);
        registerDaoClass(TabFaceGroupListInfoDao.class);
        registerDaoClass(TabFavoritesInfoDao.class);
        registerDaoClass(TabGetCommonObjectDataInfoDao.class);
        registerDaoClass(TabIntegralLimitInfoDao.class);
        registerDaoClass(TabIntegralLogInfoDao.class);
        registerDaoClass(TabLeaveMsgInfoDao.class);
        registerDaoClass(TabLoginUserInfoDao.class);
        registerDaoClass(TabLowBatDevInfoDao.class);
        registerDaoClass(TabM1DeviceDetailsInfoDao.class);
        registerDaoClass(TabM1DeviceNetworkInfoDao.class);
        registerDaoClass(TabMyFavoriteStatusInfoDao.class);
        registerDaoClass(TabPersonalDataInfoDao.class);
        registerDaoClass(TabPirMessageInfoDao.class);
        registerDaoClass(TabR700DeviceDetailsInfoDao.class);
        registerDaoClass(TabRobotLoginInfoDao.class);
        registerDaoClass(TabSmartDevInfoDao.class);
        registerDaoClass(TabSmartLockAlarmInfoDao.class);
        registerDaoClass(TabSmartLockInfoDao.class);
        registerDaoClass(TabSmartLockMessageInfoDao.class);
        registerDaoClass(TabSmartLockMsgNicknameDao.class);
        registerDaoClass(TabSocketTimingInfoDao.class);
        registerDaoClass(TabSplitInfoDao.class);
        registerDaoClass(TabUserAllDetialsInfoDao.class);
        registerDaoClass(TabUserLoginSpDao.class);
        registerDaoClass(TabVisitorRecordInfoDao.class);
        registerDaoClass(UserServiceAllInfoDao.class);
        // Registered last, matching its place at the end of createAllTables, and raw-cast like the
        // first two.
        registerDaoClass((Class) CommunityCountProtocolInfoDao.class); // raw AbstractDao subclass
    }

    /**
     * Uses IdentityScopeType.Session, so within one session two loads of the same key return the
     * same cached entity object.
     */
    public DoorbellDaoSession newSession() {
        return new DoorbellDaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    /**
     * Lets the caller pick the identity scope, e.g. IdentityScopeType.None to get a fresh object
     * on every load; every session gets the same daoConfigMap from this master.
     */
    public DoorbellDaoSession newSession(IdentityScopeType type) {
        return new DoorbellDaoSession(db, type, daoConfigMap);
    }
}

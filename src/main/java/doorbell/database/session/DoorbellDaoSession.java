/*
 * Builds and holds one greenDAO data-access object per table on a single database connection, and
 * hands each one out through a getter. The constructor takes a map of prepared per-DAO configs and
 * works in a fixed order. It clones each entry, gives the clone an identity scope of the requested
 * type, and builds the matching DAO from that clone. Last, it registers every DAO under an entity
 * class, so the session's generic entity methods can find it. All DAOs share the one Database
 * passed in and point back to this session. All setup happens in the constructor, and the final
 * fields are never reassigned.
 */
package doorbell.database.session;

import com.brivaro.doorbell.database.bean.TabBuddyInfo;
import com.brivaro.doorbell.database.bean.TabPersonalDataInfo;
import com.brivaro.doorbell.database.bean.TabSocketTimingInfo;
import com.brivaro.doorbell.entity.CommunityCountInfo;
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

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import app.data.entity.AdverThemeInfo;
import app.data.entity.AlarmDevice433Info;
import app.data.entity.DeviceDetailsInfo;
import app.data.entity.RobotLoginInfo;
import app.data.entity.AlarmUnReadTagInfo;
import app.data.entity.SmartDevInfo;
import app.data.entity.AlarmMessageInfo;
import app.data.entity.SmartLockAlarmInfo;
import app.data.entity.TabInfoBundle;
import app.data.entity.CustomMsgInfo;
import app.data.entity.SmartLockMessageInfo;
import app.data.entity.DevCloudSetInfo;
import app.data.entity.SmartLockMsgNickname;
import app.data.entity.DevVisitorInfo;
import app.data.entity.DeviceSettingInfo;
import app.data.entity.DeviceAlarmSettings;
import app.data.entity.DeviceDetailsInfo2;
import app.data.entity.UserAllDetailsInfo2;
import app.data.entity.LoginAccount;
import app.data.entity.DevicePaidInfo;
import app.data.entity.VisitorRecord;
import app.data.entity.DeviceVoiceParamsInfo;
import app.data.entity.UserServiceAllInfo;
import app.data.entity.E1ProAlarmMsgCountInfo;
import app.data.entity.AlarmMessage;
import app.data.entity.E1ProDetailsInfo;
import app.data.entity.FaceGroupListInfo;
import app.data.entity.FavoritesInfo;
import app.data.entity.CommonObjectDataInfo;
import app.data.entity.IntegralLimitInfo;
import app.data.entity.CreditsInfo;
import app.data.entity.SettingsInfo;
import app.data.entity.LoginUserInfo;
import app.data.entity.LowBatteryDevInfo;
import app.data.entity.DeviceDetailsInfo3;
import app.data.entity.DeviceNetworkInfo;
import app.data.entity.FavoriteStatusInfo;
import app.data.entity.PirMessageInfo;

/**
 * DAO session holding one DAO per table, each built from its own clone of the shared config.
 */
public class DoorbellDaoSession extends AbstractDaoSession {

    /**
     * One config per table, each a private clone taken in the constructor. Because they are
     * clones, the identity scope set on them belongs to this session alone and the entries in the
     * caller's map stay untouched. Several sessions can therefore be built from the same map
     * without sharing cached entities.
     */
    private final DaoConfig adverThemeInfoConfig;
    private final DaoConfig alarmDevice433InfoConfig;
    private final DaoConfig alarmUnReadTagInfoConfig;
    private final DaoConfig buddyInfoConfig;
    private final DaoConfig c03MessageInfoConfig;
    private final DaoConfig customMsgInfoConfig;
    private final DaoConfig devCloudSetInfoConfig;
    private final DaoConfig devVistorInfoConfig;
    private final DaoConfig deviceAlarmSettingsConfig;
    private final DaoConfig deviceDetailsInfoConfig;
    private final DaoConfig devicePaidInfoConfig;
    private final DaoConfig deviceVoiceParamsInfoConfig;
    private final DaoConfig e1ProAlarmMsgCountInfoConfig;
    private final DaoConfig e1ProAlarmMsgInfoConfig;
    private final DaoConfig e1ProDetailsInfoConfig;
    private final DaoConfig faceGroupListInfoConfig;
    private final DaoConfig favoritesInfoConfig;
    private final DaoConfig getCommonObjectDataInfoConfig;
    private final DaoConfig integralLimitInfoConfig;
    private final DaoConfig integralLogInfoConfig;
    private final DaoConfig leaveMsgInfoConfig;
    private final DaoConfig loginUserInfoConfig;
    private final DaoConfig lowBatDevInfoConfig;
    private final DaoConfig m1DeviceDetailsInfoConfig;
    private final DaoConfig m1DeviceNetworkInfoConfig;
    private final DaoConfig myFavoriteStatusInfoConfig;
    private final DaoConfig personalDataInfoConfig;
    private final DaoConfig pirMessageInfoConfig;
    private final DaoConfig r700DeviceDetailsInfoConfig;
    private final DaoConfig robotLoginInfoConfig;
    private final DaoConfig smartDevInfoConfig;
    private final DaoConfig smartLockAlarmInfoConfig;
    private final DaoConfig smartLockInfoConfig;
    private final DaoConfig smartLockMessageInfoConfig;
    private final DaoConfig smartLockMsgNicknameInfoConfig;
    private final DaoConfig socketTimingInfoConfig;
    private final DaoConfig splitInfoConfig;
    private final DaoConfig userAllDetialsInfoConfig;
    private final DaoConfig userLoginSpConfig;
    private final DaoConfig visitorRecordInfoConfig;
    private final DaoConfig userServiceAllInfoConfig;
    /**
     * Last config field; each config field pairs by name with a DAO field below and is only read
     * while those DAOs are constructed.
     */
    private final DaoConfig communityCountProtocolInfoConfig;

    /**
     * The DAOs built from the configs above, in matching pairs. Each is final and set exactly once
     * in the constructor, and the getters below hand out these same instances. Every caller of a
     * given session therefore works through one DAO per table and, with a caching scope, one
     * entity cache per table.
     */
    private final TabAdverThemeInfoDao adverThemeInfoDao;
    private final TabAlarmDevice433InfoDao alarmDevice433InfoDao;
    private final TabAlarmUnReadTagInfoDao alarmUnReadTagInfoDao;
    private final TabBuddyInfoDao buddyInfoDao;
    private final TabC03MessageInfoDao c03MessageInfoDao;
    private final TabCustomMsgInfoDao customMsgInfoDao;
    private final TabDevCloudSetInfoDao devCloudSetInfoDao;
    private final TabDevVistorInfoDao devVistorInfoDao;
    private final TabDeviceAlarmSettingsDao deviceAlarmSettingsDao;
    private final TabDeviceDetailsInfoDao deviceDetailsInfoDao;
    private final TabDevicePaidInfoDao devicePaidInfoDao;
    private final TabDeviceVoiceParamsInfoDao deviceVoiceParamsInfoDao;
    private final TabE1ProAlarmMsgCountInfoDao e1ProAlarmMsgCountInfoDao;
    private final TabE1ProAlarmMsgInfoDao e1ProAlarmMsgInfoDao;
    private final TabE1ProDetailsInfoDao e1ProDetailsInfoDao;
    private final TabFaceGroupListInfoDao faceGroupListInfoDao;
    private final TabFavoritesInfoDao favoritesInfoDao;
    private final TabGetCommonObjectDataInfoDao getCommonObjectDataInfoDao;
    private final TabIntegralLimitInfoDao integralLimitInfoDao;
    private final TabIntegralLogInfoDao integralLogInfoDao;
    private final TabLeaveMsgInfoDao leaveMsgInfoDao;
    private final TabLoginUserInfoDao loginUserInfoDao;
    private final TabLowBatDevInfoDao lowBatDevInfoDao;
    private final TabM1DeviceDetailsInfoDao m1DeviceDetailsInfoDao;
    private final TabM1DeviceNetworkInfoDao m1DeviceNetworkInfoDao;
    private final TabMyFavoriteStatusInfoDao myFavoriteStatusInfoDao;
    private final TabPersonalDataInfoDao personalDataInfoDao;
    private final TabPirMessageInfoDao pirMessageInfoDao;
    private final TabR700DeviceDetailsInfoDao r700DeviceDetailsInfoDao;
    private final TabRobotLoginInfoDao robotLoginInfoDao;
    private final TabSmartDevInfoDao smartDevInfoDao;
    private final TabSmartLockAlarmInfoDao smartLockAlarmInfoDao;
    private final TabSmartLockInfoDao smartLockInfoDao;
    private final TabSmartLockMessageInfoDao smartLockMessageInfoDao;
    private final TabSmartLockMsgNicknameDao smartLockMsgNicknameInfoDao;
    private final TabSocketTimingInfoDao socketTimingInfoDao;
    private final TabSplitInfoDao splitInfoDao;
    private final TabUserAllDetialsInfoDao userAllDetialsInfoDao;
    private final TabUserLoginSpDao userLoginSpDao;
    private final TabVisitorRecordInfoDao visitorRecordInfoDao;
    private final UserServiceAllInfoDao userServiceAllInfoDao;
    /**
     * This is the DAO that generic session calls on CommunityCountInfo objects reach, through the
     * last registration in the constructor.
     */
    private final CommunityCountProtocolInfoDao communityCountProtocolInfoDao;

    /**
     * The map must hold an entry for every DAO class read below; a missing key makes get return
     * null, and the clone call that follows throws NullPointerException, so no session is built.
     * The IdentityScopeType sets caching for all tables at once. With None, initIdentityScope
     * leaves each config without a scope, so every load builds a new entity object. With Session,
     * loads by the same key return the same cached instance for the life of this session.
     */
    public DoorbellDaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // Passes the database up to AbstractDaoSession, which keeps it for its transaction helpers
        // such as runInTx and for the generic entity operations. Java requires this call first,
        // before any DAO below is handed a reference to this session.
        super(db);

        // Each table takes the same two steps: clone the map's config, then init the clone's
        // identity scope. For example, with type Session and a table keyed by Long,
        // initIdentityScope installs a Long-keyed scope on the clone only. The entry in
        // daoConfigMap gets no scope from this call, so it can be cloned again for another
        // session.
        adverThemeInfoConfig = daoConfigMap.get(TabAdverThemeInfoDao.class).clone();
        adverThemeInfoConfig.initIdentityScope(type);

        alarmDevice433InfoConfig = daoConfigMap.get(TabAlarmDevice433InfoDao.class).clone();
        alarmDevice433InfoConfig.initIdentityScope(type);

        alarmUnReadTagInfoConfig = daoConfigMap.get(TabAlarmUnReadTagInfoDao.class).clone();
        alarmUnReadTagInfoConfig.initIdentityScope(type);

        // The lookup key here, as in every config step, is the DAO class (TabBuddyInfoDao), not
        // the entity class; the registration block further down keys by entity class instead.
        buddyInfoConfig = daoConfigMap.get(TabBuddyInfoDao.class).clone();
        buddyInfoConfig.initIdentityScope(type);

        c03MessageInfoConfig = daoConfigMap.get(TabC03MessageInfoDao.class).clone();
        c03MessageInfoConfig.initIdentityScope(type);

        customMsgInfoConfig = daoConfigMap.get(TabCustomMsgInfoDao.class).clone();
        customMsgInfoConfig.initIdentityScope(type);

        devCloudSetInfoConfig = daoConfigMap.get(TabDevCloudSetInfoDao.class).clone();
        devCloudSetInfoConfig.initIdentityScope(type);

        devVistorInfoConfig = daoConfigMap.get(TabDevVistorInfoDao.class).clone();
        devVistorInfoConfig.initIdentityScope(type);

        deviceAlarmSettingsConfig = daoConfigMap.get(TabDeviceAlarmSettingsDao.class).clone();
        deviceAlarmSettingsConfig.initIdentityScope(type);

        deviceDetailsInfoConfig = daoConfigMap.get(TabDeviceDetailsInfoDao.class).clone();
        deviceDetailsInfoConfig.initIdentityScope(type);

        devicePaidInfoConfig = daoConfigMap.get(TabDevicePaidInfoDao.class).clone();
        devicePaidInfoConfig.initIdentityScope(type);

        deviceVoiceParamsInfoConfig = daoConfigMap.get(TabDeviceVoiceParamsInfoDao.class).clone();
        deviceVoiceParamsInfoConfig.initIdentityScope(type);

        e1ProAlarmMsgCountInfoConfig = daoConfigMap.get(TabE1ProAlarmMsgCountInfoDao.class).clone();
        e1ProAlarmMsgCountInfoConfig.initIdentityScope(type);

        e1ProAlarmMsgInfoConfig = daoConfigMap.get(TabE1ProAlarmMsgInfoDao.class).clone();
        e1ProAlarmMsgInfoConfig.initIdentityScope(type);

        e1ProDetailsInfoConfig = daoConfigMap.get(TabE1ProDetailsInfoDao.class).clone();
        e1ProDetailsInfoConfig.initIdentityScope(type);

        faceGroupListInfoConfig = daoConfigMap.get(TabFaceGroupListInfoDao.class).clone();
        faceGroupListInfoConfig.initIdentityScope(type);

        favoritesInfoConfig = daoConfigMap.get(TabFavoritesInfoDao.class).clone();
        favoritesInfoConfig.initIdentityScope(type);

        getCommonObjectDataInfoConfig = daoConfigMap.get(TabGetCommonObjectDataInfoDao.class).clone();
        getCommonObjectDataInfoConfig.initIdentityScope(type);

        integralLimitInfoConfig = daoConfigMap.get(TabIntegralLimitInfoDao.class).clone();
        integralLimitInfoConfig.initIdentityScope(type);

        integralLogInfoConfig = daoConfigMap.get(TabIntegralLogInfoDao.class).clone();
        integralLogInfoConfig.initIdentityScope(type);

        leaveMsgInfoConfig = daoConfigMap.get(TabLeaveMsgInfoDao.class).clone();
        leaveMsgInfoConfig.initIdentityScope(type);

        loginUserInfoConfig = daoConfigMap.get(TabLoginUserInfoDao.class).clone();
        loginUserInfoConfig.initIdentityScope(type);

        lowBatDevInfoConfig = daoConfigMap.get(TabLowBatDevInfoDao.class).clone();
        lowBatDevInfoConfig.initIdentityScope(type);

        m1DeviceDetailsInfoConfig = daoConfigMap.get(TabM1DeviceDetailsInfoDao.class).clone();
        m1DeviceDetailsInfoConfig.initIdentityScope(type);

        m1DeviceNetworkInfoConfig = daoConfigMap.get(TabM1DeviceNetworkInfoDao.class).clone();
        m1DeviceNetworkInfoConfig.initIdentityScope(type);

        myFavoriteStatusInfoConfig = daoConfigMap.get(TabMyFavoriteStatusInfoDao.class).clone();
        myFavoriteStatusInfoConfig.initIdentityScope(type);

        // Same clone-then-scope pair; the order matters, because initIdentityScope acts on the
        // object it is called on, and the clone is the object kept in the field.
        personalDataInfoConfig = daoConfigMap.get(TabPersonalDataInfoDao.class).clone();
        personalDataInfoConfig.initIdentityScope(type);

        pirMessageInfoConfig = daoConfigMap.get(TabPirMessageInfoDao.class).clone();
        pirMessageInfoConfig.initIdentityScope(type);

        r700DeviceDetailsInfoConfig = daoConfigMap.get(TabR700DeviceDetailsInfoDao.class).clone();
        r700DeviceDetailsInfoConfig.initIdentityScope(type);

        robotLoginInfoConfig = daoConfigMap.get(TabRobotLoginInfoDao.class).clone();
        robotLoginInfoConfig.initIdentityScope(type);

        smartDevInfoConfig = daoConfigMap.get(TabSmartDevInfoDao.class).clone();
        smartDevInfoConfig.initIdentityScope(type);

        smartLockAlarmInfoConfig = daoConfigMap.get(TabSmartLockAlarmInfoDao.class).clone();
        smartLockAlarmInfoConfig.initIdentityScope(type);

        smartLockInfoConfig = daoConfigMap.get(TabSmartLockInfoDao.class).clone();
        smartLockInfoConfig.initIdentityScope(type);

        smartLockMessageInfoConfig = daoConfigMap.get(TabSmartLockMessageInfoDao.class).clone();
        smartLockMessageInfoConfig.initIdentityScope(type);

        smartLockMsgNicknameInfoConfig = daoConfigMap.get(TabSmartLockMsgNicknameDao.class).clone();
        smartLockMsgNicknameInfoConfig.initIdentityScope(type);

        socketTimingInfoConfig = daoConfigMap.get(TabSocketTimingInfoDao.class).clone();
        socketTimingInfoConfig.initIdentityScope(type);

        splitInfoConfig = daoConfigMap.get(TabSplitInfoDao.class).clone();
        splitInfoConfig.initIdentityScope(type);

        userAllDetialsInfoConfig = daoConfigMap.get(TabUserAllDetialsInfoDao.class).clone();
        userAllDetialsInfoConfig.initIdentityScope(type);

        userLoginSpConfig = daoConfigMap.get(TabUserLoginSpDao.class).clone();
        userLoginSpConfig.initIdentityScope(type);

        visitorRecordInfoConfig = daoConfigMap.get(TabVisitorRecordInfoDao.class).clone();
        visitorRecordInfoConfig.initIdentityScope(type);

        // UserServiceAllInfoDao and, next, CommunityCountProtocolInfoDao are looked up by class
        // names without the Tab prefix; the key must be exactly the class the config map was
        // filled with, or get returns null.
        userServiceAllInfoConfig = daoConfigMap.get(UserServiceAllInfoDao.class).clone();
        userServiceAllInfoConfig.initIdentityScope(type);

        // Last config step. Every config must be scoped before the constructions below, because
        // each DAO reads the identity scope from the config it receives when it is constructed.
        communityCountProtocolInfoConfig = daoConfigMap.get(CommunityCountProtocolInfoDao.class).clone();
        communityCountProtocolInfoConfig.initIdentityScope(type);

        // Each DAO gets its own scoped config plus this session. This block must run after every
        // initIdentityScope call above. A DAO built from a config that was not yet scoped would
        // not cache, even with type Session. Because the fields are final, it could not be rebuilt
        // later.
        adverThemeInfoDao = new TabAdverThemeInfoDao(adverThemeInfoConfig, this);
        alarmDevice433InfoDao = new TabAlarmDevice433InfoDao(alarmDevice433InfoConfig, this);
        alarmUnReadTagInfoDao = new TabAlarmUnReadTagInfoDao(alarmUnReadTagInfoConfig, this);
        buddyInfoDao = new TabBuddyInfoDao(buddyInfoConfig, this);
        c03MessageInfoDao = new TabC03MessageInfoDao(c03MessageInfoConfig, this);
        customMsgInfoDao = new TabCustomMsgInfoDao(customMsgInfoConfig, this);
        devCloudSetInfoDao = new TabDevCloudSetInfoDao(devCloudSetInfoConfig, this);
        devVistorInfoDao = new TabDevVistorInfoDao(devVistorInfoConfig, this);
        deviceAlarmSettingsDao = new TabDeviceAlarmSettingsDao(deviceAlarmSettingsConfig, this);
        deviceDetailsInfoDao = new TabDeviceDetailsInfoDao(deviceDetailsInfoConfig, this);
        devicePaidInfoDao = new TabDevicePaidInfoDao(devicePaidInfoConfig, this);
        deviceVoiceParamsInfoDao = new TabDeviceVoiceParamsInfoDao(deviceVoiceParamsInfoConfig, this);
        e1ProAlarmMsgCountInfoDao = new TabE1ProAlarmMsgCountInfoDao(e1ProAlarmMsgCountInfoConfig, this);
        e1ProAlarmMsgInfoDao = new TabE1ProAlarmMsgInfoDao(e1ProAlarmMsgInfoConfig, this);
        e1ProDetailsInfoDao = new TabE1ProDetailsInfoDao(e1ProDetailsInfoConfig, this);
        faceGroupListInfoDao = new TabFaceGroupListInfoDao(faceGroupListInfoConfig, this);
        favoritesInfoDao = new TabFavoritesInfoDao(favoritesInfoConfig, this);
        getCommonObjectDataInfoDao = new TabGetCommonObjectDataInfoDao(getCommonObjectDataInfoConfig, this);
        integralLimitInfoDao = new TabIntegralLimitInfoDao(integralLimitInfoConfig, this);
        integralLogInfoDao = new TabIntegralLogInfoDao(integralLogInfoConfig, this);
        leaveMsgInfoDao = new TabLeaveMsgInfoDao(leaveMsgInfoConfig, this);
        loginUserInfoDao = new TabLoginUserInfoDao(loginUserInfoConfig, this);
        lowBatDevInfoDao = new TabLowBatDevInfoDao(lowBatDevInfoConfig, this);
        m1DeviceDetailsInfoDao = new TabM1DeviceDetailsInfoDao(m1DeviceDetailsInfoConfig, this);
        m1DeviceNetworkInfoDao = new TabM1DeviceNetworkInfoDao(m1DeviceNetworkInfoConfig, this);
        myFavoriteStatusInfoDao = new TabMyFavoriteStatusInfoDao(myFavoriteStatusInfoConfig, this);
        // Built like the others, from its own clone; two DAOs never share a config object, so the
        // caches of different tables stay apart.
        personalDataInfoDao = new TabPersonalDataInfoDao(personalDataInfoConfig, this);
        pirMessageInfoDao = new TabPirMessageInfoDao(pirMessageInfoConfig, this);
        r700DeviceDetailsInfoDao = new TabR700DeviceDetailsInfoDao(r700DeviceDetailsInfoConfig, this);
        robotLoginInfoDao = new TabRobotLoginInfoDao(robotLoginInfoConfig, this);
        smartDevInfoDao = new TabSmartDevInfoDao(smartDevInfoConfig, this);
        smartLockAlarmInfoDao = new TabSmartLockAlarmInfoDao(smartLockAlarmInfoConfig, this);
        smartLockInfoDao = new TabSmartLockInfoDao(smartLockInfoConfig, this);
        smartLockMessageInfoDao = new TabSmartLockMessageInfoDao(smartLockMessageInfoConfig, this);
        smartLockMsgNicknameInfoDao = new TabSmartLockMsgNicknameDao(smartLockMsgNicknameInfoConfig, this);
        socketTimingInfoDao = new TabSocketTimingInfoDao(socketTimingInfoConfig, this);
        splitInfoDao = new TabSplitInfoDao(splitInfoConfig, this);
        userAllDetialsInfoDao = new TabUserAllDetialsInfoDao(userAllDetialsInfoConfig, this);
        userLoginSpDao = new TabUserLoginSpDao(userLoginSpConfig, this);
        visitorRecordInfoDao = new TabVisitorRecordInfoDao(visitorRecordInfoConfig, this);
        // These two DAOs lack the Tab prefix, like their config lookups, but are constructed in
        // exactly the same way.
        userServiceAllInfoDao = new UserServiceAllInfoDao(userServiceAllInfoConfig, this);
        communityCountProtocolInfoDao = new CommunityCountProtocolInfoDao(communityCountProtocolInfoConfig, this);

        // Maps entity classes to DAOs inside the base session. Generic calls such as
        // insert(entity) or load(entityClass, key) pick a table this way: they look up the
        // entity's class and delegate to the DAO found, and an unlisted class makes them fail with
        // a DaoException. registerDao is generic over the entity type, so the compiler accepts a
        // pair only when the DAO's entity type equals the key class.
        registerDao(AdverThemeInfo.class, adverThemeInfoDao);
        registerDao(AlarmDevice433Info.class, alarmDevice433InfoDao);
        registerDao(AlarmUnReadTagInfo.class, alarmUnReadTagInfoDao);
        registerDao(TabBuddyInfo.class, buddyInfoDao);
        // The key is the entity class the DAO stores rather than a class named after the DAO, so
        // generic calls on an AlarmMessageInfo are served by c03MessageInfoDao.
        registerDao(AlarmMessageInfo.class, c03MessageInfoDao);
        registerDao(CustomMsgInfo.class, customMsgInfoDao);
        registerDao(DevCloudSetInfo.class, devCloudSetInfoDao);
        registerDao(DevVisitorInfo.class, devVistorInfoDao);
        registerDao(DeviceAlarmSettings.class, deviceAlarmSettingsDao);
        registerDao(DeviceDetailsInfo2.class, deviceDetailsInfoDao);
        registerDao(DevicePaidInfo.class, devicePaidInfoDao);
        registerDao(DeviceVoiceParamsInfo.class, deviceVoiceParamsInfoDao);
        registerDao(E1ProAlarmMsgCountInfo.class, e1ProAlarmMsgCountInfoDao);
        // AlarmMessage objects resolve to e1ProAlarmMsgInfoDao; AlarmMessageInfo, nine lines up,
        // is a separate key with its own DAO, so the two are never mixed by the generic calls.
        registerDao(AlarmMessage.class, e1ProAlarmMsgInfoDao);
        registerDao(E1ProDetailsInfo.class, e1ProDetailsInfoDao);
        registerDao(FaceGroupListInfo.class, faceGroupListInfoDao);
        registerDao(FavoritesInfo.class, favoritesInfoDao);
        registerDao(CommonObjectDataInfo.class, getCommonObjectDataInfoDao);
        registerDao(IntegralLimitInfo.class, integralLimitInfoDao);
        // CreditsInfo resolves to integralLogInfoDao and, on the next line, SettingsInfo to
        // leaveMsgInfoDao. Both pairs compile only because those DAOs are typed for these entity
        // classes.
        registerDao(CreditsInfo.class, integralLogInfoDao);
        registerDao(SettingsInfo.class, leaveMsgInfoDao);
        registerDao(LoginUserInfo.class, loginUserInfoDao);
        registerDao(LowBatteryDevInfo.class, lowBatDevInfoDao);
        registerDao(DeviceDetailsInfo3.class, m1DeviceDetailsInfoDao);
        registerDao(DeviceNetworkInfo.class, m1DeviceNetworkInfoDao);
        registerDao(FavoriteStatusInfo.class, myFavoriteStatusInfoDao);
        registerDao(TabPersonalDataInfo.class, personalDataInfoDao);
        registerDao(PirMessageInfo.class, pirMessageInfoDao);
        // DeviceDetailsInfo resolves to r700DeviceDetailsInfoDao. DeviceDetailsInfo2 and
        // DeviceDetailsInfo3 above go to deviceDetailsInfoDao and m1DeviceDetailsInfoDao; the
        // three classes are distinct keys with distinct tables.
        registerDao(DeviceDetailsInfo.class, r700DeviceDetailsInfoDao);
        registerDao(RobotLoginInfo.class, robotLoginInfoDao);
        registerDao(SmartDevInfo.class, smartDevInfoDao);
        registerDao(SmartLockAlarmInfo.class, smartLockAlarmInfoDao);
        // TabInfoBundle objects are stored through smartLockInfoDao, the DAO the
        // getTabSmartLockInfoDao getter returns.
        registerDao(TabInfoBundle.class, smartLockInfoDao);
        registerDao(SmartLockMessageInfo.class, smartLockMessageInfoDao);
        registerDao(SmartLockMsgNickname.class, smartLockMsgNicknameInfoDao);
        registerDao(TabSocketTimingInfo.class, socketTimingInfoDao);
        // DeviceSettingInfo goes to splitInfoDao and, two lines on, LoginAccount goes to
        // userLoginSpDao.
        registerDao(DeviceSettingInfo.class, splitInfoDao);
        registerDao(UserAllDetailsInfo2.class, userAllDetialsInfoDao);
        registerDao(LoginAccount.class, userLoginSpDao);
        registerDao(VisitorRecord.class, visitorRecordInfoDao);
        registerDao(UserServiceAllInfo.class, userServiceAllInfoDao);
        // Last registration; once it runs, the constructor returns and the session is fully
        // usable. A DAO built above but left unregistered would still work through its getter, but
        // the generic entity-class calls could not reach it.
        registerDao(CommunityCountInfo.class, communityCountProtocolInfoDao);
    }

    /**
     * Getters return the final DAO built in the constructor: never a new instance, and never null
     * once construction has finished.
     */
    public CommunityCountProtocolInfoDao getCommunityCountProtocolInfoDao() {
        return communityCountProtocolInfoDao;
    }

    /**
     * The same instance that generic session calls on AlarmDevice433Info objects use, so both
     * paths share one identity scope.
     */
    public TabAlarmDevice433InfoDao getTabAlarmDevice433InfoDao() {
        return alarmDevice433InfoDao;
    }

    public TabAlarmUnReadTagInfoDao getTabAlarmUnReadTagInfoDao() {
        return alarmUnReadTagInfoDao;
    }

    public TabBuddyInfoDao getTabBuddyInfoDao() {
        return buddyInfoDao;
    }

    /**
     * Returns the DAO that the base session also uses for AlarmMessageInfo entities.
     */
    public TabC03MessageInfoDao getTabC03MessageInfoDao() {
        return c03MessageInfoDao;
    }

    public TabCustomMsgInfoDao getTabCustomMsgInfoDao() {
        return customMsgInfoDao;
    }

    public TabDevCloudSetInfoDao getTabDevCloudSetInfoDao() {
        return devCloudSetInfoDao;
    }

    public TabDevVistorInfoDao getTabDevVistorInfoDao() {
        return devVistorInfoDao;
    }

    public TabDeviceAlarmSettingsDao getTabDeviceAlarmSettingsDao() {
        return deviceAlarmSettingsDao;
    }

    /**
     * Returns the DAO registered for DeviceDetailsInfo2, not the one registered for the plain
     * DeviceDetailsInfo class.
     */
    public TabDeviceDetailsInfoDao getTabDeviceDetailsInfoDao() {
        return deviceDetailsInfoDao;
    }

    public TabDevicePaidInfoDao getTabDevicePaidInfoDao() {
        return devicePaidInfoDao;
    }

    public TabDeviceVoiceParamsInfoDao getTabDeviceVoiceParamsInfoDao() {
        return deviceVoiceParamsInfoDao;
    }

    public TabE1ProAlarmMsgCountInfoDao getTabE1ProAlarmMsgCountInfoDao() {
        return e1ProAlarmMsgCountInfoDao;
    }

    /**
     * Returns the DAO registered for AlarmMessage entities.
     */
    public TabE1ProAlarmMsgInfoDao getTabE1ProAlarmMsgInfoDao() {
        return e1ProAlarmMsgInfoDao;
    }

    public TabE1ProDetailsInfoDao getTabE1ProDetailsInfoDao() {
        return e1ProDetailsInfoDao;
    }

    public TabFaceGroupListInfoDao getTabFaceGroupListInfoDao() {
        return faceGroupListInfoDao;
    }

    public TabFavoritesInfoDao getTabFavoritesInfoDao() {
        return favoritesInfoDao;
    }

    public TabGetCommonObjectDataInfoDao getTabGetCommonObjectDataInfoDao() {
        return getCommonObjectDataInfoDao;
    }

    /**
     * Returns the DAO the base session uses for CreditsInfo entities.
     */
    public TabIntegralLogInfoDao getTabIntegralLogInfoDao() {
        return integralLogInfoDao;
    }

    /**
     * Returns the DAO the base session uses for SettingsInfo entities.
     */
    public TabLeaveMsgInfoDao getTabLeaveMsgInfoDao() {
        return leaveMsgInfoDao;
    }

    public TabLoginUserInfoDao getTabLoginUserInfoDao() {
        return loginUserInfoDao;
    }

    public TabLowBatDevInfoDao getTabLowBatDevInfoDao() {
        return lowBatDevInfoDao;
    }

    /**
     * Returns the DAO registered for DeviceDetailsInfo3.
     */
    public TabM1DeviceDetailsInfoDao getTabM1DeviceDetailsInfoDao() {
        return m1DeviceDetailsInfoDao;
    }

    public TabM1DeviceNetworkInfoDao getTabM1DeviceNetworkInfoDao() {
        return m1DeviceNetworkInfoDao;
    }

    public TabMyFavoriteStatusInfoDao getTabMyFavoriteStatusInfoDao() {
        return myFavoriteStatusInfoDao;
    }

    public TabPersonalDataInfoDao getTabPersonalDataInfoDao() {
        return personalDataInfoDao;
    }

    public TabPirMessageInfoDao getTabPirMessageInfoDao() {
        return pirMessageInfoDao;
    }

    /**
     * Returns the DAO registered for the plain DeviceDetailsInfo class.
     */
    public TabR700DeviceDetailsInfoDao getTabR700DeviceDetailsInfoDao() {
        return r700DeviceDetailsInfoDao;
    }

    public TabRobotLoginInfoDao getTabRobotLoginInfoDao() {
        return robotLoginInfoDao;
    }

    public TabSmartDevInfoDao getTabSmartDevInfoDao() {
        return smartDevInfoDao;
    }

    public TabSmartLockAlarmInfoDao getTabSmartLockAlarmInfoDao() {
        return smartLockAlarmInfoDao;
    }

    /**
     * Returns the DAO registered for TabInfoBundle entities.
     */
    public TabSmartLockInfoDao getTabSmartLockInfoDao() {
        return smartLockInfoDao;
    }

    public TabSmartLockMessageInfoDao getTabSmartLockMessageInfoDao() {
        return smartLockMessageInfoDao;
    }

    /**
     * The getter name lacks the Info found in the field name, but it returns that field, the one
     * TabSmartLockMsgNicknameDao built in the constructor.
     */
    public TabSmartLockMsgNicknameDao getTabSmartLockMsgNicknameDao() {
        return smartLockMsgNicknameInfoDao;
    }

    public TabSocketTimingInfoDao getTabSocketTimingInfoDao() {
        return socketTimingInfoDao;
    }

    /**
     * Returns the DAO registered for DeviceSettingInfo entities.
     */
    public TabSplitInfoDao getTabSplitInfoDao() {
        return splitInfoDao;
    }

    public TabUserAllDetialsInfoDao getTabUserAllDetialsInfoDao() {
        return userAllDetialsInfoDao;
    }

    /**
     * Returns the same DAO that generic session calls on LoginAccount objects reach.
     */
    public TabUserLoginSpDao getTabUserLoginSpDao() {
        return userLoginSpDao;
    }

    /**
     * Last getter; like the others it only returns the field. A caller holding this DAO shares its
     * identity scope with generic session calls on VisitorRecord objects.
     */
    public TabVisitorRecordInfoDao getTabVisitorRecordInfoDao() {
        return visitorRecordInfoDao;
    }


}

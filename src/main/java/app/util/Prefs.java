/*
 * Static getters and setters over two preference stores, each value filed under a fixed key
 * string. Every key except userName goes to a SecurePrefs instance, and userName goes to a
 * UserPrefs instance. ensureStore creates the needed store on first use from AppHolder's
 * application context, so no setup call is needed, but that context must be available before the
 * first access. Getters pass the default returned when a key is absent, and several boolean flags
 * default to true. A getter and its setter stay paired only because both use the same key string.
 */
package app.util;

import app.storage.SecurePrefs;
import app.storage.UserPrefs;

public abstract class Prefs {
    /**
     * Store for every key except userName, created by ensureStore(false).
     */
    private static SecurePrefs sharedPrefs = null;
    /**
     * Store for the userName key only, created by ensureStore(true).
     */
    private static UserPrefs encryptedPrefs = null;

    /**
     * Creates at most one store for each flag, on the first call that needs it; every later call
     * reuses it.
     */
    private static void ensureStore(boolean useEncrypted) {
        if (useEncrypted) {
            if (encryptedPrefs == null) {
                encryptedPrefs = new UserPrefs(AppHolder.getAppContext());
            }
        } else if (sharedPrefs == null) {
            sharedPrefs = new SecurePrefs(AppHolder.getAppContext());
        }
    }

    public static String getCurrentC03Bid() {
        ensureStore(false);
        // Empty string until setCurrentC03Bid writes a value.
        return sharedPrefs.getStringOr("current_c03_bid", "");
    }

    public static String getPushService() {
        ensureStore(false);
        // The default name applies until setPushService stores one.
        return sharedPrefs.getStringOr(
                "pushService", "jiguang"
        );
    }

    public static boolean isWhichUserLoginFlag() {
        ensureStore(false);
        return sharedPrefs.getBooleanOr("whichUserLoginFlag", false);
    }

    public static String getUserName() {
        ensureStore(true);
        // Read from the UserPrefs store, matching setUserName; the SecurePrefs store is not
        // consulted for this key.
        return encryptedPrefs.getStringOr("userName", "");
    }

    public static void setHmsToken(String hmsToken) {
        ensureStore(false);
        sharedPrefs.putString("hms_token", hmsToken);
    }

    public static void setDisconnected(boolean disconnected) {
        ensureStore(false);
        sharedPrefs.putBoolean("isDisconnected", disconnected);
    }

    public static void setAutoLoginUName(String username) {
        ensureStore(false);
        sharedPrefs.putString("autoLoginUName", username);
    }

    public static void setUserName(String displayName) {
        ensureStore(true);
        encryptedPrefs.putString("userName", displayName);
    }

    public static void setCurrentC03Bid(String bid) {
        ensureStore(false);
        sharedPrefs.putString("current_c03_bid", bid);
    }

    public static void setFormatDevTf(boolean support) {
        ensureStore(false);
        sharedPrefs.putBoolean("format_dev_tf", support);
    }

    public static void setFirstAccountTag(boolean support) {
        ensureStore(false);
        sharedPrefs.putBoolean("first_account_tag", support);
    }

    public static void setWhichUserLoginFlag(boolean support) {
        ensureStore(false);
        sharedPrefs.putBoolean("whichUserLoginFlag", support);
    }

    public static void setUserActiveLogOut(boolean active) {
        ensureStore(false);
        sharedPrefs.putBoolean("User_Active_Log_Out", active);
    }

    public static void setBindPhoneCheck(boolean check) {
        ensureStore(false);
        sharedPrefs.putBoolean("bind_phone_check", check);
    }

    public static void setCircleFriendsSupport(boolean support) {
        ensureStore(false);
        sharedPrefs.putBoolean("circle_friends_support", support);
    }

    public static void setPushService(String pushService) {
        ensureStore(false);
        sharedPrefs.putString("pushService", pushService);
    }

    public static void setRwPermissionApply(boolean apply) {
        ensureStore(false);
        sharedPrefs.putBoolean("r_w_permission_apply", apply);
    }

    public static void setCommunityShare(boolean share) {
        ensureStore(false);
        sharedPrefs.putBoolean("is_community_Share", share);
    }

    public static String getAutoLoginUName() {
        ensureStore(false);
        return sharedPrefs.getStringOr("autoLoginUName", "");
    }

    public static void setCnMainland(boolean mainland) {
        ensureStore(false);
        sharedPrefs.putBoolean("cn_mainland", mainland);
    }

    public static void setBadgerCount(int count) {
        ensureStore(false);
        // Stored as an int under badgerCount, the only int key in this class.
        sharedPrefs.putInt("badgerCount", count);
    }

    public static void setBindOperation(boolean bindOperation) {
        ensureStore(false);
        sharedPrefs.putBoolean("is_bind_operation", bindOperation);
    }

    public static boolean isRingEnterSettingBack() {
        ensureStore(false);
        // Pairs with setRingEnterSettingBack and defaults to false.
        return sharedPrefs.getBooleanOr("isRingEnterSettingBack", false);
    }

    public static boolean isAlarmShareSupport() {
        ensureStore(false);
        return sharedPrefs.getBooleanOr("is_support_alarm_share_community", false);
    }

    public static boolean isUserActiveLogOut() {
        ensureStore(false);
        // Defaults to true, so with nothing stored this reports an active logout until
        // setUserActiveLogOut(false) is called.
        return sharedPrefs.getBooleanOr("User_Active_Log_Out", true);
    }

    public static String getHmsToken() {
        ensureStore(false);
        return sharedPrefs.getStringOr("hms_token", "");
    }

    public static void setCreateOnce(boolean createOnce) {
        ensureStore(false);
        sharedPrefs.putBoolean("isCreateOnce", createOnce);
    }

    public static void setInitiativeDelDev(boolean delDev) {
        ensureStore(false);
        // The initiativeDelDev key is separate from isDelDev, which setDelDev writes.
        sharedPrefs.putBoolean("initiativeDelDev", delDev);
    }

    public static void setStrongTiePhonePage(boolean showPage) {
        ensureStore(false);
        sharedPrefs.putBoolean("strong_tie_phone_page", showPage);
    }

    public static boolean isRing() {
        ensureStore(false);
        // Pairs with setRing; false when nothing is stored.
        return sharedPrefs.getBooleanOr("isRing", false);
    }

    public static void setPhoneRegisSupport(boolean support) {
        ensureStore(false);
        sharedPrefs.putBoolean("phone_regis_support", support);
    }

    public static boolean isCircleFriendsSupport() {
        ensureStore(false);
        // Defaults to true when the key is absent.
        return sharedPrefs.getBooleanOr("circle_friends_support", true);
    }

    public static boolean isPhoneRegisSupport() {
        ensureStore(false);
        // Defaults to true when the key is absent.
        return sharedPrefs.getBooleanOr("phone_regis_support", true);
    }

    public static boolean isDisconnected() {
        ensureStore(false);
        return sharedPrefs.getBooleanOr("isDisconnected", false);
    }

    public static boolean isFirstAccountTag() {
        ensureStore(false);
        return sharedPrefs.getBooleanOr("first_account_tag", false);
    }

    public static void setNameType(String nameType) {
        ensureStore(false);
        // The key is spelled name_stype in both this setter and getNameType; changing either
        // spelling would strand stored values.
        sharedPrefs.putString("name_stype", nameType);
    }

    public static String getNameType() {
        ensureStore(false);
        // With nothing stored, this returns uname.
        return sharedPrefs.getStringOr("name_stype", "uname");
    }

    public static boolean isCommunityShare() {
        ensureStore(false);
        return sharedPrefs.getBooleanOr("is_community_Share", false);
    }

    public static boolean isFormatDevTf() {
        ensureStore(false);
        return sharedPrefs.getBooleanOr("format_dev_tf", false);
    }

    public static void setAlarmShareSupport(boolean support) {
        ensureStore(false);
        sharedPrefs.putBoolean("is_support_alarm_share_community", support);
    }

    public static boolean isBindOperation() {
        ensureStore(false);
        return sharedPrefs.getBooleanOr("is_bind_operation", false);
    }

    public static boolean isOpenWeixinPay() {
        ensureStore(false);
        // Defaults to true when the key is absent; this class only reads this key.
        return sharedPrefs.getBooleanOr("isOpenWeixinPay", true);
    }

    public static void setRingEnterSettingBack(boolean ring) {
        ensureStore(false);
        sharedPrefs.putBoolean("isRingEnterSettingBack", ring);
    }

    public static boolean isCnMainland() {
        ensureStore(false);
        // Defaults to true when the key is absent, so an unset region reads as mainland.
        return sharedPrefs.getBooleanOr("cn_mainland", true);
    }

    public static void setWifiBssid(String bssid) {
        ensureStore(false);
        // Stored under wifi_bssid as a plain string.
        sharedPrefs.putString("wifi_bssid", bssid);
    }

    public static void setRing(boolean ring) {
        ensureStore(false);
        sharedPrefs.putBoolean("isRing", ring);
    }

    public static boolean isBindPhoneCheck() {
        ensureStore(false);
        return sharedPrefs.getBooleanOr("bind_phone_check", false);
    }


    public static void setDelDev(boolean delDev) {
        ensureStore(false);
        // Writes isDelDev, a different key from the initiativeDelDev flag.
        sharedPrefs.putBoolean("isDelDev", delDev);
    }

    public static boolean isStrongTiePhonePage() {
        ensureStore(false);
        return sharedPrefs.getBooleanOr("strong_tie_phone_page", false);
    }

    public static void setVipServiceSupport(boolean b) {
        ensureStore(false);
        sharedPrefs.putBoolean("vip_service_support", b);
    }

    public static boolean isVipServiceSupport() {
        ensureStore(false);
        // Defaults to true when the key is absent.
        return sharedPrefs.getBooleanOr("vip_service_support", true);
    }

    public static void setPhoneBound(boolean bound) {
        ensureStore(false);
        sharedPrefs.putBoolean("phone_bound", bound);
    }

    public static void setUsernamePassport(boolean passport) {
        ensureStore(false);
        sharedPrefs.putBoolean("username_passport", passport);
    }

    public static boolean isAutoLogin() {
        ensureStore(false);
        // Pairs with setAutoLogin; false when nothing is stored.
        return sharedPrefs.getBooleanOr("auto_login", false);
    }

    public static void setAutoLogin(boolean autoLogin) {
        ensureStore(false);
        sharedPrefs.putBoolean("auto_login", autoLogin);
    }

    public static void setLoginPending(boolean pending) {
        ensureStore(false);
        // Stored under login_pending as a plain boolean.
        sharedPrefs.putBoolean("login_pending", pending);
    }

    public static void setRingFromPush(boolean fromPush) {
        ensureStore(false);
        sharedPrefs.putBoolean("ring_from_push", fromPush);
    }

    public static void setResetFlag(boolean reset) {
        ensureStore(false);
        // Stored under reset_flag as a plain boolean.
        sharedPrefs.putBoolean("reset_flag", reset);
    }
}

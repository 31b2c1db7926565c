/*
 * Declares the app's string keys and integer flag codes as compile-time constants, along with a
 * nested holder of tab resources. Most string keys carry their own name as the value, but some
 * (PT, SUBPROTOCOL, the ALARM_*_TIME keys) differ, so a sender and a reader must both refer to the
 * constant. The nested ConValue class keeps three arrays of equal length (three entries), where
 * the same index in each describes one tab: its icon selector, its label string and the activity
 * it opens.
 */
package com.brivaro.doorbell.config;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.activity.AboutMainActivity;
import com.brivaro.doorbell.ui.activity.DoorBellActivity;
import com.brivaro.doorbell.ui.activity.MyDeviceActivity;

/**
 * Holds only static members and is never instantiated in the code shown, so it carries no
 * per-instance state.
 */
public class Constant {

    public static final String LOGIN_RESULT = "loginResult";

    public static final String INCOMING_UID = "inComingUid";

    public static final String INCOMING_NICK = "inComingNick";

    public static final String INCOMING_FROM = "inComingFrom";

    public static final String INCOMING_DEVICE_BACKGROUND = "incomingDeviceBackGround";

    /**
     * The ENABLEMD flag is a 1/0 pair. The true value is 0x01 and the false value is 0x00, so a
     * check should compare against these constants rather than treat any nonzero value as true.
     */
    public static final int DEVICE_ENABLEMD_TRUE = 0x01;

    public static final int DEVICE_ENABLEMD_FALSE = 0x00;

    /**
     * The online status is another 1/0 pair of the same kind, with online as 0x01 and not online
     * as 0x00.
     */
    public static final int DEVICE_ISONLINE = 0x01;

    public static final int DEVICE_NOT_ONLINE = 0x00;

    public static final String CHANGE_WIFI_RESULT = "changeWifiResult";

    public static final String RENAMEBUDDY = "reNameBuddy";

    public static final String RENAMERESULT = "reNameResult";

    public static final String DELRESULT = "delresult";

    public static final String GETBUDDYS = "getBuddys";

    public final static String ONPREVIEW_FROM = "onPreviewFrom";

    public final static String ONPREVIEW_FID = "onPreviewFid";

    public final static String ONPREVIEW_PATH = "onPreviewPath";

    public static final String USERPRES_TOKEN = "userPres_token";

    public static final String AGAIN_LOGIN = "again_login";
    /**
     * The login state is a 1/0 pair in the same style. The login-user table's userIsLogined column
     * is an integer, so it can store these values directly.
     */
    public static final int USER_LOGINED = 0x01;

    public static final int USER_NOT_LOGINED = 0x00;

    /*
     * code pt aid
     */
    public static final int ROLE = 4;
    /**
     * CODE and AID use their own names as values. PT instead carries the literal platform value,
     * not a key name.
     */
    public static final String CODE = "code";
    public static final String PT = "android";
    public static final String AID = "aid";
    /*
     * 我的设备标签
     */
    public static final String MYDEVICE = "myDevice";
    /*
     * 设备详情标签
     */
    public static final String DOORBELL_DETAILS = "DoorBellDetails";
    /**
     * 主页面指定TAB跳转键值
     */
    public static final String MAIN_TAB_CURRENTTAB = "mainTabCurrentTab";
    /**
     * 更新
     */

    public static final String METHOD = "method";
    /**
     * These are message or extra keys whose values do not follow the naming pattern of the
     * constants around them, so use the constant and not the literal.
     */
    public static final String NEW_ALARMUINFO = "New_AlarmInfo";
    public static final String LOADING_DOORBELL = "LoadingDoorbell";
    /**
     * Each upgrade and log-upload request key has a matching result key formed by adding "_result"
     * to the request value. Renaming one side of a pair breaks the link between request and reply.
     */
    public static final String METHOD_UPGRADE = "method_upgrade";

    public static final String METHOD_UPGRADE_RESULT = "method_upgrade_result";

    public static final String METHOD_UPLOADLOG_CLIENT = "method_uploadlog_client";

    public static final String METHOD_UPLOADLOG_CLIENT_RESULT = "method_uploadlog_client_result";

    public static final String METHOD_UPLOAD_LOG_RESULT = "method_uploadlog_result";

    public static final String METHOD_UPLOADLOG_DONE = "method_uploadlog_done";

    public static final String PARAM = "param";
    public static final String VERSION_CODE = "versionCode";
    /**
     * The value "user" does not echo the constant name, unlike most keys here.
     */
    public static final String SUBPROTOCOL = "user";

    /********** 用户表属性 **************/
    /**
     * 用户ID
     */
    public static final String UID = "uid";
    /**
     * 用户名
     */
    public static final String USERPRES_USERNAME = "userName";
    /**
     * 密码
     */
    public static final String USERPRES_PASSWORD = "passWord";
    /**
     * 数据库中密码是否MD5保存状态
     */
    public static final int PASSWD_NOT_ISMD5 = 0x00;
    /**
     * Together with PASSWD_NOT_ISMD5 this forms a 1/0 pair. It fits the integer passIsMd5 column
     * that SqliteOpenHelper adds to the login-user table.
     */
    public static final int PASSWD_ISMD5 = 0x01;
    /**
     * 用户是否登录
     */
    public final static String IS_LOGINED = "isLogined";

    /* 推送消息来电,触发自动登录*/
    public final static String INCOMING_FLAG = "inComingFlag";
    /**
     * These three keys belong to the push-triggered login flow described above, alongside
     * INCOMING_FLAG.
     */
    public final static String INCOMING_SID = "inComingSid";
    public static final String LOGOUT_ADD_DEVICE = "logoutAddDevice";
    public final static String QUERY_ALARM_DEVSN = "queryAlarmDevsn";

    // change wifi ap so we know
    public final static String CHANGE_WIFI = "changeWifi";

    public final static String LOGIN = "login";
    /**
     * Tab index values used to select a tab position.
     */
    public static final int CURRENT_TAB_DEFAULT = 0;
    public static final int CURRENT_TAB_MYDEVICE = 1;
    public static final int CURRENT_TAB_ALARMINFO = 3;
    /**
     * The door-bell light is a 1/0 pair, which fits the integer db_light column of the
     * device-details table.
     */
    public static final int DEVICE_LIGHT_TRUE = 1;
    public static final int DEVICE_LIGHT_FALSE = 0;
    /**
     * 用户登录动作
     */
    public final static String AUTOMATIC_LOGON = "automaticLogon";
    /**
     * The call-terminated message key and its code key form a pair. The second carries the reason
     * for the first.
     */
    public static final String MSG_CALLTERMINATED = "msg_callTerminated";
    public static final String MSG_CALLTERMINATED_CODE = "msg_callTerminated_code";
    public static final String DEVICE_STATUS_REFRESH = "deviceStatusRefresh";
    public static final String DEVICE_DELETE_REFRESH = "deviceDeleteRefresh";
    public static final String WIFIAP_ACCOUNT = "Brivaro_Hotspot_R20_Test";
    public static final String WIFIAP_PWD = "E1h14R2w";
    public static final String RESULT_WIFI_CONFIG = "resultWifiConfig";
    public static final String GET_DEVICEINFO = "get_deviceinfo";
    public static final String GET_UNREAD_ALARM = "get_unread_alarm";
    public static final String GET_ALARMSETTING = "getAlarmSetting";
    public static final String SET_ALARMSETTING = "setAlarmSetting";
    public static final String SET_ALARMSTATUS = "setAlarmStatus";
    public static final String GET_ALARMRESULT = "getAlarmResult";
    /**
     * These literal values are spelled exactly as written. Any code matching on the raw string
     * must reproduce that spelling, so reference the constant.
     */
    public static final String DEVICE_ALARMSETTING_VALUES = "devAlarmSetttingValues";
    public static final String DEVICE_ALARMSETTING_VALUESFLAG = "devAlarmSetttingValuesFlag";
    public static final String DEVICE_NICK = "deviceNick";
    public static final String SET_ALARMSETTING_RESULT = "setAlarmSettingResult";
    /**
     * The four alarm-setting type codes 0 to 3 correspond by name to the sense_time,
     * sense_sensitivity, ringtone and volume columns of the device alarm settings table.
     */
    public static final int DEVICE_ALARMSETTING_TYPE_PIRTIME = 0;
    public static final int DEVICE_ALARMSETTING_TYPE_SENSITIVITY = 1;
    public static final int DEVICE_ALARMSETTING_TYPE_RINGING = 2;
    public static final int DEVICE_ALARMSETTING_TYPE_VOLUME = 3;
    public static final String LOW_POWER_LOW_MEMORY = "low_power_low_memory";
    public static final String SET_DEVLIGHT = "setDevlight";
    public static final String GET_DEVLIGHT_RESULT = "getDevlightResult";
    public static final String GET_AWAYMSG = "getAwayMsg";
    public static final String ALARM_DOWNLAOD_ID = "alarmDownloadId";
    public static final String ALARM_START_TIME = "startTime";
    public static final String ALARM_END_TIME = "endTime";

    /**
     * The three arrays are parallel, so adding, removing or reordering a tab means changing the
     * same index in all three, or icons, labels and target activities fall out of step.
     */
    public static final class ConValue {
        /**
         * 非常重要，这个指定了tab各自的图片
         */
        public static int[] mImageViewArray = {R.drawable.tab_selector_mydevice, R.drawable.tab_selector_device,
                R.drawable.tab_selector_alarm};

        /**
         * 非常重要，这个指定了tab各自的文字标记
         */
        public static int[] mTextviewArray = {R.string.my_device, R.string.device_management,
                R.string.about};

        /**
         * 非常重要 这个指定这个就点击后跳转到对应的页面
         */
        public static Class[] mTabClassArray = {MyDeviceActivity.class, DoorBellActivity.class,
                AboutMainActivity.class};

    }
}

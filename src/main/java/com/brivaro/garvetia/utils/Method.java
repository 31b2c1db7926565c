/*
 * Holds string constants used as JSON keys and method names in messages, plus two integer result
 * flags. Keys such as method, from, to, code and reason are general. The rest are grouped by
 * feature: token, buddies, device info and settings, Wi-Fi, upgrade, transport modes, ping and
 * pong, status notices, calls, log upload and alarms.
 */
package com.brivaro.garvetia.utils;

public class Method {
	public static final String METHOD = "method";
	public static final String ATTR_FROM = "from";
	public static final String ATTR_TO = "to";
	public static final String ATTR_ERROR_CODE = "code";
	public static final String ATTR_ERROR_REASON = "reason";
	public static final String ATTR_PARMA = "param";
	public static final String ATTR_LEVEL = "level";
	public static final String ATTR_EXTRA = "extra";
	/**
	 * Equals ATTR_BUDDY_STATUS, so either constant reads or writes the same JSON key.
	 */
	public static final String ATTR_STATUS = "status";

	public static final String ATTR_TOKEN_TOKEN = "token";
	public static final String ATTR_TOKEN_LIFE = "life";

	public static final String METHOD_REFRESH = "refresh";
	/**
	 * The string is "filetrans", which the constant's name does not show, so match incoming
	 * messages on the string.
	 */
	public static final String METHOD_PREVIEW = "filetrans";
	public static final String METHOD_BUDDIES = "buddies";
	public static final String METHOD_SETNICK = "setnick";
	public static final String METHOD_ADDBDY = "addbdy";
	public static final String METHOD_DELBDY = "delbdy";

	/**
	 * Request and reply names pair up as name and name_result, as they also do for change_wifi,
	 * db_light_enable and the alarm get, enable and set calls.
	 */
	public static final String METHOD_DEVICEINFO = "deviceinfo";
	public static final String METHOD_DEVICEINFO_RESULT = "deviceinfo_result";

	public static final String ATTR_SETTINGS_RESULT = "result";
	public static final String ATTR_SETTINGS_VOLUME = "volume";
	public static final String ATTR_SETTINGS_ENABLE = "enable";
	public static final String ATTR_SETTINGS_SENSE_TIME = "sense_time";
	public static final String ATTR_SETTINGS_SENSE_SENSITIVITY = "sense_sensitivity";
	public static final String ATTR_SETTINGS_RINGTONE = "ringtone";
	public static final String ATTR_SETTINGS_SSID = "ssid";
	public static final String ATTR_SETTINGS_PWD = "pwd";
	public static final String METHOD_CHANGE_WIFI = "change_wifi";
	public static final String METHOD_CHANGE_WIFI_RESULT = "change_wifi_result";
	public static final String METHOD_UPGRADE_NOTIFY = "devupg";
	public static final String METHOD_UPGRADE_RESULT = "upgrade_result";

	public static final String METHOD_TRANSPORT_TURN = "turn";
	public static final String METHOD_TRANSPORT_PUNCH = "punch";
	public static final String METHOD_TRANSPORT_LAN = "lan";

	public static final String METHOD_PING = "ping";
	public static final String METHOD_PONG = "pong";

	/**
	 * The string is "unknow" with no trailing d, so a comparison against "unknown" would not
	 * match.
	 */
	public static final String METHOD_UNKNOW = "unknow";
	/**
	 * bdyadd and bdydel reverse the word order of addbdy and delbdy above, so the two pairs are
	 * distinct strings and must not be mixed up.
	 */
	public static final String METHOD_BDYADD = "bdyadd";
	public static final String METHOD_BDYDEL = "bdydel";

	public static final String METHOD_DEVST = "devst";

	/**
	 * Shares "type" with ATTR_CALL_TYPE, so which meaning applies depends on the message being
	 * read.
	 */
	public static final String ATTR_BUDDY_TYPE = "type";
	public static final String ATTR_BUDDY_STATUS = "status";
	public static final String ATTR_BUDDY_UID = "uid";
	/**
	 * version and ver are separate keys with different strings, as are name and nick.
	 */
	public static final String ATTR_BUDDY_VERSION = "version";
	public static final String ATTR_BUDDY_USR = "usr";
	public static final String ATTR_BUDDY_VER = "ver";
	public static final String ATTR_BUDDY_FUP = "fup";
	public static final String ATTR_BUDDY_NAME = "name";
	public static final String ATTR_BUDDY_NICK = "nick";
	public static final String ATTR_BUDDY_BDYCNT = "bdycnt";
	public static final String ATTR_BUDDY_NID = "nid";

	public static final String METHOD_CALL = "call";

	public static final String ATTR_CALL_TYPE = "type";
	public static final String ATTR_CALL_STATE = "state";
	public static final String ATTR_CALL_SID = "sid";
	public static final String ATTR_CALL_CHANNID = "channid";

	public static final String METHOD_BATTERY_STATUS = "battery_status";
	public static final String METHOD_BATTERY_LOW = "battery_low";
	public static final String METHOD_USER_AWYMSG = "awymsg";
	public static final String METHOD_STORAGE_LOW = "storage_low";
	public static final String METHOD_WIFI_STATUS = "wifi_status";
	public static final String METHOD_UPLOAD_LOG = "upload_log";
	public static final String METHOD_UPLOAD_LOG_DONE = "upload_log_done";
	public static final String ATTR_COUNT = "count";

	/**
	 * These integer flags use 1 for success and 0 for failure, unlike the 4000 success code in
	 * ErrorCode.
	 */
	public static final int RESULT_OK = 1;
	public static final int RESULT_FAIL = 0;

	/**
	 * The string is "db_light_enable", spelled differently from the constant's name, so match on
	 * the string.
	 */
	public static final String METHOD_DB_LISTH_ENABLE = "db_light_enable";
	public static final String METHOD_DB_LISTH_ENABLE_RESULT = "db_light_enable_result";

	public static final String METHOD_ALARM_GET = "alarm_get";
	public static final String METHOD_ALARM_GET_RESULT = "alarm_get_result";
	public static final String METHOD_ALARM_ENABLE = "alarm_enable";
	public static final String METHOD_ALARM_ENABLE_RESULT = "alarm_enable_result";
	/**
	 * newalm, getok and almlist have no _result partner among these constants.
	 */
	public static final String METHOD_ALARM_NEWALM = "newalm";
	
	public static final String METHOD_ALARM_GETOK = "getok";

	public static final String METHOD_ALARM_SET = "alarm_set";
	public static final String METHOD_ALARM_SET_RESULT = "alarm_set_result";

	public static final String METHOD_ALARM_ALMLIST = "almlist";
}

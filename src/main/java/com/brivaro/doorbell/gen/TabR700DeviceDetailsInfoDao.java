/*
 * Maps DeviceDetailsInfo entities to and from the single SQLite table
 * TAB_R700_DEVICE_DETAILS_INFO. The greenDAO AbstractDao base class calls the overrides here.
 * createTable defines 143 columns, ordinals 0 to 142, and three other numbering schemes must
 * follow that same column order: the Properties ordinals, the 1-based bind indices in both
 * bindValues overloads (ordinal + 1), and the cursor positions in readKey and both readEntity
 * methods (offset + ordinal). Writes go through bindValues after clearBindings, so null String and
 * Long fields are stored as SQL NULL, while int fields are always bound. Reads turn NULL text back
 * into null. After an insert, updateKeyAfterInsert copies the generated row id into the entity,
 * and getKey and hasKey then report it.
 */
package com.brivaro.doorbell.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import app.data.entity.DeviceDetailsInfo;

import doorbell.database.session.DoorbellDaoSession;

/** 
 * DAO for table "TAB_R700_DEVICE_DETAILS_INFO".
*/
public class TabR700DeviceDetailsInfoDao extends AbstractDao<DeviceDetailsInfo, Long> {

    /**
     * Must equal the table name quoted in createTable's SQL, because the Properties column names
     * below only describe the table created there.
     */
    public static final String TABLENAME = "TAB_R700_DEVICE_DETAILS_INFO";

    /**
     * Properties of entity DeviceDetailsInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property records the ordinal, Java type, entity property name, primary-key flag and
         * column name. The ordinal is the column's position in createTable. Id, at ordinal 0 and
         * the only property flagged true, is read from cursor offset + 0 and bound at parameter 1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * String properties map to nullable TEXT columns. msg_type_id, at ordinal 1, is bound at
         * parameter 2 only when it is non-null, and a NULL cell comes back as null.
         */
        public final static Property Msg_type_id = new Property(1, String.class, "msg_type_id", false, "MSG_TYPE_ID");
        /**
         * int properties map to INTEGER NOT NULL columns and are bound on every write, so any
         * entity meets the constraint. dev_type_id, at ordinal 2, uses parameter 3 and cursor
         * offset + 2.
         */
        public final static Property Dev_type_id = new Property(2, int.class, "dev_type_id", false, "DEV_TYPE_ID");
        public final static Property Stat = new Property(3, int.class, "stat", false, "STAT");
        /**
         * Datetime is a plain TEXT column. The DAO passes getDatetime's string through unchanged,
         * with no parsing or formatting in either direction.
         */
        public final static Property Datetime = new Property(4, String.class, "datetime", false, "DATETIME");
        public final static Property Rev = new Property(5, String.class, "rev", false, "REV");
        public final static Property Pir_stat = new Property(6, int.class, "pir_stat", false, "PIR_STAT");
        public final static Property Alm_dly = new Property(7, int.class, "alm_dly", false, "ALM_DLY");
        public final static Property Alm_sens = new Property(8, int.class, "alm_sens", false, "ALM_SENS");
        public final static Property Alm_mod = new Property(9, int.class, "alm_mod", false, "ALM_MOD");
        public final static Property Alm_tone = new Property(10, int.class, "alm_tone", false, "ALM_TONE");
        public final static Property Alm_vol = new Property(11, int.class, "alm_vol", false, "ALM_VOL");
        public final static Property Ring_tone = new Property(12, int.class, "ring_tone", false, "RING_TONE");
        public final static Property Ring_vol = new Property(13, int.class, "ring_vol", false, "RING_VOL");
        public final static Property Ring_led = new Property(14, int.class, "ring_led", false, "RING_LED");
        public final static Property No_disturb = new Property(15, int.class, "no_disturb", false, "NO_DISTURB");
        public final static Property Bat_lvl = new Property(16, int.class, "bat_lvl", false, "BAT_LVL");
        public final static Property Chg_stat = new Property(17, int.class, "chg_stat", false, "CHG_STAT");
        public final static Property Sig_lvl = new Property(18, int.class, "sig_lvl", false, "SIG_LVL");
        public final static Property Resol = new Property(19, int.class, "resol", false, "RESOL");
        public final static Property Angle = new Property(20, int.class, "angle", false, "ANGLE");
        public final static Property Bid = new Property(21, String.class, "bid", false, "BID");
        /**
         * The entity name userName maps to the column USER_NAME. Queries built from this Property
         * use the column name, so a rename on either side must stay in step with createTable.
         */
        public final static Property UserName = new Property(22, String.class, "userName", false, "USER_NAME");
        public final static Property Wifi_level = new Property(23, int.class, "wifi_level", false, "WIFI_LEVEL");
        public final static Property Wifi_ssid = new Property(24, String.class, "wifi_ssid", false, "WIFI_SSID");
        public final static Property Alm_pic_num = new Property(25, int.class, "alm_pic_num", false, "ALM_PIC_NUM");
        public final static Property Linger_alm_time = new Property(26, int.class, "linger_alm_time", false, "LINGER_ALM_TIME");
        public final static Property Lcd_lum = new Property(27, int.class, "lcd_lum", false, "LCD_LUM");
        public final static Property Lcd_timeout = new Property(28, int.class, "lcd_timeout", false, "LCD_TIMEOUT");
        public final static Property Sd_stat = new Property(29, int.class, "sd_stat", false, "SD_STAT");
        public final static Property Sd_total = new Property(30, int.class, "sd_total", false, "SD_TOTAL");
        public final static Property Sd_rem = new Property(31, int.class, "sd_rem", false, "SD_REM");
        public final static Property Ps_stat = new Property(32, int.class, "ps_stat", false, "PS_STAT");
        public final static Property Pir_ps_stat = new Property(33, int.class, "pir_ps_stat", false, "PIR_PS_STAT");
        public final static Property Framerate = new Property(34, int.class, "framerate", false, "FRAMERATE");
        public final static Property Productkey = new Property(35, String.class, "productkey", false, "PRODUCTKEY");
        public final static Property Devicename = new Property(36, String.class, "devicename", false, "DEVICENAME");
        public final static Property Wifi_save_power = new Property(37, int.class, "wifi_save_power", false, "WIFI_SAVE_POWER");
        public final static Property Doubletalk = new Property(38, int.class, "doubletalk", false, "DOUBLETALK");
        public final static Property Camera_width = new Property(39, int.class, "camera_width", false, "CAMERA_WIDTH");
        public final static Property Camera_height = new Property(40, int.class, "camera_height", false, "CAMERA_HEIGHT");
        public final static Property Ring_notify_tmall = new Property(41, int.class, "ring_notify_tmall", false, "RING_NOTIFY_TMALL");
        public final static Property Not_identify_notify_tmall = new Property(42, int.class, "not_identify_notify_tmall", false, "NOT_IDENTIFY_NOTIFY_TMALL");
        public final static Property First_identify_notify_tmall = new Property(43, int.class, "first_identify_notify_tmall", false, "FIRST_IDENTIFY_NOTIFY_TMALL");
        public final static Property Tmall_bind = new Property(44, int.class, "tmall_bind", false, "TMALL_BIND");
        public final static Property Tmall_bind_stat = new Property(45, int.class, "tmall_bind_stat", false, "TMALL_BIND_STAT");
        /**
         * IS_T1_ZERO_DEV holds an int that is written from getIsT1ZeroDev at parameter 47 and read
         * into setIsT1ZeroDev from offset + 46.
         */
        public final static Property IsT1ZeroDev = new Property(46, int.class, "isT1ZeroDev", false, "IS_T1_ZERO_DEV");
        public final static Property Ringtone_v = new Property(47, int.class, "ringtone_v", false, "RINGTONE_V");
        public final static Property Daynight_switch = new Property(48, int.class, "daynight_switch", false, "DAYNIGHT_SWITCH");
        public final static Property Camera_effect = new Property(49, int.class, "camera_effect", false, "CAMERA_EFFECT");
        public final static Property Pic_support = new Property(50, int.class, "pic_support", false, "PIC_SUPPORT");
        public final static Property Mp4_support = new Property(51, int.class, "mp4_support", false, "MP4_SUPPORT");
        public final static Property H265 = new Property(52, int.class, "h265", false, "H265");
        public final static Property Lock_state = new Property(53, int.class, "lock_state", false, "LOCK_STATE");
        public final static Property Lock_off_remind = new Property(54, int.class, "lock_off_remind", false, "LOCK_OFF_REMIND");
        public final static Property Battery = new Property(55, int.class, "battery", false, "BATTERY");
        public final static Property Main_bolt_state = new Property(56, int.class, "main_bolt_state", false, "MAIN_BOLT_STATE");
        public final static Property Back_lock_state = new Property(57, int.class, "back_lock_state", false, "BACK_LOCK_STATE");
        public final static Property Vnum = new Property(58, int.class, "vnum", false, "VNUM");
        public final static Property StartTime = new Property(59, String.class, "startTime", false, "START_TIME");
        public final static Property EndTime = new Property(60, String.class, "endTime", false, "END_TIME");
        public final static Property Camera_id = new Property(61, int.class, "camera_id", false, "CAMERA_ID");
        public final static Property Flexible_unlock = new Property(62, int.class, "flexible_unlock", false, "FLEXIBLE_UNLOCK");
        public final static Property No_alive = new Property(63, int.class, "no_alive", false, "NO_ALIVE");
        public final static Property Show_open_lock_button = new Property(64, int.class, "show_open_lock_button", false, "SHOW_OPEN_LOCK_BUTTON");
        public final static Property Wifi_rssi = new Property(65, int.class, "wifi_rssi", false, "WIFI_RSSI");
        public final static Property Call_rtc = new Property(66, int.class, "call_rtc", false, "CALL_RTC");
        public final static Property Long_record = new Property(67, int.class, "long_record", false, "LONG_RECORD");
        public final static Property Video_time = new Property(68, int.class, "video_time", false, "VIDEO_TIME");
        public final static Property Bluetooth_unlock = new Property(69, int.class, "bluetooth_unlock", false, "BLUETOOTH_UNLOCK");
        public final static Property Debug = new Property(70, int.class, "debug", false, "DEBUG");
        /**
         * Voltage is a TEXT column at ordinal 71. Battery_voltage, at ordinal 139, is a separate
         * INTEGER column. They are bound at parameters 72 and 140.
         */
        public final static Property Voltage = new Property(71, String.class, "voltage", false, "VOLTAGE");
        public final static Property Usb_upgrad = new Property(72, int.class, "usb_upgrad", false, "USB_UPGRAD");
        public final static Property Usb_vnum = new Property(73, String.class, "usb_vnum", false, "USB_VNUM");
        public final static Property Hide_voice = new Property(74, String.class, "hide_voice", false, "HIDE_VOICE");
        public final static Property Brand_id = new Property(75, int.class, "brand_id", false, "BRAND_ID");
        public final static Property Is_uac = new Property(76, int.class, "is_uac", false, "IS_UAC");
        /**
         * Ip, at ordinal 77, is stored as text and bound at parameter 78. The DAO does not check
         * the format of the string.
         */
        public final static Property Ip = new Property(77, String.class, "ip", false, "IP");
        public final static Property NetType = new Property(78, int.class, "netType", false, "NET_TYPE");
        public final static Property Video_f = new Property(79, String.class, "video_f", false, "VIDEO_F");
        public final static Property Bssid = new Property(80, String.class, "bssid", false, "BSSID");
        /**
         * TimeZone is kept as a TEXT value and never converted here. Ordinal 81 is bound at
         * parameter 82.
         */
        public final static Property TimeZone = new Property(81, String.class, "timeZone", false, "TIME_ZONE");
        public final static Property Dual_camera = new Property(82, int.class, "dual_camera", false, "DUAL_CAMERA");
        public final static Property Image_height = new Property(83, int.class, "image_height", false, "IMAGE_HEIGHT");
        public final static Property Image_width = new Property(84, int.class, "image_width", false, "IMAGE_WIDTH");
        public final static Property Support_album = new Property(85, int.class, "support_album", false, "SUPPORT_ALBUM");
        public final static Property Lkmang = new Property(86, int.class, "lkmang", false, "LKMANG");
        public final static Property Voice_index = new Property(87, int.class, "voice_index", false, "VOICE_INDEX");
        public final static Property Voice_status = new Property(88, int.class, "voice_status", false, "VOICE_STATUS");
        public final static Property Overturn = new Property(89, int.class, "overturn", false, "OVERTURN");
        public final static Property Voice_count = new Property(90, int.class, "voice_count", false, "VOICE_COUNT");
        public final static Property App_call = new Property(91, int.class, "app_call", false, "APP_CALL");
        public final static Property Temporary = new Property(92, int.class, "temporary", false, "TEMPORARY");
        public final static Property Capture_rotate = new Property(93, int.class, "capture_rotate", false, "CAPTURE_ROTATE");
        public final static Property Sub_camera_id = new Property(94, int.class, "sub_camera_id", false, "SUB_CAMERA_ID");
        public final static Property ToWayVideo = new Property(95, int.class, "toWayVideo", false, "TO_WAY_VIDEO");
        public final static Property Video_quality = new Property(96, int.class, "video_quality", false, "VIDEO_QUALITY");
        public final static Property Lck_ota = new Property(97, int.class, "lck_ota", false, "LCK_OTA");
        public final static Property Lock_type = new Property(98, int.class, "lock_type", false, "LOCK_TYPE");
        public final static Property Inside_call_ppi = new Property(99, String.class, "inside_call_ppi", false, "INSIDE_CALL_PPI");
        public final static Property Call_spacing = new Property(100, int.class, "call_spacing", false, "CALL_SPACING");
        public final static Property Aov_type = new Property(101, int.class, "aov_type", false, "AOV_TYPE");
        public final static Property Grammage_type = new Property(102, int.class, "grammage_type", false, "GRAMMAGE_TYPE");
        public final static Property Grammage = new Property(103, int.class, "grammage", false, "GRAMMAGE");
        public final static Property Is_support_voice = new Property(104, int.class, "is_support_voice", false, "IS_SUPPORT_VOICE");
        public final static Property St_mijia = new Property(105, int.class, "st_mijia", false, "ST_MIJIA");
        public final static Property Mijia_state = new Property(106, int.class, "mijia_state", false, "MIJIA_STATE");
        public final static Property Sp_mijia = new Property(107, int.class, "sp_mijia", false, "SP_MIJIA");
        public final static Property Keep_call = new Property(108, int.class, "keep_call", false, "KEEP_CALL");
        public final static Property Grammage_type_double = new Property(109, int.class, "grammage_type_double", false, "GRAMMAGE_TYPE_DOUBLE");
        public final static Property Grammage_double = new Property(110, int.class, "grammage_double", false, "GRAMMAGE_DOUBLE");
        /**
         * Py_cd opens a run of six consecutive TEXT columns, ordinals 111 to 116 (PY_CD through
         * SP_AIR_MON), which are bound at parameters 112 to 117.
         */
        public final static Property Py_cd = new Property(111, String.class, "py_cd", false, "PY_CD");
        public final static Property City = new Property(112, String.class, "city", false, "CITY");
        public final static Property Hcho = new Property(113, String.class, "hcho", false, "HCHO");
        public final static Property Co2 = new Property(114, String.class, "co2", false, "CO2");
        public final static Property Tvoc = new Property(115, String.class, "tvoc", false, "TVOC");
        public final static Property Sp_air_mon = new Property(116, String.class, "sp_air_mon", false, "SP_AIR_MON");
        public final static Property Air_mon_st = new Property(117, int.class, "air_mon_st", false, "AIR_MON_ST");
        public final static Property Cloud_trial = new Property(118, int.class, "cloud_trial", false, "CLOUD_TRIAL");
        public final static Property Trial_end = new Property(119, String.class, "trial_end", false, "TRIAL_END");
        public final static Property Light_enable = new Property(120, int.class, "light_enable", false, "LIGHT_ENABLE");
        public final static Property Lighton_state = new Property(121, int.class, "lighton_state", false, "LIGHTON_STATE");
        public final static Property Lighton_start_time = new Property(122, String.class, "lighton_start_time", false, "LIGHTON_START_TIME");
        public final static Property Lighton_end_time = new Property(123, String.class, "lighton_end_time", false, "LIGHTON_END_TIME");
        public final static Property Kd_get_stat = new Property(124, int.class, "kd_get_stat", false, "KD_GET_STAT");
        public final static Property Kd_send_stat = new Property(125, int.class, "kd_send_stat", false, "KD_SEND_STAT");
        public final static Property Lock_door_swing = new Property(126, int.class, "lock_door_swing", false, "LOCK_DOOR_SWING");
        public final static Property Lock_auto = new Property(127, int.class, "lock_auto", false, "LOCK_AUTO");
        public final static Property Lock_alm_sens = new Property(128, int.class, "lock_alm_sens", false, "LOCK_ALM_SENS");
        public final static Property Lock_vol = new Property(129, int.class, "lock_vol", false, "LOCK_VOL");
        public final static Property Forced_alarm = new Property(130, int.class, "forced_alarm", false, "FORCED_ALARM");
        public final static Property Answer_tone_sat = new Property(131, int.class, "answer_tone_sat", false, "ANSWER_TONE_SAT");
        public final static Property Answer_tone = new Property(132, int.class, "answer_tone", false, "ANSWER_TONE");
        public final static Property Curr_net = new Property(133, int.class, "curr_net", false, "CURR_NET");
        public final static Property Support_change_net = new Property(134, int.class, "support_change_net", false, "SUPPORT_CHANGE_NET");
        /**
         * The PK_STAT column, ordinal 135, is filled from the entity's getSpare1 at parameter 136
         * and read back into setSpare1 from offset + 135. The readEntity constructor call passes
         * it in the same position.
         */
        public final static Property Pk_stat = new Property(135, int.class, "pk_stat", false, "PK_STAT");
        /**
         * The HD_STAT column, ordinal 136, pairs with getSpare2 and setSpare2. It is bound at
         * parameter 137 and read from offset + 136.
         */
        public final static Property Hd_stat = new Property(136, int.class, "hd_stat", false, "HD_STAT");
        /**
         * The LIGHT_HZ column, ordinal 137, pairs with getSpare3 and setSpare3. It is bound at
         * parameter 138 and read from offset + 137.
         */
        public final static Property Light_hz = new Property(137, int.class, "light_hz", false, "LIGHT_HZ");
        public final static Property Mwan_enable = new Property(138, int.class, "mwan_enable", false, "MWAN_ENABLE");
        public final static Property Battery_voltage = new Property(139, int.class, "battery_voltage", false, "BATTERY_VOLTAGE");
        public final static Property User_level = new Property(140, int.class, "user_level", false, "USER_LEVEL");
        /**
         * User_guide, at ordinal 141, is the last nullable TEXT column. It is bound at parameter
         * 142 and read from offset + 141.
         */
        public final static Property User_guide = new Property(141, String.class, "user_guide", false, "USER_GUIDE");
        /**
         * Ordinal 142 is the last column; a new property would take ordinal 143, bind index 144
         * and cursor offset offset + 143.
         */
        public final static Property Leave_msg = new Property(142, int.class, "leave_msg", false, "LEAVE_MSG");
    };


    /**
     * Hands the config and session straight to AbstractDao, which holds the prepared statements
     * and any identity scope used by the methods below. This DAO keeps no state of its own.
     */
    public TabR700DeviceDetailsInfoDao(DaoConfig config, DoorbellDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true, the statement becomes CREATE TABLE IF NOT EXISTS, so running
        // it against a database that already has the table does nothing. When it is false, a
        // second call fails because the table exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here fixes every ordinal: _id is column 0 and LEAVE_MSG is column 142, 143
        // columns in all. _id, declared INTEGER PRIMARY KEY, stands in for SQLite's rowid, which
        // is why an insert with a null key gets a generated value. Each int property gets NOT NULL
        // and each String gets plain TEXT.
        db.execSQL("CREATE TABLE " + constraint + "\"TAB_R700_DEVICE_DETAILS_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"MSG_TYPE_ID\" TEXT," + // 1: msg_type_id
                "\"DEV_TYPE_ID\" INTEGER NOT NULL ," + // 2: dev_type_id
                "\"STAT\" INTEGER NOT NULL ," + // 3: stat
                "\"DATETIME\" TEXT," + // 4: datetime
                "\"REV\" TEXT," + // 5: rev
                "\"PIR_STAT\" INTEGER NOT NULL ," + // 6: pir_stat
                "\"ALM_DLY\" INTEGER NOT NULL ," + // 7: alm_dly
                "\"ALM_SENS\" INTEGER NOT NULL ," + // 8: alm_sens
                "\"ALM_MOD\" INTEGER NOT NULL ," + // 9: alm_mod
                "\"ALM_TONE\" INTEGER NOT NULL ," + // 10: alm_tone
                "\"ALM_VOL\" INTEGER NOT NULL ," + // 11: alm_vol
                "\"RING_TONE\" INTEGER NOT NULL ," + // 12: ring_tone
                "\"RING_VOL\" INTEGER NOT NULL ," + // 13: ring_vol
                "\"RING_LED\" INTEGER NOT NULL ," + // 14: ring_led
                "\"NO_DISTURB\" INTEGER NOT NULL ," + // 15: no_disturb
                "\"BAT_LVL\" INTEGER NOT NULL ," + // 16: bat_lvl
                "\"CHG_STAT\" INTEGER NOT NULL ," + // 17: chg_stat
                "\"SIG_LVL\" INTEGER NOT NULL ," + // 18: sig_lvl
                "\"RESOL\" INTEGER NOT NULL ," + // 19: resol
                "\"ANGLE\" INTEGER NOT NULL ," + // 20: angle
                "\"BID\" TEXT," + // 21: bid
                "\"USER_NAME\" TEXT," + // 22: userName
                "\"WIFI_LEVEL\" INTEGER NOT NULL ," + // 23: wifi_level
                "\"WIFI_SSID\" TEXT," + // 24: wifi_ssid
                "\"ALM_PIC_NUM\" INTEGER NOT NULL ," + // 25: alm_pic_num
                "\"LINGER_ALM_TIME\" INTEGER NOT NULL ," + // 26: linger_alm_time
                "\"LCD_LUM\" INTEGER NOT NULL ," + // 27: lcd_lum
                "\"LCD_TIMEOUT\" INTEGER NOT NULL ," + // 28: lcd_timeout
                "\"SD_STAT\" INTEGER NOT NULL ," + // 29: sd_stat
                "\"SD_TOTAL\" INTEGER NOT NULL ," + // 30: sd_total
                "\"SD_REM\" INTEGER NOT NULL ," + // 31: sd_rem
                "\"PS_STAT\" INTEGER NOT NULL ," + // 32: ps_stat
                "\"PIR_PS_STAT\" INTEGER NOT NULL ," + // 33: pir_ps_stat
                "\"FRAMERATE\" INTEGER NOT NULL ," + // 34: framerate
                "\"PRODUCTKEY\" TEXT," + // 35: productkey
                "\"DEVICENAME\" TEXT," + // 36: devicename
                "\"WIFI_SAVE_POWER\" INTEGER NOT NULL ," + // 37: wifi_save_power
                "\"DOUBLETALK\" INTEGER NOT NULL ," + // 38: doubletalk
                "\"CAMERA_WIDTH\" INTEGER NOT NULL ," + // 39: camera_width
                "\"CAMERA_HEIGHT\" INTEGER NOT NULL ," + // 40: camera_height
                "\"RING_NOTIFY_TMALL\" INTEGER NOT NULL ," + // 41: ring_notify_tmall
                "\"NOT_IDENTIFY_NOTIFY_TMALL\" INTEGER NOT NULL ," + // 42: not_identify_notify_tmall
                "\"FIRST_IDENTIFY_NOTIFY_TMALL\" INTEGER NOT NULL ," + // 43: first_identify_notify_tmall
                "\"TMALL_BIND\" INTEGER NOT NULL ," + // 44: tmall_bind
                "\"TMALL_BIND_STAT\" INTEGER NOT NULL ," + // 45: tmall_bind_stat
                "\"IS_T1_ZERO_DEV\" INTEGER NOT NULL ," + // 46: isT1ZeroDev
                "\"RINGTONE_V\" INTEGER NOT NULL ," + // 47: ringtone_v
                "\"DAYNIGHT_SWITCH\" INTEGER NOT NULL ," + // 48: daynight_switch
                "\"CAMERA_EFFECT\" INTEGER NOT NULL ," + // 49: camera_effect
                "\"PIC_SUPPORT\" INTEGER NOT NULL ," + // 50: pic_support
                "\"MP4_SUPPORT\" INTEGER NOT NULL ," + // 51: mp4_support
                "\"H265\" INTEGER NOT NULL ," + // 52: h265
                "\"LOCK_STATE\" INTEGER NOT NULL ," + // 53: lock_state
                "\"LOCK_OFF_REMIND\" INTEGER NOT NULL ," + // 54: lock_off_remind
                "\"BATTERY\" INTEGER NOT NULL ," + // 55: battery
                "\"MAIN_BOLT_STATE\" INTEGER NOT NULL ," + // 56: main_bolt_state
                "\"BACK_LOCK_STATE\" INTEGER NOT NULL ," + // 57: back_lock_state
                "\"VNUM\" INTEGER NOT NULL ," + // 58: vnum
                "\"START_TIME\" TEXT," + // 59: startTime
                "\"END_TIME\" TEXT," + // 60: endTime
                "\"CAMERA_ID\" INTEGER NOT NULL ," + // 61: camera_id
                "\"FLEXIBLE_UNLOCK\" INTEGER NOT NULL ," + // 62: flexible_unlock
                "\"NO_ALIVE\" INTEGER NOT NULL ," + // 63: no_alive
                "\"SHOW_OPEN_LOCK_BUTTON\" INTEGER NOT NULL ," + // 64: show_open_lock_button
                "\"WIFI_RSSI\" INTEGER NOT NULL ," + // 65: wifi_rssi
                "\"CALL_RTC\" INTEGER NOT NULL ," + // 66: call_rtc
                "\"LONG_RECORD\" INTEGER NOT NULL ," + // 67: long_record
                "\"VIDEO_TIME\" INTEGER NOT NULL ," + // 68: video_time
                "\"BLUETOOTH_UNLOCK\" INTEGER NOT NULL ," + // 69: bluetooth_unlock
                "\"DEBUG\" INTEGER NOT NULL ," + // 70: debug
                "\"VOLTAGE\" TEXT," + // 71: voltage
                "\"USB_UPGRAD\" INTEGER NOT NULL ," + // 72: usb_upgrad
                "\"USB_VNUM\" TEXT," + // 73: usb_vnum
                "\"HIDE_VOICE\" TEXT," + // 74: hide_voice
                "\"BRAND_ID\" INTEGER NOT NULL ," + // 75: brand_id
                "\"IS_UAC\" INTEGER NOT NULL ," + // 76: is_uac
                "\"IP\" TEXT," + // 77: ip
                "\"NET_TYPE\" INTEGER NOT NULL ," + // 78: netType
                "\"VIDEO_F\" TEXT," + // 79: video_f
                "\"BSSID\" TEXT," + // 80: bssid
                "\"TIME_ZONE\" TEXT," + // 81: timeZone
                "\"DUAL_CAMERA\" INTEGER NOT NULL ," + // 82: dual_camera
                "\"IMAGE_HEIGHT\" INTEGER NOT NULL ," + // 83: image_height
                "\"IMAGE_WIDTH\" INTEGER NOT NULL ," + // 84: image_width
                "\"SUPPORT_ALBUM\" INTEGER NOT NULL ," + // 85: support_album
                "\"LKMANG\" INTEGER NOT NULL ," + // 86: lkmang
                "\"VOICE_INDEX\" INTEGER NOT NULL ," + // 87: voice_index
                "\"VOICE_STATUS\" INTEGER NOT NULL ," + // 88: voice_status
                "\"OVERTURN\" INTEGER NOT NULL ," + // 89: overturn
                "\"VOICE_COUNT\" INTEGER NOT NULL ," + // 90: voice_count
                "\"APP_CALL\" INTEGER NOT NULL ," + // 91: app_call
                "\"TEMPORARY\" INTEGER NOT NULL ," + // 92: temporary
                "\"CAPTURE_ROTATE\" INTEGER NOT NULL ," + // 93: capture_rotate
                "\"SUB_CAMERA_ID\" INTEGER NOT NULL ," + // 94: sub_camera_id
                "\"TO_WAY_VIDEO\" INTEGER NOT NULL ," + // 95: toWayVideo
                "\"VIDEO_QUALITY\" INTEGER NOT NULL ," + // 96: video_quality
                "\"LCK_OTA\" INTEGER NOT NULL ," + // 97: lck_ota
                "\"LOCK_TYPE\" INTEGER NOT NULL ," + // 98: lock_type
                "\"INSIDE_CALL_PPI\" TEXT," + // 99: inside_call_ppi
                "\"CALL_SPACING\" INTEGER NOT NULL ," + // 100: call_spacing
                "\"AOV_TYPE\" INTEGER NOT NULL ," + // 101: aov_type
                "\"GRAMMAGE_TYPE\" INTEGER NOT NULL ," + // 102: grammage_type
                "\"GRAMMAGE\" INTEGER NOT NULL ," + // 103: grammage
                "\"IS_SUPPORT_VOICE\" INTEGER NOT NULL ," + // 104: is_support_voice
                "\"ST_MIJIA\" INTEGER NOT NULL ," + // 105: st_mijia
                "\"MIJIA_STATE\" INTEGER NOT NULL ," + // 106: mijia_state
                "\"SP_MIJIA\" INTEGER NOT NULL ," + // 107: sp_mijia
                "\"KEEP_CALL\" INTEGER NOT NULL ," + // 108: keep_call
                "\"GRAMMAGE_TYPE_DOUBLE\" INTEGER NOT NULL ," + // 109: grammage_type_double
                "\"GRAMMAGE_DOUBLE\" INTEGER NOT NULL ," + // 110: grammage_double
                "\"PY_CD\" TEXT," + // 111: py_cd
                "\"CITY\" TEXT," + // 112: city
                "\"HCHO\" TEXT," + // 113: hcho
                "\"CO2\" TEXT," + // 114: co2
                "\"TVOC\" TEXT," + // 115: tvoc
                "\"SP_AIR_MON\" TEXT," + // 116: sp_air_mon
                "\"AIR_MON_ST\" INTEGER NOT NULL ," + // 117: air_mon_st
                "\"CLOUD_TRIAL\" INTEGER NOT NULL ," + // 118: cloud_trial
                "\"TRIAL_END\" TEXT," + // 119: trial_end
                "\"LIGHT_ENABLE\" INTEGER NOT NULL ," + // 120: light_enable
                "\"LIGHTON_STATE\" INTEGER NOT NULL ," + // 121: lighton_state
                "\"LIGHTON_START_TIME\" TEXT," + // 122: lighton_start_time
                "\"LIGHTON_END_TIME\" TEXT," + // 123: lighton_end_time
                "\"KD_GET_STAT\" INTEGER NOT NULL ," + // 124: kd_get_stat
                "\"KD_SEND_STAT\" INTEGER NOT NULL ," + // 125: kd_send_stat
                "\"LOCK_DOOR_SWING\" INTEGER NOT NULL ," + // 126: lock_door_swing
                "\"LOCK_AUTO\" INTEGER NOT NULL ," + // 127: lock_auto
                "\"LOCK_ALM_SENS\" INTEGER NOT NULL ," + // 128: lock_alm_sens
                "\"LOCK_VOL\" INTEGER NOT NULL ," + // 129: lock_vol
                "\"FORCED_ALARM\" INTEGER NOT NULL ," + // 130: forced_alarm
                "\"ANSWER_TONE_SAT\" INTEGER NOT NULL ," + // 131: answer_tone_sat
                "\"ANSWER_TONE\" INTEGER NOT NULL ," + // 132: answer_tone
                "\"CURR_NET\" INTEGER NOT NULL ," + // 133: curr_net
                "\"SUPPORT_CHANGE_NET\" INTEGER NOT NULL ," + // 134: support_change_net
                "\"PK_STAT\" INTEGER NOT NULL ," + // 135: pk_stat
                "\"HD_STAT\" INTEGER NOT NULL ," + // 136: hd_stat
                "\"LIGHT_HZ\" INTEGER NOT NULL ," + // 137: light_hz
                "\"MWAN_ENABLE\" INTEGER NOT NULL ," + // 138: mwan_enable
                "\"BATTERY_VOLTAGE\" INTEGER NOT NULL ," + // 139: battery_voltage
                "\"USER_LEVEL\" INTEGER NOT NULL ," + // 140: user_level
                "\"USER_GUIDE\" TEXT," + // 141: user_guide
                "\"LEAVE_MSG\" INTEGER NOT NULL );"); // 142: leave_msg
    }

    /**
     * Copies an entity into a prepared statement through greenDAO's DatabaseStatement wrapper. The
     * SQLiteStatement overload below binds the same getters at the same indices, and the two must
     * stay identical. Parameter n always receives the column with ordinal n - 1; for example,
     * BSSID at ordinal 80 goes to parameter 81.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, DeviceDetailsInfo entity) {
        // Statements are reused across entities, so clearing first resets every parameter to NULL.
        // Without this, a null string in this entity would keep the previous entity's value,
        // because null strings are skipped rather than bound.
        stmt.clearBindings();
 
        // The key comes from getDeviceId and goes to parameter 1, the _id column.
        Long id = entity.getDeviceId();
        // When the key is null, parameter 1 stays NULL and SQLite assigns a new row id to the
        // INTEGER PRIMARY KEY column. A non-null key is written exactly as given.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // A null string is never bound. The skipped parameter keeps the NULL set by clearBindings,
        // so MSG_TYPE_ID stores SQL NULL and readEntity later returns null for it.
        String msg_type_id = entity.getMsgTypeId();
        if (msg_type_id != null) {
            stmt.bindString(2, msg_type_id);
        }
        // Primitive ints are bound unconditionally and widened to long, so 0 is stored as 0 rather
        // than NULL. This is what satisfies the INTEGER NOT NULL columns.
        stmt.bindLong(3, entity.getDevTypeId());
        stmt.bindLong(4, entity.getStat());
 
        // DATETIME, at ordinal 4, uses parameter 5. The string is written exactly as the entity
        // holds it.
        String datetime = entity.getDatetime();
        if (datetime != null) {
            stmt.bindString(5, datetime);
        }
 
        // REV, at ordinal 5, uses parameter 6. It is skipped when null, like every other text
        // column.
        String rev = entity.getRev();
        if (rev != null) {
            stmt.bindString(6, rev);
        }
        // Parameters 7 to 21 are the fifteen int columns from PIR_STAT to ANGLE, ordinals 6 to 20,
        // bound in one unbroken run.
        stmt.bindLong(7, entity.getPirStat());
        stmt.bindLong(8, entity.getAlmDly());
        stmt.bindLong(9, entity.getAlmSens());
        stmt.bindLong(10, entity.getAlmMod());
        stmt.bindLong(11, entity.getAlmTone());
        stmt.bindLong(12, entity.getAlmVol());
        stmt.bindLong(13, entity.getRingTone());
        stmt.bindLong(14, entity.getRingVol());
        stmt.bindLong(15, entity.getRingLed());
        stmt.bindLong(16, entity.getNoDisturb());
        stmt.bindLong(17, entity.getBatLvl());
        stmt.bindLong(18, entity.getChgStat());
        stmt.bindLong(19, entity.getSigLvl());
        stmt.bindLong(20, entity.getResol());
        stmt.bindLong(21, entity.getAngle());
 
        // BID and USER_NAME, at parameters 22 and 23, are adjacent nullable TEXT columns. Each is
        // checked on its own, so one can be NULL while the other is set.
        String bid = entity.getBid();
        if (bid != null) {
            stmt.bindString(22, bid);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(23, userName);
        }
        // WIFI_LEVEL sits between two text columns, yet its index stays 24 whether or not the
        // strings around it were skipped. Skipping a bind never shifts later indices.
        stmt.bindLong(24, entity.getWifiLevel());
 
        String wifi_ssid = entity.getWifiSsid();
        if (wifi_ssid != null) {
            stmt.bindString(25, wifi_ssid);
        }
        // Parameters 26 to 35 cover the ten int columns from ALM_PIC_NUM to FRAMERATE, ordinals 25
        // to 34.
        stmt.bindLong(26, entity.getAlmPicNum());
        stmt.bindLong(27, entity.getLingerAlmTime());
        stmt.bindLong(28, entity.getLcdLum());
        stmt.bindLong(29, entity.getLcdTimeout());
        stmt.bindLong(30, entity.getSdStat());
        stmt.bindLong(31, entity.getSdTotal());
        stmt.bindLong(32, entity.getSdRem());
        stmt.bindLong(33, entity.getPsStat());
        stmt.bindLong(34, entity.getPirPsStat());
        stmt.bindLong(35, entity.getFramerate());
 
        // PRODUCTKEY and DEVICENAME, ordinals 35 and 36, are the only text columns between
        // FRAMERATE and the next long run of ints.
        String productkey = entity.getProductkey();
        if (productkey != null) {
            stmt.bindString(36, productkey);
        }
 
        String devicename = entity.getDevicename();
        if (devicename != null) {
            stmt.bindString(37, devicename);
        }
        // Parameters 38 to 59 are the 22 int columns from WIFI_SAVE_POWER to VNUM, ordinals 37 to
        // 58. CAMERA_WIDTH is bound at 40, before CAMERA_HEIGHT at 41.
        stmt.bindLong(38, entity.getWifiSavePower());
        stmt.bindLong(39, entity.getDoubletalk());
        stmt.bindLong(40, entity.getCameraWidth());
        stmt.bindLong(41, entity.getCameraHeight());
        stmt.bindLong(42, entity.getRingNotifyTmall());
        stmt.bindLong(43, entity.getNotIdentifyNotifyTmall());
        stmt.bindLong(44, entity.getFirstIdentifyNotifyTmall());
        stmt.bindLong(45, entity.getTmallBind());
        stmt.bindLong(46, entity.getTmallBindStat());
        stmt.bindLong(47, entity.getIsT1ZeroDev());
        stmt.bindLong(48, entity.getRingtoneV());
        stmt.bindLong(49, entity.getDaynightSwitch());
        stmt.bindLong(50, entity.getCameraEffect());
        stmt.bindLong(51, entity.getPicSupport());
        stmt.bindLong(52, entity.getMp4Support());
        stmt.bindLong(53, entity.getH265());
        stmt.bindLong(54, entity.getLockState());
        stmt.bindLong(55, entity.getLockOffRemind());
        stmt.bindLong(56, entity.getBattery());
        stmt.bindLong(57, entity.getMainBoltState());
        stmt.bindLong(58, entity.getBackLockState());
        stmt.bindLong(59, entity.getVnum());
 
        // START_TIME and END_TIME, ordinals 59 and 60, are stored as independent TEXT values at
        // parameters 60 and 61. Nothing here relates one to the other.
        String startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindString(60, startTime);
        }
 
        String endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindString(61, endTime);
        }
        // Parameters 62 to 71 are the ten int columns from CAMERA_ID to DEBUG, ordinals 61 to 70.
        stmt.bindLong(62, entity.getCameraId());
        stmt.bindLong(63, entity.getFlexibleUnlock());
        stmt.bindLong(64, entity.getNoAlive());
        stmt.bindLong(65, entity.getShowOpenLockButton());
        stmt.bindLong(66, entity.getWifiRssi());
        stmt.bindLong(67, entity.getCallRtc());
        stmt.bindLong(68, entity.getLongRecord());
        stmt.bindLong(69, entity.getVideoTime());
        stmt.bindLong(70, entity.getBluetoothUnlock());
        stmt.bindLong(71, entity.getDebug());
 
        // VOLTAGE, at parameter 72, is text, unlike BATTERY_VOLTAGE at parameter 140, which is
        // bound as an int.
        String voltage = entity.getVoltage();
        if (voltage != null) {
            stmt.bindString(72, voltage);
        }
        // USB_UPGRAD, at ordinal 72, is an int bound at parameter 73. It sits between the text
        // columns VOLTAGE and USB_VNUM.
        stmt.bindLong(73, entity.getUsbUpgrad());
 
        String usb_vnum = entity.getUsbVnum();
        if (usb_vnum != null) {
            stmt.bindString(74, usb_vnum);
        }
 
        // HIDE_VOICE, at ordinal 74, is a String property while its neighbours are ints, so it
        // follows the null-skip path at parameter 75.
        String hideVoice = entity.getHideVoice();
        if (hideVoice != null) {
            stmt.bindString(75, hideVoice);
        }
        // BRAND_ID and IS_UAC, ordinals 75 and 76, are bound at parameters 76 and 77.
        stmt.bindLong(76, entity.getBrandId());
        stmt.bindLong(77, entity.getIsUac());
 
        // IP, at ordinal 77, uses parameter 78. NET_TYPE, the int right after it, stays at 79
        // whether or not IP was bound.
        String ip = entity.getIp();
        if (ip != null) {
            stmt.bindString(78, ip);
        }
        stmt.bindLong(79, entity.getNetType());
 
        // VIDEO_F, BSSID and TIME_ZONE, ordinals 79 to 81, are three separately null-checked text
        // columns at parameters 80 to 82.
        String video_f = entity.getVideoF();
        if (video_f != null) {
            stmt.bindString(80, video_f);
        }
 
        String bssid = entity.getBssid();
        if (bssid != null) {
            stmt.bindString(81, bssid);
        }
 
        String timeZone = entity.getTimeZone();
        if (timeZone != null) {
            stmt.bindString(82, timeZone);
        }
        // Parameters 83 to 99 are the 17 int columns from DUAL_CAMERA to LOCK_TYPE. IMAGE_HEIGHT
        // is bound before IMAGE_WIDTH, following the column order, which is the reverse of
        // CAMERA_WIDTH and CAMERA_HEIGHT at 40 and 41.
        stmt.bindLong(83, entity.getDualCamera());
        stmt.bindLong(84, entity.getImageHeight());
        stmt.bindLong(85, entity.getImageWidth());
        stmt.bindLong(86, entity.getSupportAlbum());
        stmt.bindLong(87, entity.getLkmang());
        stmt.bindLong(88, entity.getVoiceIndex());
        stmt.bindLong(89, entity.getVoiceStatus());
        stmt.bindLong(90, entity.getOverturn());
        stmt.bindLong(91, entity.getVoiceCount());
        stmt.bindLong(92, entity.getAppCall());
        stmt.bindLong(93, entity.getTemporary());
        stmt.bindLong(94, entity.getCaptureRotate());
        stmt.bindLong(95, entity.getSubCameraId());
        stmt.bindLong(96, entity.getToWayVideo());
        stmt.bindLong(97, entity.getVideoQuality());
        stmt.bindLong(98, entity.getLckOta());
        stmt.bindLong(99, entity.getLockType());
 
        // INSIDE_CALL_PPI, at ordinal 99, is bound at parameter 100, following the ordinal + 1
        // rule.
        String insideCallPpi = entity.getInsideCallPpi();
        if (insideCallPpi != null) {
            stmt.bindString(100, insideCallPpi);
        }
        // Parameters 101 to 111 are the eleven int columns from CALL_SPACING to GRAMMAGE_DOUBLE,
        // ordinals 100 to 110.
        stmt.bindLong(101, entity.getCallSpacing());
        stmt.bindLong(102, entity.getAovType());
        stmt.bindLong(103, entity.getGrammageType());
        stmt.bindLong(104, entity.getGrammage());
        stmt.bindLong(105, entity.getIsSupportVoice());
        stmt.bindLong(106, entity.getStMijia());
        stmt.bindLong(107, entity.getMijiaState());
        stmt.bindLong(108, entity.getSpMijia());
        stmt.bindLong(109, entity.getKeepCall());
        stmt.bindLong(110, entity.getGrammageTypeDouble());
        stmt.bindLong(111, entity.getGrammageDouble());
 
        // Six text columns follow at parameters 112 to 117. Each null check is independent, so any
        // subset of PY_CD, CITY, HCHO, CO2, TVOC and SP_AIR_MON may be NULL in a stored row.
        String py_cd = entity.getPyCd();
        if (py_cd != null) {
            stmt.bindString(112, py_cd);
        }
 
        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(113, city);
        }
 
        String hcho = entity.getHcho();
        if (hcho != null) {
            stmt.bindString(114, hcho);
        }
 
        String co2 = entity.getCo2();
        if (co2 != null) {
            stmt.bindString(115, co2);
        }
 
        String tvoc = entity.getTvoc();
        if (tvoc != null) {
            stmt.bindString(116, tvoc);
        }
 
        String sp_air_mon = entity.getSpAirMon();
        if (sp_air_mon != null) {
            stmt.bindString(117, sp_air_mon);
        }
        // AIR_MON_ST and CLOUD_TRIAL, ordinals 117 and 118, are ints bound at parameters 118 and
        // 119.
        stmt.bindLong(118, entity.getAirMonSt());
        stmt.bindLong(119, entity.getCloudTrial());
 
        // TRIAL_END, at ordinal 119, is stored as text at parameter 120.
        String trial_end = entity.getTrialEnd();
        if (trial_end != null) {
            stmt.bindString(120, trial_end);
        }
        // LIGHT_ENABLE and LIGHTON_STATE, ordinals 120 and 121, are ints at parameters 121 and
        // 122.
        stmt.bindLong(121, entity.getLightEnable());
        stmt.bindLong(122, entity.getLightonState());
 
        // LIGHTON_START_TIME and LIGHTON_END_TIME, ordinals 122 and 123, are independent text
        // values at parameters 123 and 124.
        String lighton_start_time = entity.getLightonStartTime();
        if (lighton_start_time != null) {
            stmt.bindString(123, lighton_start_time);
        }
 
        String lighton_end_time = entity.getLightonEndTime();
        if (lighton_end_time != null) {
            stmt.bindString(124, lighton_end_time);
        }
        // Parameters 125 to 135 are the eleven int columns from KD_GET_STAT to SUPPORT_CHANGE_NET,
        // ordinals 124 to 134.
        stmt.bindLong(125, entity.getKdGetStat());
        stmt.bindLong(126, entity.getKdSendStat());
        stmt.bindLong(127, entity.getLockDoorSwing());
        stmt.bindLong(128, entity.getLockAuto());
        stmt.bindLong(129, entity.getLockAlmSens());
        stmt.bindLong(130, entity.getLockVol());
        stmt.bindLong(131, entity.getForcedAlarm());
        stmt.bindLong(132, entity.getAnswerToneSat());
        stmt.bindLong(133, entity.getAnswerTone());
        stmt.bindLong(134, entity.getCurrNet());
        stmt.bindLong(135, entity.getSupportChangeNet());
        // Parameter 136 is ordinal 135, the PK_STAT column, so getSpare1 is what that column
        // stores. readEntity reads it back through setSpare1.
        stmt.bindLong(136, entity.getSpare1());
        // Parameter 137 is ordinal 136, the HD_STAT column, filled from getSpare2.
        stmt.bindLong(137, entity.getSpare2());
        // Parameter 138 is ordinal 137, the LIGHT_HZ column, filled from getSpare3.
        stmt.bindLong(138, entity.getSpare3());
        // MWAN_ENABLE, BATTERY_VOLTAGE and USER_LEVEL, ordinals 138 to 140, take parameters 139 to
        // 141.
        stmt.bindLong(139, entity.getMwanEnable());
        stmt.bindLong(140, entity.getBatteryVoltage());
        stmt.bindLong(141, entity.getUserLevel());
 
        // USER_GUIDE, at ordinal 141, is the last text column and is bound at parameter 142 only
        // when non-null.
        String user_guide = entity.getUserGuide();
        if (user_guide != null) {
            stmt.bindString(142, user_guide);
        }
        // LEAVE_MSG is parameter 143, the last one. A new column would take parameter 144, here
        // and in the overload below.
        stmt.bindLong(143, entity.getLeaveMsg());
    }

    /**
     * Applies the same mapping as the DatabaseStatement overload, written against Android's
     * SQLiteStatement. Any change to an index, getter or null check must be made in both, or rows
     * written through one path would differ from rows written through the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DeviceDetailsInfo entity) {
        // Clears the values left from the previous execution of this statement. The null-string
        // branches below depend on every parameter starting as NULL.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 unbound, so SQLite chooses the row id. updateKeyAfterInsert
        // then stores that id in the entity.
        Long id = entity.getDeviceId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String msg_type_id = entity.getMsgTypeId();
        if (msg_type_id != null) {
            stmt.bindString(2, msg_type_id);
        }
        stmt.bindLong(3, entity.getDevTypeId());
        stmt.bindLong(4, entity.getStat());
 
        String datetime = entity.getDatetime();
        if (datetime != null) {
            stmt.bindString(5, datetime);
        }
 
        String rev = entity.getRev();
        if (rev != null) {
            stmt.bindString(6, rev);
        }
        stmt.bindLong(7, entity.getPirStat());
        stmt.bindLong(8, entity.getAlmDly());
        stmt.bindLong(9, entity.getAlmSens());
        stmt.bindLong(10, entity.getAlmMod());
        stmt.bindLong(11, entity.getAlmTone());
        stmt.bindLong(12, entity.getAlmVol());
        stmt.bindLong(13, entity.getRingTone());
        stmt.bindLong(14, entity.getRingVol());
        stmt.bindLong(15, entity.getRingLed());
        stmt.bindLong(16, entity.getNoDisturb());
        stmt.bindLong(17, entity.getBatLvl());
        stmt.bindLong(18, entity.getChgStat());
        stmt.bindLong(19, entity.getSigLvl());
        stmt.bindLong(20, entity.getResol());
        stmt.bindLong(21, entity.getAngle());
 
        String bid = entity.getBid();
        if (bid != null) {
            stmt.bindString(22, bid);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(23, userName);
        }
        // WIFI_LEVEL keeps parameter 24 here as well, no matter which text parameters before it
        // were skipped.
        stmt.bindLong(24, entity.getWifiLevel());
 
        String wifi_ssid = entity.getWifiSsid();
        if (wifi_ssid != null) {
            stmt.bindString(25, wifi_ssid);
        }
        stmt.bindLong(26, entity.getAlmPicNum());
        stmt.bindLong(27, entity.getLingerAlmTime());
        stmt.bindLong(28, entity.getLcdLum());
        stmt.bindLong(29, entity.getLcdTimeout());
        stmt.bindLong(30, entity.getSdStat());
        stmt.bindLong(31, entity.getSdTotal());
        stmt.bindLong(32, entity.getSdRem());
        stmt.bindLong(33, entity.getPsStat());
        stmt.bindLong(34, entity.getPirPsStat());
        stmt.bindLong(35, entity.getFramerate());
 
        String productkey = entity.getProductkey();
        if (productkey != null) {
            stmt.bindString(36, productkey);
        }
 
        String devicename = entity.getDevicename();
        if (devicename != null) {
            stmt.bindString(37, devicename);
        }
        stmt.bindLong(38, entity.getWifiSavePower());
        stmt.bindLong(39, entity.getDoubletalk());
        stmt.bindLong(40, entity.getCameraWidth());
        stmt.bindLong(41, entity.getCameraHeight());
        stmt.bindLong(42, entity.getRingNotifyTmall());
        stmt.bindLong(43, entity.getNotIdentifyNotifyTmall());
        stmt.bindLong(44, entity.getFirstIdentifyNotifyTmall());
        stmt.bindLong(45, entity.getTmallBind());
        stmt.bindLong(46, entity.getTmallBindStat());
        stmt.bindLong(47, entity.getIsT1ZeroDev());
        stmt.bindLong(48, entity.getRingtoneV());
        stmt.bindLong(49, entity.getDaynightSwitch());
        stmt.bindLong(50, entity.getCameraEffect());
        stmt.bindLong(51, entity.getPicSupport());
        stmt.bindLong(52, entity.getMp4Support());
        stmt.bindLong(53, entity.getH265());
        stmt.bindLong(54, entity.getLockState());
        stmt.bindLong(55, entity.getLockOffRemind());
        stmt.bindLong(56, entity.getBattery());
        stmt.bindLong(57, entity.getMainBoltState());
        stmt.bindLong(58, entity.getBackLockState());
        // VNUM, at ordinal 58, ends the int run that began with WIFI_SAVE_POWER at parameter 38.
        stmt.bindLong(59, entity.getVnum());
 
        String startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindString(60, startTime);
        }
 
        String endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindString(61, endTime);
        }
        stmt.bindLong(62, entity.getCameraId());
        stmt.bindLong(63, entity.getFlexibleUnlock());
        stmt.bindLong(64, entity.getNoAlive());
        stmt.bindLong(65, entity.getShowOpenLockButton());
        stmt.bindLong(66, entity.getWifiRssi());
        stmt.bindLong(67, entity.getCallRtc());
        stmt.bindLong(68, entity.getLongRecord());
        stmt.bindLong(69, entity.getVideoTime());
        stmt.bindLong(70, entity.getBluetoothUnlock());
        stmt.bindLong(71, entity.getDebug());
 
        String voltage = entity.getVoltage();
        if (voltage != null) {
            stmt.bindString(72, voltage);
        }
        stmt.bindLong(73, entity.getUsbUpgrad());
 
        String usb_vnum = entity.getUsbVnum();
        if (usb_vnum != null) {
            stmt.bindString(74, usb_vnum);
        }
 
        String hideVoice = entity.getHideVoice();
        if (hideVoice != null) {
            stmt.bindString(75, hideVoice);
        }
        stmt.bindLong(76, entity.getBrandId());
        stmt.bindLong(77, entity.getIsUac());
 
        String ip = entity.getIp();
        if (ip != null) {
            stmt.bindString(78, ip);
        }
        stmt.bindLong(79, entity.getNetType());
 
        String video_f = entity.getVideoF();
        if (video_f != null) {
            stmt.bindString(80, video_f);
        }
 
        String bssid = entity.getBssid();
        if (bssid != null) {
            stmt.bindString(81, bssid);
        }
 
        String timeZone = entity.getTimeZone();
        if (timeZone != null) {
            stmt.bindString(82, timeZone);
        }
        // IMAGE_HEIGHT comes before IMAGE_WIDTH here too. Swapping them in only one overload would
        // store the two sizes in each other's columns on that write path.
        stmt.bindLong(83, entity.getDualCamera());
        stmt.bindLong(84, entity.getImageHeight());
        stmt.bindLong(85, entity.getImageWidth());
        stmt.bindLong(86, entity.getSupportAlbum());
        stmt.bindLong(87, entity.getLkmang());
        stmt.bindLong(88, entity.getVoiceIndex());
        stmt.bindLong(89, entity.getVoiceStatus());
        stmt.bindLong(90, entity.getOverturn());
        stmt.bindLong(91, entity.getVoiceCount());
        stmt.bindLong(92, entity.getAppCall());
        stmt.bindLong(93, entity.getTemporary());
        stmt.bindLong(94, entity.getCaptureRotate());
        stmt.bindLong(95, entity.getSubCameraId());
        stmt.bindLong(96, entity.getToWayVideo());
        stmt.bindLong(97, entity.getVideoQuality());
        stmt.bindLong(98, entity.getLckOta());
        stmt.bindLong(99, entity.getLockType());
 
        String insideCallPpi = entity.getInsideCallPpi();
        if (insideCallPpi != null) {
            stmt.bindString(100, insideCallPpi);
        }
        stmt.bindLong(101, entity.getCallSpacing());
        stmt.bindLong(102, entity.getAovType());
        stmt.bindLong(103, entity.getGrammageType());
        stmt.bindLong(104, entity.getGrammage());
        stmt.bindLong(105, entity.getIsSupportVoice());
        stmt.bindLong(106, entity.getStMijia());
        stmt.bindLong(107, entity.getMijiaState());
        stmt.bindLong(108, entity.getSpMijia());
        stmt.bindLong(109, entity.getKeepCall());
        stmt.bindLong(110, entity.getGrammageTypeDouble());
        stmt.bindLong(111, entity.getGrammageDouble());
 
        String py_cd = entity.getPyCd();
        if (py_cd != null) {
            stmt.bindString(112, py_cd);
        }
 
        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(113, city);
        }
 
        String hcho = entity.getHcho();
        if (hcho != null) {
            stmt.bindString(114, hcho);
        }
 
        String co2 = entity.getCo2();
        if (co2 != null) {
            stmt.bindString(115, co2);
        }
 
        String tvoc = entity.getTvoc();
        if (tvoc != null) {
            stmt.bindString(116, tvoc);
        }
 
        String sp_air_mon = entity.getSpAirMon();
        if (sp_air_mon != null) {
            stmt.bindString(117, sp_air_mon);
        }
        stmt.bindLong(118, entity.getAirMonSt());
        stmt.bindLong(119, entity.getCloudTrial());
 
        String trial_end = entity.getTrialEnd();
        if (trial_end != null) {
            stmt.bindString(120, trial_end);
        }
        stmt.bindLong(121, entity.getLightEnable());
        stmt.bindLong(122, entity.getLightonState());
 
        String lighton_start_time = entity.getLightonStartTime();
        if (lighton_start_time != null) {
            stmt.bindString(123, lighton_start_time);
        }
 
        String lighton_end_time = entity.getLightonEndTime();
        if (lighton_end_time != null) {
            stmt.bindString(124, lighton_end_time);
        }
        stmt.bindLong(125, entity.getKdGetStat());
        stmt.bindLong(126, entity.getKdSendStat());
        stmt.bindLong(127, entity.getLockDoorSwing());
        stmt.bindLong(128, entity.getLockAuto());
        stmt.bindLong(129, entity.getLockAlmSens());
        stmt.bindLong(130, entity.getLockVol());
        stmt.bindLong(131, entity.getForcedAlarm());
        stmt.bindLong(132, entity.getAnswerToneSat());
        stmt.bindLong(133, entity.getAnswerTone());
        stmt.bindLong(134, entity.getCurrNet());
        stmt.bindLong(135, entity.getSupportChangeNet());
        // Parameters 136 to 138 again take getSpare1 to getSpare3, matching the PK_STAT, HD_STAT
        // and LIGHT_HZ columns as in the overload above.
        stmt.bindLong(136, entity.getSpare1());
        stmt.bindLong(137, entity.getSpare2());
        stmt.bindLong(138, entity.getSpare3());
        stmt.bindLong(139, entity.getMwanEnable());
        stmt.bindLong(140, entity.getBatteryVoltage());
        stmt.bindLong(141, entity.getUserLevel());
 
        String user_guide = entity.getUserGuide();
        if (user_guide != null) {
            stmt.bindString(142, user_guide);
        }
        // The final bind, parameter 143 for LEAVE_MSG, mirrors the other overload.
        stmt.bindLong(143, entity.getLeaveMsg());
    }

    /**
     * Reads only the _id column for the row at the cursor's current position. It checks isNull
     * first, so a NULL key yields null instead of whatever getLong would return for it.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor. With offset 0 the key is
        // column 0; if another table's ten columns come first, offset is 10 and the key is column
        // 10.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DeviceDetailsInfo readEntity(Cursor cursor, int offset) {
        // The arguments are positional: the DeviceDetailsInfo constructor receives the 143 values
        // in column order, ordinal 0 first. Adding a column therefore means adding an argument at
        // the matching position both here and in the entity's constructor. Text columns are
        // guarded with isNull and int columns are read directly.
        DeviceDetailsInfo entity = new DeviceDetailsInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // msg_type_id
            cursor.getInt(offset + 2), // dev_type_id
            cursor.getInt(offset + 3), // stat
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // datetime
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // rev
            cursor.getInt(offset + 6), // pir_stat
            cursor.getInt(offset + 7), // alm_dly
            cursor.getInt(offset + 8), // alm_sens
            cursor.getInt(offset + 9), // alm_mod
            cursor.getInt(offset + 10), // alm_tone
            cursor.getInt(offset + 11), // alm_vol
            cursor.getInt(offset + 12), // ring_tone
            cursor.getInt(offset + 13), // ring_vol
            cursor.getInt(offset + 14), // ring_led
            cursor.getInt(offset + 15), // no_disturb
            cursor.getInt(offset + 16), // bat_lvl
            cursor.getInt(offset + 17), // chg_stat
            cursor.getInt(offset + 18), // sig_lvl
            cursor.getInt(offset + 19), // resol
            cursor.getInt(offset + 20), // angle
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // bid
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // userName
            cursor.getInt(offset + 23), // wifi_level
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // wifi_ssid
            cursor.getInt(offset + 25), // alm_pic_num
            cursor.getInt(offset + 26), // linger_alm_time
            cursor.getInt(offset + 27), // lcd_lum
            cursor.getInt(offset + 28), // lcd_timeout
            cursor.getInt(offset + 29), // sd_stat
            cursor.getInt(offset + 30), // sd_total
            cursor.getInt(offset + 31), // sd_rem
            cursor.getInt(offset + 32), // ps_stat
            cursor.getInt(offset + 33), // pir_ps_stat
            cursor.getInt(offset + 34), // framerate
            cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35), // productkey
            cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36), // devicename
            cursor.getInt(offset + 37), // wifi_save_power
            cursor.getInt(offset + 38), // doubletalk
            cursor.getInt(offset + 39), // camera_width
            cursor.getInt(offset + 40), // camera_height
            cursor.getInt(offset + 41), // ring_notify_tmall
            cursor.getInt(offset + 42), // not_identify_notify_tmall
            cursor.getInt(offset + 43), // first_identify_notify_tmall
            cursor.getInt(offset + 44), // tmall_bind
            cursor.getInt(offset + 45), // tmall_bind_stat
            cursor.getInt(offset + 46), // isT1ZeroDev
            cursor.getInt(offset + 47), // ringtone_v
            cursor.getInt(offset + 48), // daynight_switch
            cursor.getInt(offset + 49), // camera_effect
            cursor.getInt(offset + 50), // pic_support
            cursor.getInt(offset + 51), // mp4_support
            cursor.getInt(offset + 52), // h265
            cursor.getInt(offset + 53), // lock_state
            cursor.getInt(offset + 54), // lock_off_remind
            cursor.getInt(offset + 55), // battery
            cursor.getInt(offset + 56), // main_bolt_state
            cursor.getInt(offset + 57), // back_lock_state
            cursor.getInt(offset + 58), // vnum
            cursor.isNull(offset + 59) ? null : cursor.getString(offset + 59), // startTime
            cursor.isNull(offset + 60) ? null : cursor.getString(offset + 60), // endTime
            cursor.getInt(offset + 61), // camera_id
            cursor.getInt(offset + 62), // flexible_unlock
            cursor.getInt(offset + 63), // no_alive
            cursor.getInt(offset + 64), // show_open_lock_button
            cursor.getInt(offset + 65), // wifi_rssi
            cursor.getInt(offset + 66), // call_rtc
            cursor.getInt(offset + 67), // long_record
            cursor.getInt(offset + 68), // video_time
            cursor.getInt(offset + 69), // bluetooth_unlock
            cursor.getInt(offset + 70), // debug
            cursor.isNull(offset + 71) ? null : cursor.getString(offset + 71), // voltage
            cursor.getInt(offset + 72), // usb_upgrad
            cursor.isNull(offset + 73) ? null : cursor.getString(offset + 73), // usb_vnum
            cursor.isNull(offset + 74) ? null : cursor.getString(offset + 74), // hide_voice
            cursor.getInt(offset + 75), // brand_id
            cursor.getInt(offset + 76), // is_uac
            cursor.isNull(offset + 77) ? null : cursor.getString(offset + 77), // ip
            cursor.getInt(offset + 78), // netType
            cursor.isNull(offset + 79) ? null : cursor.getString(offset + 79), // video_f
            cursor.isNull(offset + 80) ? null : cursor.getString(offset + 80), // bssid
            cursor.isNull(offset + 81) ? null : cursor.getString(offset + 81), // timeZone
            cursor.getInt(offset + 82), // dual_camera
            cursor.getInt(offset + 83), // image_height
            cursor.getInt(offset + 84), // image_width
            cursor.getInt(offset + 85), // support_album
            cursor.getInt(offset + 86), // lkmang
            cursor.getInt(offset + 87), // voice_index
            cursor.getInt(offset + 88), // voice_status
            cursor.getInt(offset + 89), // overturn
            cursor.getInt(offset + 90), // voice_count
            cursor.getInt(offset + 91), // app_call
            cursor.getInt(offset + 92), // temporary
            cursor.getInt(offset + 93), // capture_rotate
            cursor.getInt(offset + 94), // sub_camera_id
            cursor.getInt(offset + 95), // toWayVideo
            cursor.getInt(offset + 96), // video_quality
            cursor.getInt(offset + 97), // lck_ota
            cursor.getInt(offset + 98), // lock_type
            cursor.isNull(offset + 99) ? null : cursor.getString(offset + 99), // inside_call_ppi
            cursor.getInt(offset + 100), // call_spacing
            cursor.getInt(offset + 101), // aov_type
            cursor.getInt(offset + 102), // grammage_type
            cursor.getInt(offset + 103), // grammage
            cursor.getInt(offset + 104), // is_support_voice
            cursor.getInt(offset + 105), // st_mijia
            cursor.getInt(offset + 106), // mijia_state
            cursor.getInt(offset + 107), // sp_mijia
            cursor.getInt(offset + 108), // keep_call
            cursor.getInt(offset + 109), // grammage_type_double
            cursor.getInt(offset + 110), // grammage_double
            cursor.isNull(offset + 111) ? null : cursor.getString(offset + 111), // py_cd
            cursor.isNull(offset + 112) ? null : cursor.getString(offset + 112), // city
            cursor.isNull(offset + 113) ? null : cursor.getString(offset + 113), // hcho
            cursor.isNull(offset + 114) ? null : cursor.getString(offset + 114), // co2
            cursor.isNull(offset + 115) ? null : cursor.getString(offset + 115), // tvoc
            cursor.isNull(offset + 116) ? null : cursor.getString(offset + 116), // sp_air_mon
            cursor.getInt(offset + 117), // air_mon_st
            cursor.getInt(offset + 118), // cloud_trial
            cursor.isNull(offset + 119) ? null : cursor.getString(offset + 119), // trial_end
            cursor.getInt(offset + 120), // light_enable
            cursor.getInt(offset + 121), // lighton_state
            cursor.isNull(offset + 122) ? null : cursor.getString(offset + 122), // lighton_start_time
            cursor.isNull(offset + 123) ? null : cursor.getString(offset + 123), // lighton_end_time
            cursor.getInt(offset + 124), // kd_get_stat
            cursor.getInt(offset + 125), // kd_send_stat
            cursor.getInt(offset + 126), // lock_door_swing
            cursor.getInt(offset + 127), // lock_auto
            cursor.getInt(offset + 128), // lock_alm_sens
            cursor.getInt(offset + 129), // lock_vol
            cursor.getInt(offset + 130), // forced_alarm
            cursor.getInt(offset + 131), // answer_tone_sat
            cursor.getInt(offset + 132), // answer_tone
            cursor.getInt(offset + 133), // curr_net
            cursor.getInt(offset + 134), // support_change_net
            cursor.getInt(offset + 135), // pk_stat
            cursor.getInt(offset + 136), // hd_stat
            cursor.getInt(offset + 137), // light_hz
            cursor.getInt(offset + 138), // mwan_enable
            cursor.getInt(offset + 139), // battery_voltage
            cursor.getInt(offset + 140), // user_level
            cursor.isNull(offset + 141) ? null : cursor.getString(offset + 141), // user_guide
            cursor.getInt(offset + 142) // leave_msg
        );
        // A new object is built on every call, fully populated from one row.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DeviceDetailsInfo entity, int offset) {
        // Overwrites the mapped fields of an existing entity from the row, in the same order as
        // the constructor call above, instead of allocating a new object. The key goes through
        // setDeviceId, the counterpart of getDeviceId in bindValues.
        entity.setDeviceId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMsgTypeId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // int columns are read with getInt and no null check, relying on the NOT NULL constraint
        // from createTable.
        entity.setDevTypeId(cursor.getInt(offset + 2));
        entity.setStat(cursor.getInt(offset + 3));
        entity.setDatetime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setRev(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPirStat(cursor.getInt(offset + 6));
        entity.setAlmDly(cursor.getInt(offset + 7));
        entity.setAlmSens(cursor.getInt(offset + 8));
        entity.setAlmMod(cursor.getInt(offset + 9));
        entity.setAlmTone(cursor.getInt(offset + 10));
        entity.setAlmVol(cursor.getInt(offset + 11));
        entity.setRingTone(cursor.getInt(offset + 12));
        entity.setRingVol(cursor.getInt(offset + 13));
        entity.setRingLed(cursor.getInt(offset + 14));
        entity.setNoDisturb(cursor.getInt(offset + 15));
        entity.setBatLvl(cursor.getInt(offset + 16));
        entity.setChgStat(cursor.getInt(offset + 17));
        entity.setSigLvl(cursor.getInt(offset + 18));
        entity.setResol(cursor.getInt(offset + 19));
        entity.setAngle(cursor.getInt(offset + 20));
        // Each text column keeps the isNull guard, so a NULL cell becomes null in the entity,
        // mirroring the skipped bind on write.
        entity.setBid(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setUserName(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setWifiLevel(cursor.getInt(offset + 23));
        entity.setWifiSsid(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setAlmPicNum(cursor.getInt(offset + 25));
        entity.setLingerAlmTime(cursor.getInt(offset + 26));
        entity.setLcdLum(cursor.getInt(offset + 27));
        entity.setLcdTimeout(cursor.getInt(offset + 28));
        entity.setSdStat(cursor.getInt(offset + 29));
        entity.setSdTotal(cursor.getInt(offset + 30));
        entity.setSdRem(cursor.getInt(offset + 31));
        entity.setPsStat(cursor.getInt(offset + 32));
        entity.setPirPsStat(cursor.getInt(offset + 33));
        entity.setFramerate(cursor.getInt(offset + 34));
        entity.setProductkey(cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35));
        entity.setDevicename(cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36));
        entity.setWifiSavePower(cursor.getInt(offset + 37));
        entity.setDoubletalk(cursor.getInt(offset + 38));
        entity.setCameraWidth(cursor.getInt(offset + 39));
        entity.setCameraHeight(cursor.getInt(offset + 40));
        entity.setRingNotifyTmall(cursor.getInt(offset + 41));
        entity.setNotIdentifyNotifyTmall(cursor.getInt(offset + 42));
        entity.setFirstIdentifyNotifyTmall(cursor.getInt(offset + 43));
        entity.setTmallBind(cursor.getInt(offset + 44));
        entity.setTmallBindStat(cursor.getInt(offset + 45));
        entity.setIsT1ZeroDev(cursor.getInt(offset + 46));
        entity.setRingtoneV(cursor.getInt(offset + 47));
        entity.setDaynightSwitch(cursor.getInt(offset + 48));
        entity.setCameraEffect(cursor.getInt(offset + 49));
        entity.setPicSupport(cursor.getInt(offset + 50));
        entity.setMp4Support(cursor.getInt(offset + 51));
        entity.setH265(cursor.getInt(offset + 52));
        entity.setLockState(cursor.getInt(offset + 53));
        entity.setLockOffRemind(cursor.getInt(offset + 54));
        entity.setBattery(cursor.getInt(offset + 55));
        entity.setMainBoltState(cursor.getInt(offset + 56));
        entity.setBackLockState(cursor.getInt(offset + 57));
        entity.setVnum(cursor.getInt(offset + 58));
        entity.setStartTime(cursor.isNull(offset + 59) ? null : cursor.getString(offset + 59));
        entity.setEndTime(cursor.isNull(offset + 60) ? null : cursor.getString(offset + 60));
        entity.setCameraId(cursor.getInt(offset + 61));
        entity.setFlexibleUnlock(cursor.getInt(offset + 62));
        entity.setNoAlive(cursor.getInt(offset + 63));
        entity.setShowOpenLockButton(cursor.getInt(offset + 64));
        entity.setWifiRssi(cursor.getInt(offset + 65));
        entity.setCallRtc(cursor.getInt(offset + 66));
        entity.setLongRecord(cursor.getInt(offset + 67));
        entity.setVideoTime(cursor.getInt(offset + 68));
        entity.setBluetoothUnlock(cursor.getInt(offset + 69));
        entity.setDebug(cursor.getInt(offset + 70));
        entity.setVoltage(cursor.isNull(offset + 71) ? null : cursor.getString(offset + 71));
        entity.setUsbUpgrad(cursor.getInt(offset + 72));
        entity.setUsbVnum(cursor.isNull(offset + 73) ? null : cursor.getString(offset + 73));
        entity.setHideVoice(cursor.isNull(offset + 74) ? null : cursor.getString(offset + 74));
        entity.setBrandId(cursor.getInt(offset + 75));
        entity.setIsUac(cursor.getInt(offset + 76));
        entity.setIp(cursor.isNull(offset + 77) ? null : cursor.getString(offset + 77));
        entity.setNetType(cursor.getInt(offset + 78));
        entity.setVideoF(cursor.isNull(offset + 79) ? null : cursor.getString(offset + 79));
        entity.setBssid(cursor.isNull(offset + 80) ? null : cursor.getString(offset + 80));
        entity.setTimeZone(cursor.isNull(offset + 81) ? null : cursor.getString(offset + 81));
        // Offsets 83 and 84 feed setImageHeight and then setImageWidth, the same order bindValues
        // uses for parameters 84 and 85.
        entity.setDualCamera(cursor.getInt(offset + 82));
        entity.setImageHeight(cursor.getInt(offset + 83));
        entity.setImageWidth(cursor.getInt(offset + 84));
        entity.setSupportAlbum(cursor.getInt(offset + 85));
        entity.setLkmang(cursor.getInt(offset + 86));
        entity.setVoiceIndex(cursor.getInt(offset + 87));
        entity.setVoiceStatus(cursor.getInt(offset + 88));
        entity.setOverturn(cursor.getInt(offset + 89));
        entity.setVoiceCount(cursor.getInt(offset + 90));
        entity.setAppCall(cursor.getInt(offset + 91));
        entity.setTemporary(cursor.getInt(offset + 92));
        entity.setCaptureRotate(cursor.getInt(offset + 93));
        entity.setSubCameraId(cursor.getInt(offset + 94));
        entity.setToWayVideo(cursor.getInt(offset + 95));
        entity.setVideoQuality(cursor.getInt(offset + 96));
        entity.setLckOta(cursor.getInt(offset + 97));
        entity.setLockType(cursor.getInt(offset + 98));
        entity.setInsideCallPpi(cursor.isNull(offset + 99) ? null : cursor.getString(offset + 99));
        entity.setCallSpacing(cursor.getInt(offset + 100));
        entity.setAovType(cursor.getInt(offset + 101));
        entity.setGrammageType(cursor.getInt(offset + 102));
        entity.setGrammage(cursor.getInt(offset + 103));
        entity.setIsSupportVoice(cursor.getInt(offset + 104));
        entity.setStMijia(cursor.getInt(offset + 105));
        entity.setMijiaState(cursor.getInt(offset + 106));
        entity.setSpMijia(cursor.getInt(offset + 107));
        entity.setKeepCall(cursor.getInt(offset + 108));
        entity.setGrammageTypeDouble(cursor.getInt(offset + 109));
        entity.setGrammageDouble(cursor.getInt(offset + 110));
        entity.setPyCd(cursor.isNull(offset + 111) ? null : cursor.getString(offset + 111));
        entity.setCity(cursor.isNull(offset + 112) ? null : cursor.getString(offset + 112));
        entity.setHcho(cursor.isNull(offset + 113) ? null : cursor.getString(offset + 113));
        entity.setCo2(cursor.isNull(offset + 114) ? null : cursor.getString(offset + 114));
        entity.setTvoc(cursor.isNull(offset + 115) ? null : cursor.getString(offset + 115));
        entity.setSpAirMon(cursor.isNull(offset + 116) ? null : cursor.getString(offset + 116));
        entity.setAirMonSt(cursor.getInt(offset + 117));
        entity.setCloudTrial(cursor.getInt(offset + 118));
        entity.setTrialEnd(cursor.isNull(offset + 119) ? null : cursor.getString(offset + 119));
        entity.setLightEnable(cursor.getInt(offset + 120));
        entity.setLightonState(cursor.getInt(offset + 121));
        entity.setLightonStartTime(cursor.isNull(offset + 122) ? null : cursor.getString(offset + 122));
        entity.setLightonEndTime(cursor.isNull(offset + 123) ? null : cursor.getString(offset + 123));
        entity.setKdGetStat(cursor.getInt(offset + 124));
        entity.setKdSendStat(cursor.getInt(offset + 125));
        entity.setLockDoorSwing(cursor.getInt(offset + 126));
        entity.setLockAuto(cursor.getInt(offset + 127));
        entity.setLockAlmSens(cursor.getInt(offset + 128));
        entity.setLockVol(cursor.getInt(offset + 129));
        entity.setForcedAlarm(cursor.getInt(offset + 130));
        entity.setAnswerToneSat(cursor.getInt(offset + 131));
        entity.setAnswerTone(cursor.getInt(offset + 132));
        entity.setCurrNet(cursor.getInt(offset + 133));
        entity.setSupportChangeNet(cursor.getInt(offset + 134));
        // The PK_STAT column at offset + 135 goes to setSpare1, completing the pairing with
        // getSpare1 at parameter 136.
        entity.setSpare1(cursor.getInt(offset + 135));
        // The HD_STAT column at offset + 136 goes to setSpare2.
        entity.setSpare2(cursor.getInt(offset + 136));
        // The LIGHT_HZ column at offset + 137 goes to setSpare3.
        entity.setSpare3(cursor.getInt(offset + 137));
        entity.setMwanEnable(cursor.getInt(offset + 138));
        entity.setBatteryVoltage(cursor.getInt(offset + 139));
        entity.setUserLevel(cursor.getInt(offset + 140));
        entity.setUserGuide(cursor.isNull(offset + 141) ? null : cursor.getString(offset + 141));
        // With offset 0 this reads column 142, the 143rd and last column.
        entity.setLeaveMsg(cursor.getInt(offset + 142));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(DeviceDetailsInfo entity, long rowId) {
        // After an insert, the base class passes the new SQLite row id. Storing it through
        // setDeviceId makes hasKey true and lets getKey return the row's real key for later
        // updates and deletes.
        entity.setDeviceId(rowId);
        // The same id is returned as the entity's new key.
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(DeviceDetailsInfo entity) {
        // A null entity yields null instead of throwing, which differs from hasKey below.
        if(entity != null) {
            return entity.getDeviceId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(DeviceDetailsInfo entity) {
        // Dereferences the entity directly, so a null argument throws NullPointerException. A
        // non-null entity has a key only after an id was set explicitly or an insert ran
        // updateKeyAfterInsert.
        return entity.getDeviceId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true tells the base class that entities of this type may be changed after they
        // are loaded. The DAO adds no restriction of its own on updates.
        return true;
    }
    
}

/*
 * Holds one device's status record for an account, covering both local-network and cloud logins.
 * Battery, storage and Wi-Fi readings are Strings; alongside them are versions, alarm and mute
 * switches, doorbell ring settings, lock, bolt and back-lock states, ringtone volume, video call
 * size, feature support values, a mute schedule and a power-state flag. The 36-argument
 * constructor, or the no-arg constructor plus setters, fills it, and getters and toString read it.
 * No method converts the String readings to numbers or compares the mute start and end times.
 */
package app.data.entity;

/**
 * 存放了设备的主要信息（本地登陆+云端登陆）
 **/
public class DeviceDetailsInfo2 {


    /**
     * A wrapper Long, so unlike the int fields, which start at 0, it stays null after the no-arg
     * constructor until setId or the full constructor supplies a value.
     */
    private Long id;
    /**
     * 设备电量信息
     **/
    private String batteryLevel;
    /**
     * 设备的sd卡可用内存
     **/
    private String storageFreeSize;
    /**
     * 设备的sd卡总内存
     **/
    private String storageTotalSize;
    /**
     * 设备的Wi-Fi 信号强度
     **/
    private String wifiLevel;
    /*****wifi 名称*/
    private String wifiConfig;
    /**
     * 设备硬件版本
     **/
    private String hwVersion;
    /**
     * 设备软件版本
     **/
    private String swVersion;
    /**
     * 设备的充电状态
     **/
    private int batteryStatus;
    /**
     * 设备告警开关
     **/
    private int alarm;
    /**
     * 设备静音功能
     **/
    private int muteNotifications;
    /**
     * 门铃灯
     **/
    private int dbLight;
    /**
     * 门铃铃声次数循环
     **/
    private int doorbellRing;
    /**
     * 低电量时电池喇叭持续播放第一次
     **/
    private int batteryLowAlarmOnce;
    /**
     * 低电量时电池喇叭持续播放第二次
     **/
    private int batteryLowAlarmTwice;
    /**
     * 通话模式
     **/
    private int doubletalk;
    /**
     * 门铃铃声类型
     **/
    private String doorbellRingName;
    /**
     * 设备ID
     **/
    private String bid;
    /**
     * userName
     **/
    private String userName;
    /**
     * 是否是局域网登陆
     **/
    private int localFlag;
    /**
     * 唯一标记
     **/
    private String fid;
    /**
     * 设备网络状态
     */
    private int networkType;
    /**
     * 门锁的开关状态 0 关 1 开
     */
    private int lockState;
    /**
     * 主舌状态 0 关 1 开
     */
    private int mainBoltState;
    /**
     * 反锁状态 0 关 1 开
     */
    private int backLockState;
    /***
     * 门未关提醒
     */
    private int lockOffRemind;
    /***
     * 本地报警铃声的音量大小
     */
    private int ringtoneVol;

    /**** 视频分辨率 宽度**/
    private int videocallWidth;
    /**** 视频分辨率 高度********/
    private int videocallHeight;
    /**** 不同响铃接听的交互******/
    private int supportAnswerTone;
    /**** 是否支持aiot*******/
    private int aiotSupport;
    /**** 是否支持h265******/
    private int h265;
    /*********门铃勿扰模式的星期*****/
    private String muteSettingWeek;
    /********静音时间段 开始时间***********/
    private String muteSettingStartTime;
    /********静音时间段 结束时间***********/
    private String muteSettingEndTime;
    /*******门铃外电状态标志位*****/
    private int deviceFlag;


    /**
     * Takes all 36 fields in declaration order. Most parameters are camelCase, but main_bolt_state
     * through device_flag use underscore names, and each is copied into its camelCase field below.
     * networkType through h265 form eleven consecutive int parameters, so a misplaced argument
     * compiles without warning and lands in a neighbouring field.
     */
    public DeviceDetailsInfo2(Long id, String batteryLevel, String storageFreeSize,
                              String storageTotalSize, String wifiLevel, String wifiConfig, String hwVersion,
                              String swVersion, int batteryStatus, int alarm, int muteNotifications, int dbLight,
                              int doorbellRing, int batteryLowAlarmOnce, int batteryLowAlarmTwice, int doubletalk,
                              String doorbellRingName, String bid, String userName, int localFlag, String fid,
                              int networkType, int lockState, int main_bolt_state, int back_lock_state,
                              int lock_off_remind, int ringtone_vol,
                              int videocall_width, int videocall_height, int support_answer_tone,
                              int aiot_support, int h265,
                              String mute_setting_week, String mute_setting_startTime, String mute_setting_endTime, int device_flag
    ) {
        this.id = id;
        // Battery level and the two storage sizes arrive as Strings and are stored unparsed. A
        // caller who needs a percentage or a free-to-total ratio must convert them, and a null or
        // non-numeric value passes through here untouched.
        this.batteryLevel = batteryLevel;
        this.storageFreeSize = storageFreeSize;
        this.storageTotalSize = storageTotalSize;
        // wifiLevel is likewise a String reading, kept apart from wifiConfig, and neither is
        // checked against the other.
        this.wifiLevel = wifiLevel;
        this.wifiConfig = wifiConfig;
        this.hwVersion = hwVersion;
        this.swVersion = swVersion;
        this.batteryStatus = batteryStatus;
        this.alarm = alarm;
        this.muteNotifications = muteNotifications;
        this.dbLight = dbLight;
        this.doorbellRing = doorbellRing;
        this.batteryLowAlarmOnce = batteryLowAlarmOnce;
        this.batteryLowAlarmTwice = batteryLowAlarmTwice;
        this.doubletalk = doubletalk;
        this.doorbellRingName = doorbellRingName;
        this.bid = bid;
        this.userName = userName;
        this.localFlag = localFlag;
        this.fid = fid;
        this.networkType = networkType;
        // lockState, mainBoltState and backLockState are three separate ints. Nothing here derives
        // one from another, so a combination such as lockState 1 with mainBoltState 0 is stored as
        // given.
        this.lockState = lockState;
        this.mainBoltState = main_bolt_state;
        this.backLockState = back_lock_state;
        this.lockOffRemind = lock_off_remind;
        this.ringtoneVol = ringtone_vol;
        // Video call width and height are stored as separate ints with no range or aspect check,
        // and the no-arg constructor leaves both at 0.
        this.videocallWidth = videocall_width;
        this.videocallHeight = videocall_height;
        this.supportAnswerTone = support_answer_tone;
        this.aiotSupport = aiot_support;
        this.h265 = h265;
        // The mute schedule is three independent Strings. Start and end are never compared or
        // parsed, so a reversed window, or one that crosses midnight, is kept exactly as supplied.
        this.muteSettingWeek = mute_setting_week;
        this.muteSettingStartTime = mute_setting_startTime;
        this.muteSettingEndTime = mute_setting_endTime;
        this.deviceFlag = device_flag;
    }

    /**
     * Leaves id and every String null and every int at 0. By the field comments, 0 for lockState,
     * mainBoltState and backLockState is the closed value, so a fresh object reads as closed until
     * set.
     */
    public DeviceDetailsInfo2() {
    }

    /**
     * Getters return the stored value with no fallback. String readings may be null, and int ones
     * are 0 if never set.
     */
    public int getRingtoneVol() {
        return this.ringtoneVol;
    }

    public String getStorageFreeSize() {
        return this.storageFreeSize;
    }

    public String getStorageTotalSize() {
        return this.storageTotalSize;
    }

    public int getSupportAnswerTone() {
        return this.supportAnswerTone;
    }

    public String getSwVersion() {
        return this.swVersion;
    }

    public String getUserName() {
        return this.userName;
    }

    public int getVideocallHeight() {
        return this.videocallHeight;
    }

    public int getVideocallWidth() {
        return this.videocallWidth;
    }

    public String getWifiConfig() {
        return this.wifiConfig;
    }

    public String getWifiLevel() {
        return this.wifiLevel;
    }

    public int getAiotSupport() {
        return this.aiotSupport;
    }

    public int getAlarm() {
        return this.alarm;
    }

    public int getBackLockState() {
        return this.backLockState;
    }

    /**
     * Returns the raw String. For example, a stored "80" comes back as the String "80", not the
     * number 80, so any arithmetic needs a parse step at the caller.
     */
    public String getBatteryLevel() {
        return this.batteryLevel;
    }

    public int getBatteryLowAlarmOnce() {
        return this.batteryLowAlarmOnce;
    }

    public int getBatteryLowAlarmTwice() {
        return this.batteryLowAlarmTwice;
    }

    public int getBatteryStatus() {
        return this.batteryStatus;
    }

    public String getBid() {
        return this.bid;
    }

    public int getDbLight() {
        return this.dbLight;
    }

    public int getDoorbellRing() {
        return this.doorbellRing;
    }

    public String getDoorbellRingName() {
        return this.doorbellRingName;
    }

    public int getDoubletalk() {
        return this.doubletalk;
    }

    public String getFid() {
        return this.fid;
    }

    /**
     * Returns the stored int without restricting it to 0 or 1. Callers who treat it as a support
     * flag decide how other values count.
     */
    public int getH265() {
        return this.h265;
    }

    public String getHwVersion() {
        return this.hwVersion;
    }

    public Long getId() {
        return this.id;
    }

    /**
     * An int rather than a boolean, so any value the caller stored, not only 0 or 1, comes back
     * unchanged.
     */
    public int getLocalFlag() {
        return this.localFlag;
    }

    public int getDeviceFlag() {
        return this.deviceFlag;
    }

    public int getLockOffRemind() {
        return this.lockOffRemind;
    }

    public int getLockState() {
        return this.lockState;
    }

    public int getMainBoltState() {
        return this.mainBoltState;
    }

    public int getMuteNotifications() {
        return this.muteNotifications;
    }

    public String getMuteSettingEndTime() {
        return this.muteSettingEndTime;
    }

    public String getMuteSettingStartTime() {
        return this.muteSettingStartTime;
    }

    public String getMuteSettingWeek() {
        return this.muteSettingWeek;
    }

    public int getNetworkType() {
        return this.networkType;
    }

    /**
     * Setters overwrite one field each and never touch related ones. For example, setLockState
     * does not update mainBoltState or backLockState.
     */
    public void setAiotSupport(int aiotSupport) {
        this.aiotSupport = aiotSupport;
    }

    public void setAlarm(int alarm) {
        this.alarm = alarm;
    }

    public void setBackLockState(int backLockState) {
        this.backLockState = backLockState;
    }

    public void setBatteryLevel(String batteryLevel) {
        this.batteryLevel = batteryLevel;
    }

    public void setBatteryLowAlarmOnce(int batteryLowAlarmOnce) {
        this.batteryLowAlarmOnce = batteryLowAlarmOnce;
    }

    public void setBatteryLowAlarmTwice(int batteryLowAlarmTwice) {
        this.batteryLowAlarmTwice = batteryLowAlarmTwice;
    }

    public void setBatteryStatus(int batteryStatus) {
        this.batteryStatus = batteryStatus;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public void setDbLight(int dbLight) {
        this.dbLight = dbLight;
    }

    public void setDoorbellRing(int doorbellRing) {
        this.doorbellRing = doorbellRing;
    }

    public void setDoorbellRingName(String doorbellRingName) {
        this.doorbellRingName = doorbellRingName;
    }

    public void setDoubletalk(int doubletalk) {
        this.doubletalk = doubletalk;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public void setH265(int h265) {
        this.h265 = h265;
    }

    public void setHwVersion(String hwVersion) {
        this.hwVersion = hwVersion;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setLocalFlag(int localFlag) {
        this.localFlag = localFlag;
    }

    /**
     * The parameter keeps the underscore name device_flag, as in the constructor, and writes the
     * same deviceFlag field that getDeviceFlag reads.
     */
    public void setDeviceFlag(int device_flag) {
        this.deviceFlag = device_flag;
    }

    public void setLockOffRemind(int lockOffRemind) {
        this.lockOffRemind = lockOffRemind;
    }

    public void setLockState(int lockState) {
        this.lockState = lockState;
    }

    public void setMainBoltState(int mainBoltState) {
        this.mainBoltState = mainBoltState;
    }

    public void setMuteNotifications(int muteNotifications) {
        this.muteNotifications = muteNotifications;
    }

    /**
     * Changes only the end of the mute window. The start time and week String keep their previous
     * values.
     */
    public void setMuteSettingEndTime(String muteSettingEndTime) {
        this.muteSettingEndTime = muteSettingEndTime;
    }

    public void setMuteSettingStartTime(String muteSettingStartTime) {
        this.muteSettingStartTime = muteSettingStartTime;
    }

    public void setMuteSettingWeek(String muteSettingWeek) {
        this.muteSettingWeek = muteSettingWeek;
    }

    public void setNetworkType(int networkType) {
        this.networkType = networkType;
    }

    public void setRingtoneVol(int ringtoneVol) {
        this.ringtoneVol = ringtoneVol;
    }

    public void setStorageFreeSize(String storageFreeSize) {
        this.storageFreeSize = storageFreeSize;
    }

    public void setStorageTotalSize(String storageTotalSize) {
        this.storageTotalSize = storageTotalSize;
    }

    public void setSupportAnswerTone(int supportAnswerTone) {
        this.supportAnswerTone = supportAnswerTone;
    }

    public void setSwVersion(String swVersion) {
        this.swVersion = swVersion;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Width and height are set by separate calls, so between the two calls the object holds the
     * new height with the old width.
     */
    public void setVideocallHeight(int videocallHeight) {
        this.videocallHeight = videocallHeight;
    }

    public void setVideocallWidth(int videocallWidth) {
        this.videocallWidth = videocallWidth;
    }

    public void setWifiConfig(String wifiConfig) {
        this.wifiConfig = wifiConfig;
    }

    public void setWifiLevel(String wifiLevel) {
        this.wifiLevel = wifiLevel;
    }

    @Override
    public String toString() {
        // Prints fields in declaration order under snake_case labels such as battery_level and
        // main_bolt_state; userName and h265 keep their field names, and mute_setting_startTime
        // mixes styles. String values are single-quoted and a null one shows as 'null'.
        return "TabDeviceDetailsInfo{" +
                "id=" + id +
                ", battery_level='" + batteryLevel + '\'' +
                ", storage_free_size='" + storageFreeSize + '\'' +
                ", storage_total_size='" + storageTotalSize + '\'' +
                ", wifi_level='" + wifiLevel + '\'' +
                ", wifi_config='" + wifiConfig + '\'' +
                ", hw_version='" + hwVersion + '\'' +
                ", sw_version='" + swVersion + '\'' +
                ", battery_status=" + batteryStatus +
                ", alarm=" + alarm +
                ", mute_notifications=" + muteNotifications +
                ", db_light=" + dbLight +
                ", doorbell_ring=" + doorbellRing +
                ", battery_low_alarm_once=" + batteryLowAlarmOnce +
                ", battery_low_alarm_twice=" + batteryLowAlarmTwice +
                ", doubletalk=" + doubletalk +
                ", doorbell_ring_name='" + doorbellRingName + '\'' +
                ", bid='" + bid + '\'' +
                ", userName='" + userName + '\'' +
                ", local_flag=" + localFlag +
                ", fid='" + fid + '\'' +
                ", network_type=" + networkType +
                ", lock_state=" + lockState +
                ", main_bolt_state=" + mainBoltState +
                ", back_lock_state=" + backLockState +
                ", lock_off_remind=" + lockOffRemind +
                ", ringtone_vol=" + ringtoneVol +
                ", videocall_width=" + videocallWidth +
                ", videocall_height=" + videocallHeight +
                ", support_answer_tone=" + supportAnswerTone +
                ", aiot_support=" + aiotSupport +
                ", h265=" + h265 +
                ", mute_setting_week='" + muteSettingWeek + '\'' +
                ", mute_setting_startTime='" + muteSettingStartTime + '\'' +
                ", mute_setting_endTime='" + muteSettingEndTime + '\'' +
                '}';
    }
}

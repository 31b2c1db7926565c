/*
 * Holds one device's alarm and doorbell settings, keyed by bid. Time period, sensitivity,
 * ringtone, light and volume are Strings, while PIR mode, capture interval, day-night switch,
 * alarm switch, long recording, stay time, video seconds, ringtone flag and a debug value are
 * ints. The class only stores and returns these through its constructors, setters, getters and
 * toString. It neither parses the String settings nor limits any int to a range.
 */
package app.data.entity;

/**
 * 告警区域设置
 */
public class DeviceAlarmSettings {

    /**
     * 自增ID
     */
    private Long id;
    /**
     * AB 时间段设置
     */
    private String senseTime;
    /**
     * 灵敏度
     */
    private String senseSensitivity;
    /**
     * 铃声
     */
    private String ringtone;
    /**
     * 门铃灯
     */
    private String doorbellLight;
    /**
     * 音量
     */
    private String volume;
    /**
     * 告警区域
     */
    private int pirMode;
    /**
     * 连续触发间隔时间
     */
    private int continuousCapture;
    /**
     * 设备Id
     */
    private String bid;
    /**
     * 日夜模式
     */
    private int daynightSwitch;
    /**
     * 告警开关
     */
    private int alarmEnable;
    /**
     * 长录像模式
     */
    private int longRecord;
    /**
     * 停留时间
     */
    private int stayTime;
    /**
     * 移动侦测间隔录视频时间（秒）
     */
    private int videoTime;
    /**
     * 门铃铃声标志
     */

    private int ringtoneV;
    /**
     * 调试参数
     */
    private int debug;

    /**
     * Arguments follow field declaration order. daynightSwitch, alarmEnable, longRecord, stayTime,
     * videoTime, ringtoneV and debug are seven ints in a row, as are pirMode and
     * continuousCapture, so reordering them compiles and silently mixes settings.
     */
    public DeviceAlarmSettings(Long id, String senseTime, String senseSensitivity,
                               String ringtone, String doorbellLight, String volume, int pirMode, int continuousCapture,
                               String bid, int daynightSwitch, int alarmEnable, int longRecord, int stayTime, int videoTime, int ringtoneV, int debug) {
        this.id = id;
        // senseTime, senseSensitivity and volume are kept as the caller's Strings. Any A/B period
        // layout or numeric content inside them is not parsed or checked here.
        this.senseTime = senseTime;
        this.senseSensitivity = senseSensitivity;
        this.ringtone = ringtone;
        this.doorbellLight = doorbellLight;
        this.volume = volume;
        this.pirMode = pirMode;
        this.continuousCapture = continuousCapture;
        this.bid = bid;
        this.daynightSwitch = daynightSwitch;
        this.alarmEnable = alarmEnable;
        this.longRecord = longRecord;
        this.stayTime = stayTime;
        this.videoTime = videoTime;
        this.ringtoneV = ringtoneV;
        this.debug = debug;
    }

    /**
     * Leaves id, bid and the String settings null and every int at 0, so getAlarmEnable,
     * getPirMode and getVideoTime all read 0 until set.
     */
    public DeviceAlarmSettings() {
    }


    public void setRingtoneV(int ringtoneV) {
        this.ringtoneV = ringtoneV;
    }

    public void setSenseSensitivity(String senseSensitivity) {
        this.senseSensitivity = senseSensitivity;
    }

    public void setSenseTime(String senseTime) {
        this.senseTime = senseTime;
    }

    public void setStayTime(int stayTime) {
        this.stayTime = stayTime;
    }

    /**
     * Stores any int, including zero or negative values, with no conversion from or to seconds.
     */
    public void setVideoTime(int videoTime) {
        this.videoTime = videoTime;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }

    /**
     * Returns an int, not a boolean. The class gives no meaning to particular values, so callers
     * decide which numbers mean enabled.
     */
    public int getAlarmEnable() {
        return this.alarmEnable;
    }

    public String getBid() {
        return this.bid;
    }

    public int getContinuousCapture() {
        return this.continuousCapture;
    }

    public int getDaynightSwitch() {
        return this.daynightSwitch;
    }

    public int getDebug() {
        return this.debug;
    }

    public String getDoorbellLight() {
        return this.doorbellLight;
    }

    public Long getId() {
        return this.id;
    }

    public int getLongRecord() {
        return this.longRecord;
    }

    public int getPirMode() {
        return this.pirMode;
    }

    public String getRingtone() {
        return this.ringtone;
    }

    public int getRingtoneV() {
        return this.ringtoneV;
    }

    public String getSenseSensitivity() {
        return this.senseSensitivity;
    }

    public String getSenseTime() {
        return this.senseTime;
    }

    public int getStayTime() {
        return this.stayTime;
    }

    public int getVideoTime() {
        return this.videoTime;
    }

    public String getVolume() {
        return this.volume;
    }

    public void setAlarmEnable(int alarmEnable) {
        this.alarmEnable = alarmEnable;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public void setContinuousCapture(int continuousCapture) {
        this.continuousCapture = continuousCapture;
    }

    public void setDaynightSwitch(int daynightSwitch) {
        this.daynightSwitch = daynightSwitch;
    }

    public void setDebug(int debug) {
        this.debug = debug;
    }

    public void setDoorbellLight(String doorbellLight) {
        this.doorbellLight = doorbellLight;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setLongRecord(int longRecord) {
        this.longRecord = longRecord;
    }

    public void setPirMode(int pirMode) {
        this.pirMode = pirMode;
    }

    public void setRingtone(String ringtone) {
        this.ringtone = ringtone;
    }

    @Override
    public String toString() {
        // Mixes label styles: sense_time, doorbell_light, daynight_switch, ringtone_v and similar
        // are snake_case, while pirMode and continuousCapture keep their field names. String
        // values print single-quoted and nulls as 'null'.
        return "TabDeviceAlarmSettings{" +
                "id=" + id +
                ", sense_time='" + senseTime + '\'' +
                ", sense_sensitivity='" + senseSensitivity + '\'' +
                ", ringtone='" + ringtone + '\'' +
                ", doorbell_light='" + doorbellLight + '\'' +
                ", volume='" + volume + '\'' +
                ", pirMode=" + pirMode +
                ", continuousCapture=" + continuousCapture +
                ", bid='" + bid + '\'' +
                ", daynight_switch=" + daynightSwitch +
                ", alarm_enable=" + alarmEnable +
                ", long_record=" + longRecord +
                ", stay_time=" + stayTime +
                ", video_time=" + videoTime +
                ", ringtone_v=" + ringtoneV +
                ", debug=" + debug +
                '}';
    }
}

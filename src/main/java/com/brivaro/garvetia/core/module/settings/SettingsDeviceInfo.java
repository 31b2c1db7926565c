/*
 * Carries a device status snapshot between two places in SettingManager. getDeviceInfoResult reads
 * the getters into a deviceinfo_result message, and handleMethod fills a new instance from that
 * message before passing it to the listener. The public constants name the JSON fields. The serial
 * and model fields have no key, travel in neither direction and show up only through their
 * accessors and toString.
 */
package com.brivaro.garvetia.core.module.settings;

/**
 * Plain mutable holder with no validation. An instance filled by handleMethod has 0 for missing
 * numbers and "" for missing strings.
 */
public class SettingsDeviceInfo {
    public static final String TAG = "DeviceInfo";
    /**
     * 报警开关
     */
    public static final String ALARM_ENABLE = "alarm_enable";
    /**
     * 电池电量
     */
    public static final String BATTERY_LEVEL = "battery_level";
    /**
     * 充电状态
     */
    public static final String BATTERY_STATUS = "battery_status";
    /**
     * 总内存大小
     */
    public static final String STORAGE_TOTAL_SIZE = "storage_total_size";
    /**
     * 剩余内存大小
     */
    public static final String STORAGE_FREE_SIZE = "storage_free_size";
    /**
     * Key for the db_light value. getDeviceInfoResult writes it, and handleMethod reads it back as
     * an int defaulting to 0.
     */
    public static final String DB_LIGHT_ENABLE = "db_light_enable";
    /**
     * wifi配置
     */
    public static final String WIFI_CONFIG = "wifi_config";
    /**
     * wifi信号强度
     */
    public static final String WIFI_LEVEL = "wifi_level";
    /**
     * 软件版本
     */
    public static final String SW_VERSION = "sw_version";
    /**
     * 硬件版本
     */
    public static final String HW_VERSION = "hw_version";
    /**
     * 电量
     */
    private int battery;
    /**
     * 充电状态
     */
    private int battery_status;
    /**
     * 总内存
     */
    private long storage_total;
    /**
     * 剩余内存大小
     */
    private long storage_free;
    /**
     * Wifi配置信息 wifi名称
     */
    private String wifi_config;
    /**
     * wifi信号强度
     */
    private int wifi_level;
    /**
     * 报警开关
     */
    private int alarm;
    /**
     * Sent and read under DB_LIGHT_ENABLE and stored as received, with no check against the
     * SettingsType codes.
     */
    private int db_light;
    /**
     * 硬件版本
     */
    private String version_hw;

    /**
     * 软件版本
     */
    private String version_sw;
    /**
     * 设备唯一序列号
     */
    private String version_sn;
    /**
     * 设备型号
     */
    private String version_model;

    public int getBattery_status() {
        return battery_status;
    }

    public void setBattery_status(int battery_status) {
        this.battery_status = battery_status;
    }

    public int getBattery() {
        return battery;
    }

    public void setBattery(int battery) {
        this.battery = battery;
    }

    public int getAlarm() {
        return alarm;
    }

    public void setAlarm(int alarm) {
        this.alarm = alarm;
    }

    public int getDb_light() {
        return db_light;
    }

    public void setDb_light(int db_light) {
        this.db_light = db_light;
    }

    public String getVersion_hw() {
        return version_hw;
    }

    public void setVersion_hw(String version_hw) {
        this.version_hw = version_hw;
    }

    public String getVersion_sw() {
        return version_sw;
    }

    public void setVersion_sw(String version_sw) {
        this.version_sw = version_sw;
    }

    /**
     * The serial stays null until setVersion_sn is called, since neither direction of the JSON
     * exchange sets it.
     */
    public String getVersion_sn() {
        return version_sn;
    }

    public void setVersion_sn(String version_sn) {
        this.version_sn = version_sn;
    }

    /**
     * Like the serial, the model is never filled from or written to a message.
     */
    public String getVersion_model() {
        return version_model;
    }

    public void setVersion_model(String version_model) {
        this.version_model = version_model;
    }

    /**
     * Storage sizes are longs and are read with optLong, so values above the int range survive the
     * deviceinfo round trip.
     */
    public long getStorage_total() {
        return storage_total;
    }

    public void setStorage_total(long storage_total) {
        this.storage_total = storage_total;
    }

    public long getStorage_free() {
        return storage_free;
    }

    public void setStorage_free(long storage_free) {
        this.storage_free = storage_free;
    }

    public String getWifi_config() {
        return wifi_config;
    }

    public void setWifi_config(String wifi_config) {
        this.wifi_config = wifi_config;
    }

    public int getWifi_level() {
        return wifi_level;
    }

    public void setWifi_level(int wifi_level) {
        this.wifi_level = wifi_level;
    }

    /**
     * Includes serial and model, which the JSON message does not carry.
     */
    @Override
    public String toString() {
        return "SettingsDeviceInfo [battery=" + battery + ", battery_status=" + battery_status + ", storage_total="
                + storage_total + ", storage_free=" + storage_free + ", wifi_config=" + wifi_config + ", wifi_level="
                + wifi_level + ", alarm=" + alarm + ", db_light=" + db_light + ", version_hw=" + version_hw
                + ", version_sw=" + version_sw + ", version_sn=" + version_sn + ", version_model=" + version_model
                + "]";
    }
}

/*
 * Carries the cloud-side settings for one device under one account: identifiers and type codes, a
 * version number v, how the settings were obtained, online and offline images, default and
 * settings-screen titles, map parameters, jump targets and a menu style. The all-fields
 * constructor, or the no-arg constructor plus setters, fills it, and getters and toString read it
 * back. No method validates or derives any value.
 */
package app.data.entity;

/**
 * 数据库表，存放了设备云端设置信息
 */
public class DevCloudSetInfo {

    /**
     * 自增ID
     */
    private Long dbId;
    /**
     * 登录账号
     */
    private String userName;
    /**
     * 设备ID
     */
    private String devId;
    /**
     * 设置参数Id
     */
    private int baseAppId;
    /**
     * 设备型号
     */
    private int devType;
    /**
     * 设置参数版本号
     */
    private long v;

    /***
     * 设置参数获取方式
     */
    private int deviceSettingWay;

    /**
     * 设备在线图片
     **/
    private String deviceOnlineImage;
    /**
     * 设备默认标题
     **/
    private String deviceDefaultName;
    /**
     * 设备离线图片
     **/
    private String deviceOfflineImage;
    /**
     * 设备设置界面标题
     **/
    private String settingTitle;
    /**
     * 地图参数
     **/
    private String mapParameter;
    /**
     * 接口供跳转选择
     ***/
    private String interfaceJumpType;
    /*****接口供跳转选择 groupId***/
    private String groupId;
    /*******云端配置门锁界面菜单样式*******/
    private int menuStyle;


    /**
     * Arguments map one to one in field declaration order. deviceOnlineImage through groupId form
     * a run of seven Strings that the compiler cannot tell apart, and baseAppId and devType are
     * adjacent ints, so an argument moved within either run ends up in another field without
     * notice.
     */
    public DevCloudSetInfo(Long dbId, String userName, String devId, int baseAppId, int devType, long v, int deviceSettingWay, String deviceOnlineImage, String deviceDefaultName, String deviceOfflineImage, String settingTitle, String mapParameter, String interfaceJumpType, String groupId, int menuStyle) {
        this.dbId = dbId;
        this.userName = userName;
        this.devId = devId;
        this.baseAppId = baseAppId;
        this.devType = devType;
        // v is a primitive long, so an unset version reads as 0 rather than null, and a caller
        // comparing versions cannot tell a missing version from zero.
        this.v = v;
        this.deviceSettingWay = deviceSettingWay;
        this.deviceOnlineImage = deviceOnlineImage;
        this.deviceDefaultName = deviceDefaultName;
        this.deviceOfflineImage = deviceOfflineImage;
        this.settingTitle = settingTitle;
        this.mapParameter = mapParameter;
        this.interfaceJumpType = interfaceJumpType;
        this.groupId = groupId;
        this.menuStyle = menuStyle;
    }

    /**
     * Leaves dbId and all Strings null, and every int and v at 0.
     */
    public DevCloudSetInfo() {
    }

    public void setMenuStyle(int menuStyle) {
        this.menuStyle = menuStyle;
    }

    public void setSettingTitle(String settingTitle) {
        this.settingTitle = settingTitle;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Replaces the version outright. Nothing here compares the new value with the old one, so an
     * older version written after a newer one simply overwrites it.
     */
    public void setV(long v) {
        this.v = v;
    }

    public int getBaseAppId() {
        return baseAppId;
    }

    /**
     * Nullable Long that stays null until the full constructor or setDbId supplies a value.
     */
    public Long getDbId() {
        return dbId;
    }

    public String getDevId() {
        return devId;
    }

    public int getDevType() {
        return devType;
    }

    public String getDeviceDefaultName() {
        return deviceDefaultName;
    }

    public String getDeviceOfflineImage() {
        return deviceOfflineImage;
    }

    public String getDeviceOnlineImage() {
        return deviceOnlineImage;
    }

    public int getDeviceSettingWay() {
        return deviceSettingWay;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getInterfaceJumpType() {
        return interfaceJumpType;
    }

    public String getMapParameter() {
        return mapParameter;
    }

    public int getMenuStyle() {
        return menuStyle;
    }

    public String getSettingTitle() {
        return settingTitle;
    }

    public String getUserName() {
        return userName;
    }

    public long getV() {
        return v;
    }

    public void setBaseAppId(int baseAppId) {
        this.baseAppId = baseAppId;
    }

    public void setDbId(Long dbId) {
        this.dbId = dbId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public void setDevType(int devType) {
        this.devType = devType;
    }

    public void setDeviceDefaultName(String deviceDefaultName) {
        this.deviceDefaultName = deviceDefaultName;
    }

    public void setDeviceOfflineImage(String deviceOfflineImage) {
        this.deviceOfflineImage = deviceOfflineImage;
    }

    public void setDeviceOnlineImage(String deviceOnlineImage) {
        this.deviceOnlineImage = deviceOnlineImage;
    }

    public void setDeviceSettingWay(int deviceSettingWay) {
        this.deviceSettingWay = deviceSettingWay;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setInterfaceJumpType(String interfaceJumpType) {
        this.interfaceJumpType = interfaceJumpType;
    }

    public void setMapParameter(String mapParameter) {
        this.mapParameter = mapParameter;
    }

    @Override
    public String toString() {
        // Labels are snake_case forms such as db_id, dev_id, base_app_id and device_setting_way,
        // except userName and v, under the prefix TabDevCloudSetInfo, and log searches need these
        // spellings. String values are single-quoted and a null one prints as 'null'.
        return "TabDevCloudSetInfo{" +
                "db_id=" + dbId +
                ", userName='" + userName + '\'' +
                ", dev_id='" + devId + '\'' +
                ", base_app_id=" + baseAppId +
                ", dev_type=" + devType +
                ", v=" + v +
                ", device_setting_way=" + deviceSettingWay +
                ", device_online_image='" + deviceOnlineImage + '\'' +
                ", device_default_name='" + deviceDefaultName + '\'' +
                ", device_offline_image='" + deviceOfflineImage + '\'' +
                ", setting_title='" + settingTitle + '\'' +
                ", map_parameter='" + mapParameter + '\'' +
                ", interface_jump_type='" + interfaceJumpType + '\'' +
                ", group_id='" + groupId + '\'' +
                ", menu_style=" + menuStyle +
                '}';
    }
}

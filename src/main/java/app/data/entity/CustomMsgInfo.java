/*
 * Holds one custom message record for an account and a device: its text, button label and link,
 * title link, icon and type, switches for network, battery, storage and device-status notices with
 * their display times, and read, click and notify states. Values go in through the all-fields
 * constructor, or through the no-arg constructor followed by setters, and come out through getters
 * and toString. No method checks, converts or links one field to another, so every rule about
 * valid values lives in the calling code.
 */
package app.data.entity;

public class CustomMsgInfo {

    /**
     * 自增ID
     */
    private Long id;
    /**
     * 消息ID
     */
    private String msgId;
    /**
     * 消息标题
     */
    private String title;
    /**
     * 当前账号
     */
    private String userName;
    /**
     * 关联的设备ID
     */
    private String bid;
    /**
     * 关联的设备的devType
     */
    private int devType;
    /**
     * button对应的label描述
     */
    private String btnLabelDes;
    /**
     * button对应的按钮的链接
     */
    private String btnUrl;
    /**
     * 自定义消息标题、帮助贴
     */
    private String titleUrl;
    /**
     * 该消息是否为帮助指引消息  0:否  1：是
     */
    private int helpGuide;
    /**
     * 消息图片显示内容
     */
    private String icon;
    /**
     * 消息类型
     */
    private int msgType;
    /**
     * 是否显示wifi消息  false:不显示  true:显示
     */
    private boolean networkFlag;
    /**
     * 电量消息显示开关
     */
    private boolean batteryFlag;
    /**
     * 电量显示的时间
     */
    private Long batteryTime;
    /**
     * 设备空间消息显示开关
     */
    private boolean devSpaceFlag;
    /**
     * 设备空间消息显示的时间
     */
    private Long spaceTime;
    /**
     * 设备状态消息开关
     */
    private boolean devStatusFlag;
    /**
     * 消息是否已读  false:未读   true:已读
     */
    private boolean unReadFlag;
    /**
     * 是否是一条可以点击的消息  false:不可以点击   true：可以点击
     */
    private boolean clickFlag;
    /**
     * 是否通知至消息中心
     */
    private boolean notifyFlag;

    /**
     * Parameters follow the field declaration order one to one and are stored without checks.
     * msgId, title, userName and bid are four Strings in a row, and the last four arguments,
     * devStatusFlag through notifyFlag, are all boolean, so a swapped argument compiles and lands
     * in the wrong field without any warning.
     */
    public CustomMsgInfo(Long id, String msgId, String title, String userName, String bid,
                         int devType, String btnLabelDes, String btnUrl, String titleUrl, int helpGuide, String icon,
                         int msgType, boolean networkFlag, boolean batteryFlag, Long batteryTime, boolean devSpaceFlag, Long spaceTime,
                         boolean devStatusFlag, boolean unReadFlag, boolean clickFlag, boolean notifyFlag) {
        this.id = id;
        this.msgId = msgId;
        this.title = title;
        this.userName = userName;
        this.bid = bid;
        this.devType = devType;
        this.btnLabelDes = btnLabelDes;
        this.btnUrl = btnUrl;
        this.titleUrl = titleUrl;
        this.helpGuide = helpGuide;
        this.icon = icon;
        this.msgType = msgType;
        this.networkFlag = networkFlag;
        // batteryFlag and batteryTime are stored independently, and batteryTime is a nullable
        // Long. A true flag with a null time, or a time with a false flag, is kept exactly as
        // passed.
        this.batteryFlag = batteryFlag;
        this.batteryTime = batteryTime;
        // devSpaceFlag and spaceTime form the same kind of unchecked pair as the battery fields: a
        // null spaceTime is accepted whatever the flag says.
        this.devSpaceFlag = devSpaceFlag;
        this.spaceTime = spaceTime;
        this.devStatusFlag = devStatusFlag;
        this.unReadFlag = unReadFlag;
        this.clickFlag = clickFlag;
        this.notifyFlag = notifyFlag;
    }

    /**
     * Leaves id, batteryTime, spaceTime and every String null, every int at 0 and every boolean at
     * false. A record built this way reads helpGuide 0 and all flags false until setters run.
     */
    public CustomMsgInfo() {
    }

    /**
     * Setters assign the value unchanged. None of them refuses null for a String or Long field,
     * and none keeps a flag consistent with its matching time field.
     */
    public void setDevSpaceFlag(boolean devSpaceFlag) {
        this.devSpaceFlag = devSpaceFlag;
    }

    public void setDevStatusFlag(boolean devStatusFlag) {
        this.devStatusFlag = devStatusFlag;
    }

    public void setDevType(int devType) {
        this.devType = devType;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setClickFlag(boolean clickFlag) {
        this.clickFlag = clickFlag;
    }

    public void setHelpGuide(int helpGuide) {
        this.helpGuide = helpGuide;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setNetworkFlag(boolean networkFlag) {
        this.networkFlag = networkFlag;
    }

    public void setNotifyFlag(boolean notifyFlag) {
        this.notifyFlag = notifyFlag;
    }

    public void setSpaceTime(Long spaceTime) {
        this.spaceTime = spaceTime;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public void setUnReadFlag(boolean unReadFlag) {
        this.unReadFlag = unReadFlag;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Boolean getters use the get prefix (getBatteryFlag, not isBatteryFlag) and return the stored
     * primitive, which is false if the field was never set.
     */
    public boolean getBatteryFlag() {
        return this.batteryFlag;
    }

    /**
     * Returns the wrapper as stored, so the result can be null. Unboxing it into a long without a
     * null check throws NullPointerException.
     */
    public Long getBatteryTime() {
        return this.batteryTime;
    }

    public String getBid() {
        return this.bid;
    }

    public String getBtnLabelDes() {
        return this.btnLabelDes;
    }

    public String getBtnUrl() {
        return this.btnUrl;
    }

    public boolean getDevSpaceFlag() {
        return this.devSpaceFlag;
    }

    public boolean getDevStatusFlag() {
        return this.devStatusFlag;
    }

    public int getDevType() {
        return this.devType;
    }

    public String getIcon() {
        return this.icon;
    }

    public Long getId() {
        return this.id;
    }

    public boolean getClickFlag() {
        return this.clickFlag;
    }

    public int getHelpGuide() {
        return this.helpGuide;
    }

    public int getMsgType() {
        return this.msgType;
    }

    public String getMsgId() {
        return this.msgId;
    }

    public boolean getNetworkFlag() {
        return this.networkFlag;
    }

    public boolean getNotifyFlag() {
        return this.notifyFlag;
    }

    /**
     * Like getBatteryTime, this can return null, and unboxing a null result throws.
     */
    public Long getSpaceTime() {
        return this.spaceTime;
    }

    public String getTitle() {
        return this.title;
    }

    public String getTitleUrl() {
        return this.titleUrl;
    }

    public boolean getUnReadFlag() {
        return this.unReadFlag;
    }

    public String getUserName() {
        return this.userName;
    }

    public void setBatteryFlag(boolean batteryFlag) {
        this.batteryFlag = batteryFlag;
    }

    public void setBatteryTime(Long batteryTime) {
        this.batteryTime = batteryTime;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public void setBtnLabelDes(String btnLabelDes) {
        this.btnLabelDes = btnLabelDes;
    }

    public void setBtnUrl(String btnUrl) {
        this.btnUrl = btnUrl;
    }

    @Override
    public String toString() {
        // Joins every field into one line. String values are wrapped in single quotes and a null
        // reference prints as the text null, so an empty record starts TabCustomMsgInfo{id=null,
        // msg_id='null'. Some labels differ from field names (msg_id, dev_type, btn_label_des,
        // btn_url, isHelpGuide, isClickFlag), and log searches must use these labels.
        return "TabCustomMsgInfo{" +
                "id=" + id +
                ", msg_id='" + msgId + '\'' +
                ", title='" + title + '\'' +
                ", userName='" + userName + '\'' +
                ", bid='" + bid + '\'' +
                ", dev_type=" + devType +
                ", btn_label_des='" + btnLabelDes + '\'' +
                ", btn_url='" + btnUrl + '\'' +
                ", titleUrl='" + titleUrl + '\'' +
                ", isHelpGuide=" + helpGuide +
                ", icon='" + icon + '\'' +
                ", msgType=" + msgType +
                ", networkFlag=" + networkFlag +
                ", batteryFlag=" + batteryFlag +
                ", batteryTime=" + batteryTime +
                ", devSpaceFlag=" + devSpaceFlag +
                ", spaceTime=" + spaceTime +
                ", devStatusFlag=" + devStatusFlag +
                ", unReadFlag=" + unReadFlag +
                ", isClickFlag=" + clickFlag +
                ", notifyFlag=" + notifyFlag +
                '}';
    }
}

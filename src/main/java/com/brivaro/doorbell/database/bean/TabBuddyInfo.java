/*
 * Holds a flat set of device and account attributes as mutable, serializable state, with no logic
 * of its own. Values go in either all at once through the 49-argument constructor or one at a time
 * through setters after the no-argument constructor. They come out through the matching getters or
 * the toString summary. No method checks or converts a value, so every range or code named in the
 * field comments is kept only by callers, and nothing here synchronizes access between threads.
 */
package com.brivaro.doorbell.database.bean;

import java.io.Serializable;

/**
 *    数据库实体类
 */
public class TabBuddyInfo implements Serializable {

    /**
     * Held constant, so Java serialization treats instances written before fields were added or
     * removed as compatible. Added fields read back with their defaults (0, false, null) and
     * fields no longer declared are dropped. Changing this value makes previously serialized
     * instances fail to read with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;
    /**
     * The only boxed numeric field, so it can be null, as it is after the no-argument constructor;
     * unboxing getId() into a long in that state throws NullPointerException.
     */
    private Long id;
    private String name;
    private String nick;
    private String defaultNick;
    private int role;
    private String bid;
    private int isShare;
    private int share;        //是否是分享过
    private int shadow;       //影子id
    private String m1_bid;
    private String uid;

    //在删除/创建期间，锁定设备，并对设备执行操作
    private int buddyStatus;

    //是否需要升级
    private int devUpgradeStatus;

    //摄像头设备云存 enabled sd_enabled sd_allday
    private String cloudstorage;

    /**
     * Kept as free text, unlike the int flags such as is_standalone or show_pir_warn; nothing in
     * this class parses or checks its contents.
     */
    private String facedetect;

    /**
     * Separate from name, nick and defaultNick; no setter touches more than one of them, so
     * changing one never updates the others.
     */
    private String userName;

    //摄像头设备 是否是独立设备  是 1 不是 0
    private int is_standalone;

    //摄像头设备 默认展期天数; 7*24表示7天没有延期可能 or -1表示够了永久延期
    private int default_rollover_day;

    //摄像头设备 标识是否支持红外这个属性 1支持 0 不支持
    private int show_pir_warn;

    //摄像头设备 缺省语音场景ID
    private String voiceScenario;

    //收藏夹总大小的上限，单位Byte
    private int favoriteLimit;

    //当前套餐的展期天数，0/-1/30/90/180/365
    private int payRolloverDay;

    //默认收藏夹内容保留时长
    private int length;

    //时长单位 day 代表天 month 代表月 默认 day
    private String lengthUnit;

    //当前的收藏夹总大小
    private String favoriteSize;

    //人脸api状态
    private String faceapi;

    /**
     * face_status, face_method and face_origin sit beside faceapi as independent strings; none is
     * derived from another here, so keeping them consistent is left to whoever sets them.
     */
    private String face_status;

    private String face_method;

    private String face_origin;

    /**
     * The cloud_ strings are likewise independent of cloudstorage; setting one leaves the rest
     * untouched.
     */
    private String cloud_status;

    private String cloud_method;

    private String cloud_origin;

    /**
     * After the no-argument constructor this holds 0, the no-linked-device value in the scheme
     * described here, not -1.
     */
    private int device_class;  // -1：删除的设备，0：无关联设备，1-n：有关联的设备

    /**
     * These five flags start false after the no-argument constructor. The all-argument constructor
     * takes them in declaration order, so swapping two boolean arguments at a call site still
     * compiles and stores them crossed.
     */
    private boolean c03DevPirState;  //0高 1低

    private boolean oneKeyMaskVideoState;

    private boolean c03StorageState;

    private boolean playRing;  //播放铃声变化 true

    private boolean notDisturb;//免打扰变化 true

    //“1”//speech 语音留言 "1"支持 "0” //intercom 对讲 "1"支持 "0”无intercom control 控制 "1"支持 "0” 无control 默认值为-1无支持
    private int speech;

    /**
     * intercom and control share the encoding described above speech. The no-argument constructor
     * leaves all three at 0, not the -1 default that comment names, so an instance built that way
     * reports 0 until a setter runs.
     */
    private int intercom;

    private int control;

    /**
     * Stored as given, with no cross-check against bid, uid or m1_bid.
     */
    private String serialNumber;

    private int many;

    private String rtcStatus;

    private int appId;

    private int sip;

    /**
     * Held as a single int; this class neither checks it against the listed codes nor combines
     * them.
     */
    private int switch_plug; // 1wan, 2ssid, 3itc 以上都免

    private int ship;

    /**
     * Like switch_plug, stored without checking against the value the comment names.
     */
    private int protocol; //1 支持rtc

    /**
     * Copies each of its 49 parameters into the field of the same name, with no validation.
     * Parameters are positional and many share a type, so a call that swaps, say, length and
     * payRolloverDay compiles and silently stores the wrong values. Parameter order matches field
     * declaration order exactly, so a new field belongs at the matching position in both.
     */
    public TabBuddyInfo(Long id, String name, String nick, String defaultNick, int role, String bid, int isShare, int share, int shadow,
                        String m1_bid, String uid, int buddyStatus, int devUpgradeStatus, String cloudstorage, String facedetect, String userName,
                        int is_standalone, int default_rollover_day, int show_pir_warn, String voiceScenario,
                        int favoriteLimit, int payRolloverDay, int length, String lengthUnit,
                        String favoriteSize, String faceapi, String face_status, String face_method, String face_origin, String cloud_status,
                        String cloud_method, String cloud_origin, int device_class, boolean c03DevPirState, boolean oneKeyMaskVideoState,
                        boolean c03StorageState, boolean playRing,boolean notDisturb, int speech, int intercom, int control, String serialNumber, int many,
                        String rtcStatus, int appId, int sip, int switch_plug, int ship, int protocol) {
        // Each assignment needs this. because every parameter shadows the field of the same name;
        // without it the parameter would be assigned to itself and the field would keep its
        // default.
        this.id = id;
        this.name = name;
        this.nick = nick;
        this.defaultNick = defaultNick;
        this.role = role;
        this.bid = bid;
        this.isShare = isShare;
        this.share = share;
        this.shadow = shadow;
        this.m1_bid = m1_bid;
        this.uid = uid;
        this.buddyStatus = buddyStatus;
        this.devUpgradeStatus = devUpgradeStatus;

        this.cloudstorage = cloudstorage;
        this.facedetect = facedetect;
        this.userName = userName;

        this.is_standalone = is_standalone;
        this.default_rollover_day = default_rollover_day;
        this.show_pir_warn = show_pir_warn;
        this.voiceScenario = voiceScenario;
        // favoriteLimit is an int count of bytes, so the largest limit it can hold is
        // 2,147,483,647 bytes, one byte short of 2^31, just under 2 GiB. A larger limit passed in
        // through a long cast would wrap to a negative number.
        this.favoriteLimit = favoriteLimit;
        this.payRolloverDay = payRolloverDay;
        this.length = length;
        // The field comment gives day as the default unit, but no code here assigns it, so after
        // the no-argument constructor lengthUnit is null until set.
        this.lengthUnit = lengthUnit;
        // favoriteSize arrives as a String while favoriteLimit is an int, so comparing the two
        // needs parsing first; Integer.parseInt throws NumberFormatException on null or
        // non-numeric text.
        this.favoriteSize = favoriteSize;

        this.faceapi = faceapi;
        this.face_status = face_status;
        this.face_method = face_method;
        this.face_origin = face_origin;
        this.cloud_status = cloud_status;
        this.cloud_method = cloud_method;
        this.cloud_origin = cloud_origin;

        this.device_class = device_class;

        this.c03DevPirState = c03DevPirState;
        this.oneKeyMaskVideoState = oneKeyMaskVideoState;
        this.c03StorageState = c03StorageState;
        this.playRing = playRing;
        this.notDisturb = notDisturb;

        this.speech = speech;
        this.intercom = intercom;
        this.control = control;
        this.serialNumber = serialNumber;
        this.many = many;

        this.rtcStatus = rtcStatus;
        this.appId = appId;
        this.sip = sip;
        this.switch_plug = switch_plug;
        this.ship = ship;
        this.protocol = protocol;
    }


    /**
     * Leaves every field at its Java default: id and all strings null, every int 0 and every
     * boolean false. Values must then come from the setters.
     */
    public TabBuddyInfo() {
    }


    /**
     * Getters return each field exactly as stored, with no defaulting or conversion, so a String
     * getter can return null and an int getter 0 for a value that was never set.
     */
    public int getAppId() {
        return this.appId;
    }


    public String getBid() {
        return this.bid;
    }


    public int getBuddyStatus() {
        return this.buddyStatus;
    }


    public boolean getC03DevPirState() {
        return this.c03DevPirState;
    }


    public boolean getC03StorageState() {
        return this.c03StorageState;
    }


    public String getCloud_method() {
        return this.cloud_method;
    }


    public String getCloud_origin() {
        return this.cloud_origin;
    }


    public String getCloud_status() {
        return this.cloud_status;
    }


    public String getCloudstorage() {
        return this.cloudstorage;
    }


    public int getControl() {
        return this.control;
    }


    public String getDefaultNick() {
        return this.defaultNick;
    }


    public int getDefault_rollover_day() {
        return this.default_rollover_day;
    }


    public int getDevUpgradeStatus() {
        return this.devUpgradeStatus;
    }


    public int getDevice_class() {
        return this.device_class;
    }


    public String getFace_method() {
        return this.face_method;
    }


    public String getFace_origin() {
        return this.face_origin;
    }


    public String getFace_status() {
        return this.face_status;
    }


    public String getFaceapi() {
        return this.faceapi;
    }


    public String getFacedetect() {
        return this.facedetect;
    }


    public int getFavoriteLimit() {
        return this.favoriteLimit;
    }


    public String getFavoriteSize() {
        return this.favoriteSize;
    }


    /**
     * Returns null when no id was supplied, for example after the no-argument constructor.
     */
    public Long getId() {
        return this.id;
    }


    public int getIntercom() {
        return this.intercom;
    }


    /**
     * isShare and share are two separate ints; getIsShare and getShare read different fields and
     * are never kept in step here.
     */
    public int getIsShare() {
        return this.isShare;
    }


    public int getIs_standalone() {
        return this.is_standalone;
    }


    public int getLength() {
        return this.length;
    }


    public String getLengthUnit() {
        return this.lengthUnit;
    }


    public String getM1_bid() {
        return this.m1_bid;
    }


    public int getMany() {
        return this.many;
    }


    public String getName() {
        return this.name;
    }


    public String getNick() {
        return this.nick;
    }

    public boolean getNotDisturb() {
        return this.notDisturb;
    }

    public boolean getOneKeyMaskVideoState() {
        return this.oneKeyMaskVideoState;
    }


    public int getPayRolloverDay() {
        return this.payRolloverDay;
    }

    public boolean getPlayRing() {
        return this.playRing;
    }

    public int getProtocol() {
        return this.protocol;
    }


    public int getRole() {
        return this.role;
    }


    public String getRtcStatus() {
        return this.rtcStatus;
    }


    public String getSerialNumber() {
        return this.serialNumber;
    }


    public int getShadow() {
        return this.shadow;
    }


    /**
     * Reads share, not isShare; see the note at getIsShare.
     */
    public int getShare() {
        return this.share;
    }


    public int getShip() {
        return this.ship;
    }


    public int getShow_pir_warn() {
        return this.show_pir_warn;
    }


    public int getSip() {
        return this.sip;
    }


    public int getSpeech() {
        return this.speech;
    }


    public int getSwitch_plug() {
        return this.switch_plug;
    }


    public String getUid() {
        return this.uid;
    }


    public String getUserName() {
        return this.userName;
    }


    public String getVoiceScenario() {
        return this.voiceScenario;
    }


    /**
     * Setters store whatever they receive without range checks. For example, setDevice_class(-5)
     * is kept as -5 even though the device_class comment names only -1, 0 and positive counts.
     */
    public void setAppId(int appId) {
        this.appId = appId;
    }


    public void setBid(String bid) {
        this.bid = bid;
    }


    public void setBuddyStatus(int buddyStatus) {
        this.buddyStatus = buddyStatus;
    }


    public void setC03DevPirState(boolean c03DevPirState) {
        this.c03DevPirState = c03DevPirState;
    }


    public void setC03StorageState(boolean c03StorageState) {
        this.c03StorageState = c03StorageState;
    }


    public void setCloud_method(String cloud_method) {
        this.cloud_method = cloud_method;
    }


    public void setCloud_origin(String cloud_origin) {
        this.cloud_origin = cloud_origin;
    }


    public void setCloud_status(String cloud_status) {
        this.cloud_status = cloud_status;
    }


    public void setCloudstorage(String cloudstorage) {
        this.cloudstorage = cloudstorage;
    }


    public void setControl(int control) {
        this.control = control;
    }


    public void setDefaultNick(String defaultNick) {
        this.defaultNick = defaultNick;
    }


    public void setDefault_rollover_day(int default_rollover_day) {
        this.default_rollover_day = default_rollover_day;
    }


    public void setDevUpgradeStatus(int devUpgradeStatus) {
        this.devUpgradeStatus = devUpgradeStatus;
    }


    public void setDevice_class(int device_class) {
        this.device_class = device_class;
    }


    public void setFace_method(String face_method) {
        this.face_method = face_method;
    }


    public void setFace_origin(String face_origin) {
        this.face_origin = face_origin;
    }


    public void setFace_status(String face_status) {
        this.face_status = face_status;
    }


    public void setFaceapi(String faceapi) {
        this.faceapi = faceapi;
    }


    public void setFacedetect(String facedetect) {
        this.facedetect = facedetect;
    }


    public void setFavoriteLimit(int favoriteLimit) {
        this.favoriteLimit = favoriteLimit;
    }


    public void setFavoriteSize(String favoriteSize) {
        this.favoriteSize = favoriteSize;
    }


    /**
     * Accepts null, which puts the instance back in the state getId callers must handle.
     */
    public void setId(Long id) {
        this.id = id;
    }


    public void setIntercom(int intercom) {
        this.intercom = intercom;
    }


    public void setIsShare(int isShare) {
        this.isShare = isShare;
    }


    public void setIs_standalone(int is_standalone) {
        this.is_standalone = is_standalone;
    }


    public void setLength(int length) {
        this.length = length;
    }


    public void setLengthUnit(String lengthUnit) {
        this.lengthUnit = lengthUnit;
    }


    public void setM1_bid(String m1_bid) {
        this.m1_bid = m1_bid;
    }


    public void setMany(int many) {
        this.many = many;
    }


    public void setName(String name) {
        this.name = name;
    }


    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setNotDisturb(boolean notDisturb) {
        this.notDisturb = notDisturb;
    }

    public void setOneKeyMaskVideoState(boolean oneKeyMaskVideoState) {
        this.oneKeyMaskVideoState = oneKeyMaskVideoState;
    }


    public void setPayRolloverDay(int payRolloverDay) {
        this.payRolloverDay = payRolloverDay;
    }

    /**
     * Like the other boolean setters, this only stores the flag; nothing here reacts to the
     * change.
     */
    public void setPlayRing(boolean playRing) {
        this.playRing = playRing;
    }

    public void setProtocol(int protocol) {
        this.protocol = protocol;
    }


    public void setRole(int role) {
        this.role = role;
    }


    public void setRtcStatus(String rtcStatus) {
        this.rtcStatus = rtcStatus;
    }


    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }


    public void setShadow(int shadow) {
        this.shadow = shadow;
    }


    public void setShare(int share) {
        this.share = share;
    }


    public void setShip(int ship) {
        this.ship = ship;
    }


    public void setShow_pir_warn(int show_pir_warn) {
        this.show_pir_warn = show_pir_warn;
    }


    public void setSip(int sip) {
        this.sip = sip;
    }


    public void setSpeech(int speech) {
        this.speech = speech;
    }


    public void setSwitch_plug(int switch_plug) {
        this.switch_plug = switch_plug;
    }


    public void setUid(String uid) {
        this.uid = uid;
    }


    public void setUserName(String userName) {
        this.userName = userName;
    }


    public void setVoiceScenario(String voiceScenario) {
        this.voiceScenario = voiceScenario;
    }

    /**
     * Builds a one-line summary for logging or debugging. It is not used by any other method here,
     * so changing its format affects only whatever reads that text.
     */
    @Override
    public String toString() {
        // String fields are wrapped in single quotes and concatenated directly, so a null name
        // prints as name='null', which cannot be told apart from the literal text "null". Ints and
        // booleans print bare, for example role=0 and playRing=false.
        return "TabBuddyInfo{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", nick='" + nick + '\'' +
                ", defaultNick='" + defaultNick + '\'' +
                ", role=" + role +
                ", bid='" + bid + '\'' +
                ", isShare=" + isShare +
                ", share=" + share +
                ", shadow=" + shadow +
                ", m1_bid='" + m1_bid + '\'' +
                ", uid='" + uid + '\'' +
                ", buddyStatus=" + buddyStatus +
                ", devUpgradeStatus=" + devUpgradeStatus +
                ", cloudstorage='" + cloudstorage + '\'' +
                ", facedetect='" + facedetect + '\'' +
                ", userName='" + userName + '\'' +
                ", is_standalone=" + is_standalone +
                ", default_rollover_day=" + default_rollover_day +
                ", show_pir_warn=" + show_pir_warn +
                ", voiceScenario='" + voiceScenario + '\'' +
                ", favoriteLimit=" + favoriteLimit +
                ", payRolloverDay=" + payRolloverDay +
                ", length=" + length +
                ", lengthUnit='" + lengthUnit + '\'' +
                ", favoriteSize='" + favoriteSize + '\'' +
                ", faceapi='" + faceapi + '\'' +
                ", face_status='" + face_status + '\'' +
                ", face_method='" + face_method + '\'' +
                ", face_origin='" + face_origin + '\'' +
                ", cloud_status='" + cloud_status + '\'' +
                ", cloud_method='" + cloud_method + '\'' +
                ", cloud_origin='" + cloud_origin + '\'' +
                ", device_class=" + device_class +
                ", c03DevPirState=" + c03DevPirState +
                ", oneKeyMaskVideoState=" + oneKeyMaskVideoState +
                ", c03StorageState=" + c03StorageState +
                ", playRing=" + playRing +
                ", notDisturb=" + notDisturb +
                ", speech=" + speech +
                ", intercom=" + intercom +
                ", control=" + control +
                ", serialNumber='" + serialNumber + '\'' +
                ", many=" + many +
                ", rtcStatus='" + rtcStatus + '\'' +
                ", appId=" + appId +
                ", sip=" + sip +
                ", switch_plug=" + switch_plug +
                '}';
    }
}

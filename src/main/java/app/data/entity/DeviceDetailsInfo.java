/*
 * Carries one device's status and settings as a mutable bean. Callers either pass every value in
 * order to the long constructor, or start from the empty constructor and fill fields through
 * setters, then read them back through matching getters. No accessor validates, converts or links
 * values: each setter overwrites one field and each getter returns it unchanged, so the ranges and
 * units in the field notes are conventions that callers must keep. Most flags and levels are ints,
 * while times, versions, network names and air readings are Strings. toString renders most fields
 * as a labelled snapshot for logs.
 */
package app.data.entity;

/**
 * equals and hashCode are not overridden, so two instances holding identical values are still
 * unequal and hash apart; comparing device snapshots needs field-by-field checks. Fields are plain
 * and unsynchronized, so an instance filled on one thread and read on another needs outside
 * coordination.
 */
public class DeviceDetailsInfo {
    /**
     * The only boxed numeric field, so it can be null. The empty constructor leaves it null, and
     * unboxing that null into a long throws a NullPointerException. toString prints it under the
     * label id.
     */
    private Long deviceId;
    /**
     * Kept as text, not a number; toString wraps it in single quotes like every String field.
     */
    private String msgTypeId;
    /**
     * Defaults to 0 when the empty constructor is used, which cannot be told apart from a device
     * that really reports type 0.
     */
    private int devTypeId;
    private int stat;//当前设备状态 0离线 1在线 2忙碌 3来电状态
    private String datetime;//设备当前的时间
    /**
     * Stored as whatever String the caller gives; nothing here checks the yyyymmxdd shape or
     * compares versions.
     */
    private String rev;//固件版本号 yyyymmxdd
    private int pirStat;//移动侦测开关0/1~~
    private int almDly;//报警延时<0,60>
    private int almSens;//报警灵敏度<0,3>
    private int almMod;//拍照,录像，消音报警
    private int almTone;//报警铃声设置<0,10>
    private int almVol;//报警铃声音量<0,6>
    private int ringTone;//呼叫等待铃声设置<0,10>
    private int ringVol;//呼叫等待铃声音量<0,7>
    private int ringLed;//呼叫等待快速闪灯
    private int noDisturb;//免打扰模式0/1
    private int batLvl;//电量 %
    private int chgStat;//充电状态
    private int sigLvl;//4G信号
    private int resol;//分辨率清晰度
    private int angle;//画面翻转
    private String bid;//设备主人账号
    private String userName;//用户名
    private int wifiLevel;//wifi信号强度
    private String wifiSsid;//wifi名称
    private int almPicNum;//报警拍照张数
    private int lingerAlmTime;//逗留报警时间
    private int lcdLum;//亮度
    private int lcdTimeout;//夜灯关闭时间
    private int sdStat;//sd卡状态(0未安装，1已安装)
    private int sdTotal;//sd卡总空间
    private int sdRem;//sd卡剩余空间
    private int psStat;//按键按钮开关0/1
    private int pirPsStat;//关联推送开关0/1
    private int framerate;//视频帧率
    /**
     * With devicename, these are the only fields the empty constructor assigns, and it assigns
     * them null, which is already Java's default for any String field.
     */
    private String productkey;//domain:reg
    private String devicename;//devcie name
    private int wifiSavePower;//wifi省电功能开关 0关闭 1开启
    private int doubletalk;//对讲是否允许开关
    private int cameraWidth;//摄像头宽
    private int cameraHeight;//摄像头高
    private int ringNotifyTmall;//半双工对讲
    private int notIdentifyNotifyTmall;//非人车检测事件通知
    private int firstIdentifyNotifyTmall;//人车迁移
    private int tmallBind;//天猫是否绑定
    private int tmallBindStat;//天猫(google)是否绑定
    /**
     * Its accessors keep the capital Is in their names (getIsT1ZeroDev, setIsT1ZeroDev), and
     * toString labels it isT1ZeroDev instead of turning it into the snake_case used for most
     * labels.
     */
    private int isT1ZeroDev;
    private int ringtoneV;//是否支持区分访客呼叫
    private int daynightSwitch;//本地日夜切换开关
    private int cameraEffect;//摄像头美化开关
    private int picSupport;//是否支持拍照
    private int mp4Support;//是否支持录像
    private int h265;//视频解码器
    private int lockState;//门锁状态
    private int lockOffRemind;//门锁关闭是否有语音告警
    private int battery;//门锁电池电量
    private int mainBoltState;//主锁舌状态 0是未上锁 1是上锁
    private int backLockState;//反锁锁舌状态 0是未上锁 1是上锁
    private int vnum;//用在多重文件下载对升级无影响
    /**
     * startTime and endTime are free text. No time format is checked and no order between them is
     * enforced, so a start later than the end is stored as given.
     */
    private String startTime;//智能布防开始时间
    private String endTime;//智能布防结束时间
    private int cameraId;//视频拍照录像通道
    private int flexibleUnlock;//智能离家
    private int noAlive;//是否超过一分钟未回复pingreq的app
    private int showOpenLockButton;//首页单片门锁开门按钮显示
    private int wifiRssi;//wifi信号 rssi:0-100
    private int callRtc;//呼叫等待界面保持在线间隔
    private int longRecord;//是否打开循环录像开关
    private int videoTime;//视频报警录像时间
    private int bluetoothUnlock;//蓝牙开锁功能
    private int debug;//是否打开日志上传开关
    /**
     * A String, unlike batteryVoltage further down, which is an int; both are set separately and
     * nothing keeps them consistent.
     */
    private String voltage;//电压
    private int usbUpgrad;//否支持5004文件保存在U盘
    private String usbVnum;//usb固件版本号yyyymmxdd
    private String hideVoice;//隐身模式下关闭声音
    private int brandId;//指定品牌
    private int isUac;//是否支持USB对讲
    /**
     * Plain text; no address parsing or validation happens here.
     */
    private String ip;//ip地址
    private int netType;//网络类型
    private String videoF;//视频帧率
    /**
     * No note and no format check; toString prints it quoted.
     */
    private String bssid;
    /**
     * Kept as text and never turned into a zone object, so callers parse it themselves.
     */
    private String timeZone;//设备的时区
    private int dualCamera;//双目摄像头
    private int imageHeight;//视频高度
    private int imageWidth;//视频宽度
    private int supportAlbum;//是否支持相册APP显示
    private int lkmang;//是否支持门锁
    private int voiceIndex;//门锁提示音语言
    private int voiceStatus;//门锁提示音总开关
    private int overturn;//是否反转监控画面
    private int voiceCount;//录音条数，仅支持门锁
    private int appCall;//是否可以直接呼叫用户的手机
    private int temporary;//临时密码认证码，仅支持门锁
    /**
     * A plain int carried through the constructor and toString; no range is defined for it in this
     * class.
     */
    private int captureRotate;
    private int subCameraId;//副摄像头ID（请了解固件摄像头ID）0或者1
    private int toWayVideo;//是否支持硬件双路编码
    private int videoQuality;//视频播放可以选择高清（1）和流畅（0）
    private int lckOta;//锁的ota
    private int lockType;//锁类型
    private String insideCallPpi;//室内机对讲呼叫APP的PPI
    private int callSpacing;//两次呼叫时间间隔
    private int aovType;//AOV类型
    private int grammageType;//单片门锁
    private int grammage;//单片门锁
    private int isSupportVoice;//是否支持语音控制
    private int stMijia;//米家设备开关 0关闭 1开启
    private int mijiaState;//米家是否配对成功
    private int spMijia;//支持米家
    private int keepCall;//通话保持
    private int grammageTypeDouble;//双片门锁
    private int grammageDouble;//双片门锁
    private String pyCd;//Wi-Fi配网返回字段
    private String city;//城市
    private String hcho;//室内空气HCHO
    private String co2;//室内空气CO2
    private String tvoc;//室内空气TVOC
    /**
     * Held as a String although its note describes 0 and 1, so a reader gets text such as "1"
     * rather than an int and must parse it before comparing numerically.
     */
    private String spAirMon;//空气监测开关 0关闭 1开启
    private int airMonSt;//空气监控状态 AIR_MON_OFF = 0;         //禁用  AIR_MON_ON = 1;         //启用  AIR_MON_DN = 2;         //空闲  AIR_MON_UP = 3;         //繁忙
    private int cloudTrial;//是否支持云服务
    /**
     * A String date; nothing here parses it or compares it with datetime.
     */
    private String trialEnd;//停止服务时间(体验)
    private int lightEnable;//灯光是否启用
    private int lightonState;//灯光开启状态
    /**
     * Like startTime and endTime, these are unparsed Strings with no order check between start and
     * end.
     */
    private String lightonStartTime;//灯光启动开始时间
    private String lightonEndTime;//灯光开启时间结束
    /**
     * Together with kdSendStat below, an int pair with no note. Each has its own setter and
     * getter, and neither value affects the other.
     */
    private int kdGetStat;
    private int kdSendStat;
    private int lockDoorSwing;//防撬报警开关
    private int lockAuto;//自动锁门开关
    private int lockAlmSens;//锁的灵敏度
    private int lockVol;//锁的铃声音量
    private int forcedAlarm;//锁的胁迫报警 0关闭 1开启
    private int answerToneSat;//呼叫等待开关
    /**
     * Sits next to answerToneSat in the constructor and in toString; the two are stored
     * separately, with no rule linking them.
     */
    private int answerTone;
    private int currNet;
    private int supportChangeNet;//是否支持配网
    /**
     * spare1, spare2 and spare3 carry the meanings given in their notes only by convention; the
     * generic names give no hint, so check the notes before reusing one.
     */
    private int spare1;//是否支持关灯方案选择
    private int spare2;//是否支持防抖
    private int spare3;//是否支持自动曝光
    private int mwanEnable;//开门按钮、新模式显示 1显示
    /**
     * Held as an int while voltage above is a String; the class does no unit conversion between
     * them.
     */
    private int batteryVoltage;//电池电压
    private int userLevel;//用户级别 1不显示视频
    private String userGuide;//使用指南
    /**
     * The last constructor parameter. A field added after it needs a parameter appended at the
     * end, and every existing call in positional order must then be updated.
     */
    private int leaveMsg;//是否支持留言

    /**
     * After this runs, every int field is 0 and every reference field is null, including deviceId;
     * the two explicit null assignments change nothing compared with Java's defaults. Callers that
     * rely on setters must therefore set any field whose 0 or null would be misread, such as stat,
     * where 0 is one of the states in its note.
     */
    public DeviceDetailsInfo() {
        this.productkey = null;
        this.devicename = null;
    }

    /**
     * Parameters are positional and most neighbours are ints, so two swapped arguments still
     * compile and silently land in the wrong fields; match each argument to the assignment list
     * below. Some parameter names differ from their fields: almMode, satLvl, ssid, frameRate,
     * productKey and deviceName fill almMod, batLvl, wifiSsid, framerate, productkey and
     * devicename. References, including a null deviceId, are stored as given, with no checks.
     */
    public DeviceDetailsInfo(Long deviceId, String msgTypeId, int devTypeId, int stat, String datetime, String rev, int pirStat,
                             int almDly, int almSens, int almMode, int almTone, int almVol, int ringTone, int ringVol, int ringLed,
                             int noDisturb, int satLvl, int chgStat, int sigLvl, int resol, int angle,
                             String bid, String userName, int wifiLevel, String ssid, int almPicNum, int lingerAlmTime, int lcdLum,
                             int lcdTimeout, int sdStat, int sdTotal, int sdRem, int psStat, int pirPsStat, int frameRate,
                             String productKey, String deviceName, int wifiSavePower, int doubletalk, int cameraWidth, int cameraHeight,
                             int ringNotifyTmall, int notIdentifyNotifyTmall, int firstIdentifyNotifyTmall, int tmallBind, int tmallBindStat, int isT1ZeroDev,
                             int ringtoneV, int daynightSwitch, int cameraEffect, int picSupport, int mp4Support, int h265,
                             int lockState, int lockOffRemind, int battery, int mainBoltState, int backLockState, int vnum,
                             String startTime, String endTime, int cameraId, int flexibleUnlock, int noAlive, int showOpenLockButton,
                             int wifiRssi, int callRtc, int longRecord, int videoTime, int bluetoothUnlock, int debug,
                             String voltage, int usbUpgrad, String usbVnum, String hideVoice, int brandId, int isUac,
                             String ip, int netType, String videoF, String bssid, String timeZone, int dualCamera,
                             int imageHeight, int imageWidth, int supportAlbum, int lkmang, int voiceIndex, int voiceStatus,
                             int overturn, int voiceCount, int appCall, int temporary, int captureRotate, int subCameraId,
                             int toWayVideo, int videoQuality, int lckOta, int lockType, String insideCallPpi, int callSpacing,
                             int aovType, int grammageType, int grammage, int isSupportVoice, int stMijia, int mijiaState,
                             int spMijia, int keepCall, int grammageTypeDouble, int grammageDouble, String pyCd, String city,
                             String hcho, String co2, String tvoc, String spAirMon, int airMonSt, int cloudTrial,
                             String trialEnd, int lightEnable, int lightonState, String lightonStartTime, String lightonEndTime, int kdGetStat,
                             int kdSendStat, int lockDoorSwing, int lockAuto, int lockAlmSens, int lockVol, int forcedAlarm, int answerToneSat,
                             int answerTone, int currNet, int supportChangeNet, int spare1, int spare2, int spare3,
                             int mwanEnable, int batteryVoltage, int userLevel, String userGuide, int leaveMsg) {
        // Assignments follow the parameter order one by one, so reading this block from top to
        // bottom gives the position each value must take in a call.
        this.deviceId = deviceId;
        this.msgTypeId = msgTypeId;
        this.devTypeId = devTypeId;
        this.stat = stat;
        this.datetime = datetime;
        this.rev = rev;
        this.pirStat = pirStat;
        this.almDly = almDly;
        this.almSens = almSens;
        // The parameter is almMode, but the field, getter and setter all use almMod.
        this.almMod = almMode;
        this.almTone = almTone;
        this.almVol = almVol;
        this.ringTone = ringTone;
        this.ringVol = ringVol;
        this.ringLed = ringLed;
        this.noDisturb = noDisturb;
        // A parameter named satLvl fills batLvl, the battery percentage; whatever is passed in
        // that slot is what getBatLvl later returns.
        this.batLvl = satLvl;
        this.chgStat = chgStat;
        this.sigLvl = sigLvl;
        this.resol = resol;
        this.angle = angle;
        this.bid = bid;
        this.userName = userName;
        this.wifiLevel = wifiLevel;
        // The ssid parameter becomes wifiSsid, which is read back through getWifiSsid.
        this.wifiSsid = ssid;
        this.almPicNum = almPicNum;
        this.lingerAlmTime = lingerAlmTime;
        this.lcdLum = lcdLum;
        this.lcdTimeout = lcdTimeout;
        this.sdStat = sdStat;
        this.sdTotal = sdTotal;
        this.sdRem = sdRem;
        this.psStat = psStat;
        this.pirPsStat = pirPsStat;
        // Parameter frameRate is stored in framerate, whose accessors are getFramerate and
        // setFramerate with a lowercase r.
        this.framerate = frameRate;
        // Unlike the empty constructor, which leaves these two null, this takes them straight from
        // productKey and deviceName.
        this.productkey = productKey;
        this.devicename = deviceName;
        this.wifiSavePower = wifiSavePower;
        this.doubletalk = doubletalk;
        this.cameraWidth = cameraWidth;
        this.cameraHeight = cameraHeight;
        this.ringNotifyTmall = ringNotifyTmall;
        this.notIdentifyNotifyTmall = notIdentifyNotifyTmall;
        this.firstIdentifyNotifyTmall = firstIdentifyNotifyTmall;
        this.tmallBind = tmallBind;
        this.tmallBindStat = tmallBindStat;
        this.isT1ZeroDev = isT1ZeroDev;
        this.ringtoneV = ringtoneV;
        this.daynightSwitch = daynightSwitch;
        this.cameraEffect = cameraEffect;
        this.picSupport = picSupport;
        this.mp4Support = mp4Support;
        this.h265 = h265;
        this.lockState = lockState;
        this.lockOffRemind = lockOffRemind;
        this.battery = battery;
        this.mainBoltState = mainBoltState;
        this.backLockState = backLockState;
        this.vnum = vnum;
        this.startTime = startTime;
        this.endTime = endTime;
        this.cameraId = cameraId;
        this.flexibleUnlock = flexibleUnlock;
        this.noAlive = noAlive;
        this.showOpenLockButton = showOpenLockButton;
        this.wifiRssi = wifiRssi;
        this.callRtc = callRtc;
        this.longRecord = longRecord;
        this.videoTime = videoTime;
        this.bluetoothUnlock = bluetoothUnlock;
        this.debug = debug;
        // voltage arrives here as a String, while batteryVoltage arrives later as an int.
        this.voltage = voltage;
        this.usbUpgrad = usbUpgrad;
        this.usbVnum = usbVnum;
        this.hideVoice = hideVoice;
        this.brandId = brandId;
        this.isUac = isUac;
        this.ip = ip;
        this.netType = netType;
        this.videoF = videoF;
        this.bssid = bssid;
        this.timeZone = timeZone;
        this.dualCamera = dualCamera;
        this.imageHeight = imageHeight;
        this.imageWidth = imageWidth;
        this.supportAlbum = supportAlbum;
        this.lkmang = lkmang;
        this.voiceIndex = voiceIndex;
        this.voiceStatus = voiceStatus;
        this.overturn = overturn;
        this.voiceCount = voiceCount;
        this.appCall = appCall;
        this.temporary = temporary;
        this.captureRotate = captureRotate;
        this.subCameraId = subCameraId;
        this.toWayVideo = toWayVideo;
        this.videoQuality = videoQuality;
        this.lckOta = lckOta;
        this.lockType = lockType;
        this.insideCallPpi = insideCallPpi;
        this.callSpacing = callSpacing;
        this.aovType = aovType;
        this.grammageType = grammageType;
        this.grammage = grammage;
        this.isSupportVoice = isSupportVoice;
        this.stMijia = stMijia;
        this.mijiaState = mijiaState;
        this.spMijia = spMijia;
        this.keepCall = keepCall;
        this.grammageTypeDouble = grammageTypeDouble;
        this.grammageDouble = grammageDouble;
        this.pyCd = pyCd;
        this.city = city;
        this.hcho = hcho;
        this.co2 = co2;
        this.tvoc = tvoc;
        this.spAirMon = spAirMon;
        this.airMonSt = airMonSt;
        this.cloudTrial = cloudTrial;
        this.trialEnd = trialEnd;
        this.lightEnable = lightEnable;
        this.lightonState = lightonState;
        this.lightonStartTime = lightonStartTime;
        this.lightonEndTime = lightonEndTime;
        this.kdGetStat = kdGetStat;
        this.kdSendStat = kdSendStat;
        this.lockDoorSwing = lockDoorSwing;
        this.lockAuto = lockAuto;
        this.lockAlmSens = lockAlmSens;
        this.lockVol = lockVol;
        this.forcedAlarm = forcedAlarm;
        this.answerToneSat = answerToneSat;
        this.answerTone = answerTone;
        this.currNet = currNet;
        this.supportChangeNet = supportChangeNet;
        this.spare1 = spare1;
        this.spare2 = spare2;
        this.spare3 = spare3;
        this.mwanEnable = mwanEnable;
        this.batteryVoltage = batteryVoltage;
        this.userLevel = userLevel;
        this.userGuide = userGuide;
        this.leaveMsg = leaveMsg;
    }

    /**
     * Accessors are not in field order, so find them by name. Each getter returns the field as
     * stored and each setter overwrites it; no accessor here changes any other field or enforces
     * the range in a note.
     */
    public int getChgStat() {
        return chgStat;
    }

    public int getLockVol() {
        return lockVol;
    }

    public int getVoiceCount() {
        return voiceCount;
    }

    /**
     * Changes only grammageDouble; grammageTypeDouble and the single pair grammage and
     * grammageType keep their values.
     */
    public void setGrammageDouble(int grammageDouble) {
        this.grammageDouble = grammageDouble;
    }

    /**
     * Any int is stored; the class defines no set of valid resolutions.
     */
    public void setResol(int resol) {
        this.resol = resol;
    }

    public String getCity() {
        return city;
    }

    public int getLongRecord() {
        return longRecord;
    }

    public int getVoiceIndex() {
        return voiceIndex;
    }

    public void setGrammageType(int grammageType) {
        this.grammageType = grammageType;
    }

    /**
     * Accepts null or any text; a null rev later prints as rev='null' in toString.
     */
    public void setRev(String rev) {
        this.rev = rev;
    }

    public int getCloudTrial() {
        return cloudTrial;
    }

    /**
     * Read independently of the other lock fields; the note says 1 means locked, but nothing here
     * makes it agree with lockState or backLockState.
     */
    public int getMainBoltState() {
        return mainBoltState;
    }

    public int getVoiceStatus() {
        return voiceStatus;
    }

    public void setGrammageTypeDouble(int grammageTypeDouble) {
        this.grammageTypeDouble = grammageTypeDouble;
    }

    public void setRingLed(int ringLed) {
        this.ringLed = ringLed;
    }

    /**
     * Returned as text exactly as stored. Turning it into a number is left to the caller, and
     * Double.parseDouble on a null reading would throw a NullPointerException.
     */
    public String getCo2() {
        return co2;
    }

    public int getMijiaState() {
        return mijiaState;
    }

    public String getVoltage() {
        return voltage;
    }

    public void setH265(int h265) {
        this.h265 = h265;
    }

    public void setRingNotifyTmall(int ringNotifyTmall) {
        this.ringNotifyTmall = ringNotifyTmall;
    }

    public int getCurrNet() {
        return currNet;
    }

    public int getMp4Support() {
        return mp4Support;
    }

    /**
     * Separate from wifiRssi: both are ints set by their own setters, and neither is derived from
     * the other.
     */
    public int getWifiLevel() {
        return wifiLevel;
    }

    public void setHcho(String hcho) {
        this.hcho = hcho;
    }

    /**
     * The field note gives <0,10>, but a call with 11 stores 11, and getRingTone returns it
     * unchanged.
     */
    public void setRingTone(int ringTone) {
        this.ringTone = ringTone;
    }

    public String getDatetime() {
        return datetime;
    }

    public String getMsgTypeId() {
        return msgTypeId;
    }

    public int getWifiRssi() {
        return wifiRssi;
    }

    public void setSpare2(int spare2) {
        this.spare2 = spare2;
    }

    /**
     * Its noted range <0,7> differs from the <0,6> noted for almVol. Neither is checked, so a
     * volume copied from one field to the other is not clamped.
     */
    public void setRingVol(int ringVol) {
        this.ringVol = ringVol;
    }

    public int getDaynightSwitch() {
        return daynightSwitch;
    }

    public int getNetType() {
        return netType;
    }

    public int getWifiSavePower() {
        return wifiSavePower;
    }

    /**
     * Takes a String although the note reads as a switch; callers must agree on the text they use.
     */
    public void setHideVoice(String hideVoice) {
        this.hideVoice = hideVoice;
    }

    public void setRingtoneV(int ringtoneV) {
        this.ringtoneV = ringtoneV;
    }

    public int getDebug() {
        return debug;
    }

    public int getNoAlive() {
        return noAlive;
    }

    public String getWifiSsid() {
        return wifiSsid;
    }

    /**
     * Accepts null because the field is a Long, and getDeviceId then returns null.
     */
    public void setDeviceId(Long deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * No check ties it to sdTotal or sdStat. An sdRem of 150 with sdTotal 100, or with sdStat 0,
     * is stored as given.
     */
    public void setSdRem(int sdRem) {
        this.sdRem = sdRem;
    }

    public int getDevTypeId() {
        return devTypeId;
    }

    public int getNoDisturb() {
        return noDisturb;
    }

    /**
     * The note lists states 0 to 3; any other int, such as 4, is stored too.
     */
    public void setAirMonSt(int airMonSt) {
        this.airMonSt = airMonSt;
    }

    public void setImageHeight(int imageHeight) {
        this.imageHeight = imageHeight;
    }

    /**
     * Setting 0 here leaves sdTotal and sdRem untouched, so callers clear those themselves if they
     * need to.
     */
    public void setSdStat(int sdStat) {
        this.sdStat = sdStat;
    }

    public String getDevicename() {
        return devicename;
    }

    public int getNotIdentifyNotifyTmall() {
        return notIdentifyNotifyTmall;
    }

    /**
     * The note gives <0,60>; a call with 90 stores 90.
     */
    public void setAlmDly(int almDly) {
        this.almDly = almDly;
    }

    public void setImageWidth(int imageWidth) {
        this.imageWidth = imageWidth;
    }

    public void setSdTotal(int sdTotal) {
        this.sdTotal = sdTotal;
    }

    public int getDoubletalk() {
        return doubletalk;
    }

    public int getOverturn() {
        return overturn;
    }

    public void setAlmMod(int almMod) {
        this.almMod = almMod;
    }

    public void setInsideCallPpi(String insideCallPpi) {
        this.insideCallPpi = insideCallPpi;
    }

    public void setShowOpenLockButton(int showOpenLockButton) {
        this.showOpenLockButton = showOpenLockButton;
    }

    public int getDualCamera() {
        return dualCamera;
    }

    public int getPicSupport() {
        return picSupport;
    }

    public void setAlmPicNum(int almPicNum) {
        this.almPicNum = almPicNum;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setSigLvl(int sigLvl) {
        this.sigLvl = sigLvl;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getPirPsStat() {
        return pirPsStat;
    }

    /**
     * The note gives <0,3>; -1 or 5 would be kept as is.
     */
    public void setAlmSens(int almSens) {
        this.almSens = almSens;
    }

    public void setIsT1ZeroDev(int isT1ZeroDev) {
        this.isT1ZeroDev = isT1ZeroDev;
    }

    public void setSpAirMon(String spAirMon) {
        this.spAirMon = spAirMon;
    }

    public int getFirstIdentifyNotifyTmall() {
        return firstIdentifyNotifyTmall;
    }

    public int getPirStat() {
        return pirStat;
    }

    /**
     * The note gives <0,10>, and nothing here enforces it.
     */
    public void setAlmTone(int almTone) {
        this.almTone = almTone;
    }

    public void setIsSupportVoice(int isSupportVoice) {
        this.isSupportVoice = isSupportVoice;
    }

    public void setSpMijia(int spMijia) {
        this.spMijia = spMijia;
    }

    public int getFlexibleUnlock() {
        return flexibleUnlock;
    }

    public int getSpare1() {
        return spare1;
    }

    /**
     * The note gives <0,6>; setAlmVol(7) keeps 7.
     */
    public void setAlmVol(int almVol) {
        this.almVol = almVol;
    }

    public void setIsUac(int isUac) {
        this.isUac = isUac;
    }

    public void setStMijia(int stMijia) {
        this.stMijia = stMijia;
    }

    public int getForcedAlarm() {
        return forcedAlarm;
    }

    /**
     * Returns null on an instance built with the empty constructor until setProductkey runs.
     */
    public String getProductkey() {
        return productkey;
    }

    public void setAngle(int angle) {
        this.angle = angle;
    }

    public void setKdGetStat(int kdGetStat) {
        this.kdGetStat = kdGetStat;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    /**
     * The int frame rate. videoF holds a separate String one, and the two are not kept in step.
     */
    public int getFramerate() {
        return framerate;
    }

    public int getPsStat() {
        return psStat;
    }

    public void setAnswerTone(int answerTone) {
        this.answerTone = answerTone;
    }

    public void setKdSendStat(int kdSendStat) {
        this.kdSendStat = kdSendStat;
    }

    /**
     * The note lists 0 to 3. Because an instance never given a stat also reads 0, a caller cannot
     * tell "never set" from the first noted state.
     */
    public void setStat(int stat) {
        this.stat = stat;
    }

    public String getPyCd() {
        return pyCd;
    }

    public void setAnswerToneSat(int answerToneSat) {
        this.answerToneSat = answerToneSat;
    }

    public void setKeepCall(int keepCall) {
        this.keepCall = keepCall;
    }

    public void setSubCameraId(int subCameraId) {
        this.subCameraId = subCameraId;
    }

    public int getGrammageDouble() {
        return grammageDouble;
    }

    public int getResol() {
        return resol;
    }

    public void setAovType(int aovType) {
        this.aovType = aovType;
    }

    public void setLcdLum(int lcdLum) {
        this.lcdLum = lcdLum;
    }

    public void setSupportAlbum(int supportAlbum) {
        this.supportAlbum = supportAlbum;
    }

    public int getGrammageType() {
        return grammageType;
    }

    public String getRev() {
        return rev;
    }

    public void setAppCall(int appCall) {
        this.appCall = appCall;
    }

    public void setLcdTimeout(int lcdTimeout) {
        this.lcdTimeout = lcdTimeout;
    }

    public void setSupportChangeNet(int supportChangeNet) {
        this.supportChangeNet = supportChangeNet;
    }

    public int getGrammageTypeDouble() {
        return grammageTypeDouble;
    }

    public int getRingLed() {
        return ringLed;
    }

    public void setBackLockState(int backLockState) {
        this.backLockState = backLockState;
    }

    public void setLckOta(int lckOta) {
        this.lckOta = lckOta;
    }

    public void setTemporary(int temporary) {
        this.temporary = temporary;
    }

    public int getH265() {
        return h265;
    }

    public int getRingNotifyTmall() {
        return ringNotifyTmall;
    }

    /**
     * Stored without clamping: 150 is kept even though the note calls the value a percentage.
     */
    public void setBatLvl(int batLvl) {
        this.batLvl = batLvl;
    }

    public void setLightEnable(int lightEnable) {
        this.lightEnable = lightEnable;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public String getHcho() {
        return hcho;
    }

    public int getRingTone() {
        return ringTone;
    }

    /**
     * A battery field separate from batLvl; updating one leaves the other as it was.
     */
    public void setBattery(int battery) {
        this.battery = battery;
    }

    public void setSpare3(int spare3) {
        this.spare3 = spare3;
    }

    public void setTmallBind(int tmallBind) {
        this.tmallBind = tmallBind;
    }

    public int getSpare2() {
        return spare2;
    }

    public int getRingVol() {
        return ringVol;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public void setLightonEndTime(String lightonEndTime) {
        this.lightonEndTime = lightonEndTime;
    }

    public void setTmallBindStat(int tmallBindStat) {
        this.tmallBindStat = tmallBindStat;
    }

    public String getHideVoice() {
        return hideVoice;
    }

    public int getRingtoneV() {
        return ringtoneV;
    }

    public void setBluetoothUnlock(int bluetoothUnlock) {
        this.bluetoothUnlock = bluetoothUnlock;
    }

    public void setLightonStartTime(String lightonStartTime) {
        this.lightonStartTime = lightonStartTime;
    }

    public void setToWayVideo(int toWayVideo) {
        this.toWayVideo = toWayVideo;
    }

    /**
     * Returns the boxed Long; assigning it to a primitive long throws a NullPointerException while
     * it is still null.
     */
    public Long getDeviceId() {
        return deviceId;
    }

    public int getSdRem() {
        return sdRem;
    }

    public void setBrandId(int brandId) {
        this.brandId = brandId;
    }

    public void setLightonState(int lightonState) {
        this.lightonState = lightonState;
    }

    public void setTrialEnd(String trialEnd) {
        this.trialEnd = trialEnd;
    }

    public int getAirMonSt() {
        return airMonSt;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    public int getSdStat() {
        return sdStat;
    }

    public void setBssid(String bssid) {
        this.bssid = bssid;
    }

    public void setLingerAlmTime(int lingerAlmTime) {
        this.lingerAlmTime = lingerAlmTime;
    }

    public void setTvoc(String tvoc) {
        this.tvoc = tvoc;
    }

    public int getAlmDly() {
        return almDly;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public int getSdTotal() {
        return sdTotal;
    }

    public void setCallRtc(int callRtc) {
        this.callRtc = callRtc;
    }

    public void setLkmang(int lkmang) {
        this.lkmang = lkmang;
    }

    public void setUsbUpgrad(int usbUpgrad) {
        this.usbUpgrad = usbUpgrad;
    }

    public int getAlmMod() {
        return almMod;
    }

    public String getInsideCallPpi() {
        return insideCallPpi;
    }

    public int getShowOpenLockButton() {
        return showOpenLockButton;
    }

    public void setCallSpacing(int callSpacing) {
        this.callSpacing = callSpacing;
    }

    public void setLockAlmSens(int lockAlmSens) {
        this.lockAlmSens = lockAlmSens;
    }

    public void setUsbVnum(String usbVnum) {
        this.usbVnum = usbVnum;
    }

    public int getAlmPicNum() {
        return almPicNum;
    }

    public String getIp() {
        return ip;
    }

    public int getSigLvl() {
        return sigLvl;
    }

    public void setCameraEffect(int cameraEffect) {
        this.cameraEffect = cameraEffect;
    }

    public void setLockAuto(int lockAuto) {
        this.lockAuto = lockAuto;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getAlmSens() {
        return almSens;
    }

    public int getIsT1ZeroDev() {
        return isT1ZeroDev;
    }

    public String getSpAirMon() {
        return spAirMon;
    }

    public void setCameraHeight(int cameraHeight) {
        this.cameraHeight = cameraHeight;
    }

    public void setLockDoorSwing(int lockDoorSwing) {
        this.lockDoorSwing = lockDoorSwing;
    }

    public void setVideoF(String videoF) {
        this.videoF = videoF;
    }

    public int getAlmTone() {
        return almTone;
    }

    public int getIsSupportVoice() {
        return isSupportVoice;
    }

    public int getSpMijia() {
        return spMijia;
    }

    public void setCameraId(int cameraId) {
        this.cameraId = cameraId;
    }

    public void setLockOffRemind(int lockOffRemind) {
        this.lockOffRemind = lockOffRemind;
    }

    public void setVideoQuality(int videoQuality) {
        this.videoQuality = videoQuality;
    }

    public int getAlmVol() {
        return almVol;
    }

    public int getIsUac() {
        return isUac;
    }

    public int getStMijia() {
        return stMijia;
    }

    public void setCameraWidth(int cameraWidth) {
        this.cameraWidth = cameraWidth;
    }

    public void setLockState(int lockState) {
        this.lockState = lockState;
    }

    public void setVideoTime(int videoTime) {
        this.videoTime = videoTime;
    }

    public int getAngle() {
        return angle;
    }

    public int getKdGetStat() {
        return kdGetStat;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setCaptureRotate(int captureRotate) {
        this.captureRotate = captureRotate;
    }

    public void setLockType(int lockType) {
        this.lockType = lockType;
    }

    public void setVnum(int vnum) {
        this.vnum = vnum;
    }

    /**
     * Returns answerTone only; answerToneSat has its own getter and may hold any value.
     */
    public int getAnswerTone() {
        return answerTone;
    }

    public int getKdSendStat() {
        return kdSendStat;
    }

    /**
     * The value the constructor's stat parameter or setStat put there, or 0 if neither ran.
     */
    public int getStat() {
        return stat;
    }

    public void setChgStat(int chgStat) {
        this.chgStat = chgStat;
    }

    public void setLockVol(int lockVol) {
        this.lockVol = lockVol;
    }

    public void setVoiceCount(int voiceCount) {
        this.voiceCount = voiceCount;
    }

    public int getAnswerToneSat() {
        return answerToneSat;
    }

    public int getKeepCall() {
        return keepCall;
    }

    public int getSubCameraId() {
        return subCameraId;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setLongRecord(int longRecord) {
        this.longRecord = longRecord;
    }

    public void setVoiceIndex(int voiceIndex) {
        this.voiceIndex = voiceIndex;
    }

    public int getAovType() {
        return aovType;
    }

    public int getLcdLum() {
        return lcdLum;
    }

    public int getSupportAlbum() {
        return supportAlbum;
    }

    public void setCloudTrial(int cloudTrial) {
        this.cloudTrial = cloudTrial;
    }

    public void setMainBoltState(int mainBoltState) {
        this.mainBoltState = mainBoltState;
    }

    public void setVoiceStatus(int voiceStatus) {
        this.voiceStatus = voiceStatus;
    }

    public int getAppCall() {
        return appCall;
    }

    public int getLcdTimeout() {
        return lcdTimeout;
    }

    public int getSupportChangeNet() {
        return supportChangeNet;
    }

    public void setCo2(String co2) {
        this.co2 = co2;
    }

    public void setMijiaState(int mijiaState) {
        this.mijiaState = mijiaState;
    }

    public void setVoltage(String voltage) {
        this.voltage = voltage;
    }

    public int getBackLockState() {
        return backLockState;
    }

    public int getLckOta() {
        return lckOta;
    }

    public int getTemporary() {
        return temporary;
    }

    public void setCurrNet(int currNet) {
        this.currNet = currNet;
    }

    public void setMp4Support(int mp4Support) {
        this.mp4Support = mp4Support;
    }

    public void setWifiLevel(int wifiLevel) {
        this.wifiLevel = wifiLevel;
    }

    /**
     * Holds whatever was passed as the constructor's satLvl argument or through setBatLvl.
     */
    public int getBatLvl() {
        return batLvl;
    }

    public int getLightEnable() {
        return lightEnable;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public void setMsgTypeId(String msgTypeId) {
        this.msgTypeId = msgTypeId;
    }

    public void setWifiRssi(int wifiRssi) {
        this.wifiRssi = wifiRssi;
    }

    public int getBattery() {
        return battery;
    }

    public int getSpare3() {
        return spare3;
    }

    /**
     * The note says 1 shows the button; any other value is simply stored and returned.
     */
    public int getMwanEnable() {
        return mwanEnable;
    }

    public void setMwanEnable(int mwanEnable) {
        this.mwanEnable = mwanEnable;
    }

    /**
     * An int reading; voltage holds the String counterpart, and the two are read separately.
     */
    public int getBatteryVoltage() {
        return batteryVoltage;
    }

    public void setBatteryVoltage(int batteryVoltage) {
        this.batteryVoltage = batteryVoltage;
    }

    /**
     * The note gives meaning only to level 1; other values are stored with no meaning attached
     * here.
     */
    public int getUserLevel() {
        return userLevel;
    }

    public void setUserLevel(int userLevel) {
        this.userLevel = userLevel;
    }

    public String getUserGuide() {
        return userGuide;
    }

    public void setUserGuide(String userGuide) {
        this.userGuide = userGuide;
    }

    /**
     * Returns 0 if the instance was built empty and setLeaveMsg never ran.
     */
    public int getLeaveMsg() {
        return leaveMsg;
    }

    public void setLeaveMsg(int leaveMsg) {
        this.leaveMsg = leaveMsg;
    }

    public int getTmallBind() {
        return tmallBind;
    }

    public void setDaynightSwitch(int daynightSwitch) {
        this.daynightSwitch = daynightSwitch;
    }

    public void setNetType(int netType) {
        this.netType = netType;
    }

    public void setWifiSavePower(int wifiSavePower) {
        this.wifiSavePower = wifiSavePower;
    }

    public String getBid() {
        return bid;
    }

    public String getLightonEndTime() {
        return lightonEndTime;
    }

    public int getTmallBindStat() {
        return tmallBindStat;
    }

    public void setDebug(int debug) {
        this.debug = debug;
    }

    public void setNoAlive(int noAlive) {
        this.noAlive = noAlive;
    }

    public void setWifiSsid(String wifiSsid) {
        this.wifiSsid = wifiSsid;
    }

    public int getBluetoothUnlock() {
        return bluetoothUnlock;
    }

    public String getLightonStartTime() {
        return lightonStartTime;
    }

    public int getToWayVideo() {
        return toWayVideo;
    }

    public void setDevTypeId(int devTypeId) {
        this.devTypeId = devTypeId;
    }

    public void setNoDisturb(int noDisturb) {
        this.noDisturb = noDisturb;
    }

    public int getBrandId() {
        return brandId;
    }

    public int getLightonState() {
        return lightonState;
    }

    public String getTrialEnd() {
        return trialEnd;
    }

    /**
     * The lowercase n matches the field name devicename, not deviceName.
     */
    public void setDevicename(String devicename) {
        this.devicename = devicename;
    }

    public void setNotIdentifyNotifyTmall(int notIdentifyNotifyTmall) {
        this.notIdentifyNotifyTmall = notIdentifyNotifyTmall;
    }

    public String getBssid() {
        return bssid;
    }

    public int getLingerAlmTime() {
        return lingerAlmTime;
    }

    public String getTvoc() {
        return tvoc;
    }

    public void setDoubletalk(int doubletalk) {
        this.doubletalk = doubletalk;
    }

    public void setOverturn(int overturn) {
        this.overturn = overturn;
    }

    public int getCallRtc() {
        return callRtc;
    }

    public int getLkmang() {
        return lkmang;
    }

    public int getUsbUpgrad() {
        return usbUpgrad;
    }

    public void setDualCamera(int dualCamera) {
        this.dualCamera = dualCamera;
    }

    public void setPicSupport(int picSupport) {
        this.picSupport = picSupport;
    }

    public int getCallSpacing() {
        return callSpacing;
    }

    public int getLockAlmSens() {
        return lockAlmSens;
    }

    public String getUsbVnum() {
        return usbVnum;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setPirPsStat(int pirPsStat) {
        this.pirPsStat = pirPsStat;
    }

    public int getCameraEffect() {
        return cameraEffect;
    }

    public int getLockAuto() {
        return lockAuto;
    }

    public String getUserName() {
        return userName;
    }

    public void setFirstIdentifyNotifyTmall(int firstIdentifyNotifyTmall) {
        this.firstIdentifyNotifyTmall = firstIdentifyNotifyTmall;
    }

    public void setPirStat(int pirStat) {
        this.pirStat = pirStat;
    }

    public int getCameraHeight() {
        return cameraHeight;
    }

    public int getLockDoorSwing() {
        return lockDoorSwing;
    }

    public String getVideoF() {
        return videoF;
    }

    public void setFlexibleUnlock(int flexibleUnlock) {
        this.flexibleUnlock = flexibleUnlock;
    }

    public void setSpare1(int spare1) {
        this.spare1 = spare1;
    }

    public int getCameraId() {
        return cameraId;
    }

    public int getLockOffRemind() {
        return lockOffRemind;
    }

    public int getVideoQuality() {
        return videoQuality;
    }

    public void setForcedAlarm(int forcedAlarm) {
        this.forcedAlarm = forcedAlarm;
    }

    /**
     * The setter for productkey, spelled with the same lowercase k as the field.
     */
    public void setProductkey(String productkey) {
        this.productkey = productkey;
    }

    public int getCameraWidth() {
        return cameraWidth;
    }

    public int getLockState() {
        return lockState;
    }

    public int getVideoTime() {
        return videoTime;
    }

    public void setFramerate(int framerate) {
        this.framerate = framerate;
    }

    public void setPsStat(int psStat) {
        this.psStat = psStat;
    }

    public int getCaptureRotate() {
        return captureRotate;
    }

    public int getLockType() {
        return lockType;
    }

    public int getVnum() {
        return vnum;
    }

    public int getGrammage() {
        return grammage;
    }

    public void setGrammage(int grammage) {
        this.grammage = grammage;
    }

    public void setPyCd(String pyCd) {
        this.pyCd = pyCd;
    }

    // Values the status parsers report that have no column in this table: kept on the object only.
    private int previousState;
    private int cloudDetection;
    private int videoDefinition;
    private int isUnbind;
    private String pid;

    public void setPreviousState(int previousState) {
        this.previousState = previousState;
    }

    public void setCloudDetection(int cloudDetection) {
        this.cloudDetection = cloudDetection;
    }

    public void setVideoDefinition(int videoDefinition) {
        this.videoDefinition = videoDefinition;
    }

    public void setIsUnbind(int isUnbind) {
        this.isUnbind = isUnbind;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    /**
     * Output is built by plain concatenation in field order, from id through support_change_net.
     * Each label is written out by hand, mostly in snake_case, so renaming a field does not change
     * its label. Ints print bare, Strings print inside single quotes, and a null prints as the
     * word null, inside quotes for Strings. The prefix is a fixed literal rather than the runtime
     * class name.
     */
    @Override
    public String toString() {
        // For a fresh instance from the empty constructor, the text after the prefix starts
        // {id=null, msg_type_id='null', dev_type_id=0, stat=0, with every int showing 0 and every
        // String showing 'null'.
        return "TabR700DeviceDetailsInfo{" +
                "id=" + deviceId +
                ", msg_type_id='" + msgTypeId + '\'' +
                ", dev_type_id=" + devTypeId +
                ", stat=" + stat +
                ", datetime='" + datetime + '\'' +
                ", rev='" + rev + '\'' +
                ", pir_stat=" + pirStat +
                ", alm_dly=" + almDly +
                ", alm_sens=" + almSens +
                ", alm_mod=" + almMod +
                ", alm_tone=" + almTone +
                ", alm_vol=" + almVol +
                ", ring_tone=" + ringTone +
                ", ring_vol=" + ringVol +
                ", ring_led=" + ringLed +
                ", no_disturb=" + noDisturb +
                ", bat_lvl=" + batLvl +
                ", chg_stat=" + chgStat +
                ", sig_lvl=" + sigLvl +
                ", resol=" + resol +
                ", angle=" + angle +
                ", bid='" + bid + '\'' +
                ", userName='" + userName + '\'' +
                ", wifi_level=" + wifiLevel +
                ", wifi_ssid='" + wifiSsid + '\'' +
                ", alm_pic_num=" + almPicNum +
                ", linger_alm_time=" + lingerAlmTime +
                ", lcd_lum=" + lcdLum +
                ", lcd_timeout=" + lcdTimeout +
                ", sd_stat=" + sdStat +
                ", sd_total=" + sdTotal +
                ", sd_rem=" + sdRem +
                ", ps_stat=" + psStat +
                ", pir_ps_stat=" + pirPsStat +
                ", framerate=" + framerate +
                ", productkey='" + productkey + '\'' +
                ", devicename='" + devicename + '\'' +
                ", wifi_save_power=" + wifiSavePower +
                ", doubletalk=" + doubletalk +
                ", camera_width=" + cameraWidth +
                ", camera_height=" + cameraHeight +
                ", ring_notify_tmall=" + ringNotifyTmall +
                ", not_identify_notify_tmall=" + notIdentifyNotifyTmall +
                ", first_identify_notify_tmall=" + firstIdentifyNotifyTmall +
                ", tmall_bind=" + tmallBind +
                ", tmall_bind_stat=" + tmallBindStat +
                ", isT1ZeroDev=" + isT1ZeroDev +
                ", ringtone_v=" + ringtoneV +
                ", daynight_switch=" + daynightSwitch +
                ", camera_effect=" + cameraEffect +
                ", pic_support=" + picSupport +
                ", mp4_support=" + mp4Support +
                ", h265=" + h265 +
                ", lock_state=" + lockState +
                ", lock_off_remind=" + lockOffRemind +
                ", battery=" + battery +
                ", main_bolt_state=" + mainBoltState +
                ", back_lock_state=" + backLockState +
                ", vnum=" + vnum +
                ", startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", camera_id=" + cameraId +
                ", flexible_unlock=" + flexibleUnlock +
                ", no_alive=" + noAlive +
                ", show_open_lock_button=" + showOpenLockButton +
                ", wifi_rssi=" + wifiRssi +
                ", call_rtc=" + callRtc +
                ", long_record=" + longRecord +
                ", video_time=" + videoTime +
                ", bluetooth_unlock=" + bluetoothUnlock +
                ", debug=" + debug +
                ", voltage='" + voltage + '\'' +
                ", usb_upgrad=" + usbUpgrad +
                ", usb_vnum='" + usbVnum + '\'' +
                ", hide_voice='" + hideVoice + '\'' +
                ", brand_id=" + brandId +
                ", is_uac=" + isUac +
                ", ip='" + ip + '\'' +
                ", netType=" + netType +
                ", video_f='" + videoF + '\'' +
                ", bssid='" + bssid + '\'' +
                ", timeZone='" + timeZone + '\'' +
                ", dual_camera=" + dualCamera +
                ", image_height=" + imageHeight +
                ", image_width=" + imageWidth +
                ", support_album=" + supportAlbum +
                ", lkmang=" + lkmang +
                ", voice_index=" + voiceIndex +
                ", voice_status=" + voiceStatus +
                ", overturn=" + overturn +
                ", voice_count=" + voiceCount +
                ", app_call=" + appCall +
                ", temporary=" + temporary +
                ", capture_rotate=" + captureRotate +
                ", sub_camera_id=" + subCameraId +
                ", toWayVideo=" + toWayVideo +
                ", video_quality=" + videoQuality +
                ", lck_ota=" + lckOta +
                ", lock_type=" + lockType +
                ", inside_call_ppi='" + insideCallPpi + '\'' +
                ", call_spacing=" + callSpacing +
                ", aov_type=" + aovType +
                ", grammage_type=" + grammageType +
                ", grammage=" + grammage +
                ", is_support_voice=" + isSupportVoice +
                ", st_mijia=" + stMijia +
                ", mijia_state=" + mijiaState +
                ", sp_mijia=" + spMijia +
                ", keep_call=" + keepCall +
                ", grammage_type_double=" + grammageTypeDouble +
                ", grammage_double=" + grammageDouble +
                ", py_cd='" + pyCd + '\'' +
                ", city='" + city + '\'' +
                ", hcho='" + hcho + '\'' +
                ", co2='" + co2 + '\'' +
                ", tvoc='" + tvoc + '\'' +
                ", sp_air_mon='" + spAirMon + '\'' +
                ", air_mon_st=" + airMonSt +
                ", cloud_trial=" + cloudTrial +
                ", trial_end='" + trialEnd + '\'' +
                ", light_enable=" + lightEnable +
                ", lighton_state=" + lightonState +
                ", lighton_start_time='" + lightonStartTime + '\'' +
                ", lighton_end_time='" + lightonEndTime + '\'' +
                ", kd_get_stat=" + kdGetStat +
                ", kd_send_stat=" + kdSendStat +
                ", lock_door_swing=" + lockDoorSwing +
                ", lock_auto=" + lockAuto +
                ", lock_alm_sens=" + lockAlmSens +
                ", lock_vol=" + lockVol +
                ", forced_alarm=" + forcedAlarm +
                ", answer_tone_sat=" + answerToneSat +
                ", answer_tone=" + answerTone +
                ", curr_net=" + currNet +
                ", support_change_net=" + supportChangeNet +
                '}';
    }
}

/*
 * Holds a device information reply as plain mutable data: an outer object carrying Name, Ret and
 * SessionID plus one nested SystemInfoBean that groups the hardware, software and channel fields.
 * Nothing is computed or checked here. Each setter stores its argument as given and each getter
 * returns the stored value, so int fields read 0 and object fields read null until they are set.
 * The outer toString embeds the nested object's own toString, giving a single-line dump of the
 * whole tree for logging.
 */
package com.brivaro.doorbell.bean.c03;

/**
 * Device information for c03
 */
public class SystemInfoBeanX {

    private String Name;
    /**
     * Plain int with no range check; it stays 0 if never set, so a caller cannot tell an unset
     * value from a 0 stored through setRet.
     */
    private int Ret;
    /**
     * Stored and returned unchanged; nothing in this class creates, validates or compares it.
     */
    private String SessionID;
    /**
     * Holds the nested object by reference. The setter stores the caller's instance, so later
     * changes made through that reference show up here too, and null is accepted.
     */
    private SystemInfoBean SystemInfo;

    public String getName() {
        return Name;
    }

    public int getRet() {
        return Ret;
    }

    public String getSessionID() {
        return SessionID;
    }

    public SystemInfoBean getSystemInfo() {
        return SystemInfo;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public void setRet(int Ret) {
        this.Ret = Ret;
    }

    public void setSessionID(String SessionID) {
        this.SessionID = SessionID;
    }

    public void setSystemInfo(SystemInfoBean SystemInfo) {
        this.SystemInfo = SystemInfo;
    }

    /**
     * Static nested class, so it can be created and filled without an outer SystemInfoBeanX
     * instance and then attached with setSystemInfo.
     */
    public static class SystemInfoBean {
        /**
         * The channel counts and other numeric fields below are plain ints with no bounds, so any
         * int, including a negative one, is stored as given.
         */
        private int AlarmInChannel;
        private int AlarmOutChannel;
        private int AudioInChannel;
        /**
         * Text fields such as BuildTime, DeviceRunTime and UpdataTime are kept as raw strings; no
         * parsing or format check is done here.
         */
        private String BuildTime;
        private int CombineSwitch;
        private String DeviceModel;
        private String DeviceRunTime;
        /**
         * Kept as a bare int that this class maps to no named value, so its meaning is left to the
         * code that reads it.
         */
        private int DeviceType;
        private int DigChannel;
        private String EncryptVersion;
        private int ExtraChannel;
        private String HardWare;
        private String HardWareVersion;
        private String SerialNo;
        private String SoftWareVersion;
        private int TalkInChannel;
        private int TalkOutChannel;
        private String UpdataTime;
        private String UpdataType;
        private int VideoInChannel;
        private int VideoOutChannel;

        public int getAlarmInChannel() {
            return AlarmInChannel;
        }

        public int getAlarmOutChannel() {
            return AlarmOutChannel;
        }

        public int getAudioInChannel() {
            return AudioInChannel;
        }

        public String getBuildTime() {
            return BuildTime;
        }

        public int getCombineSwitch() {
            return CombineSwitch;
        }

        public String getDeviceModel() {
            return DeviceModel;
        }

        public String getDeviceRunTime() {
            return DeviceRunTime;
        }

        public int getDeviceType() {
            return DeviceType;
        }

        public int getDigChannel() {
            return DigChannel;
        }

        public String getEncryptVersion() {
            return EncryptVersion;
        }

        public int getExtraChannel() {
            return ExtraChannel;
        }

        public String getHardWare() {
            return HardWare;
        }

        public String getHardWareVersion() {
            return HardWareVersion;
        }

        public String getSerialNo() {
            return SerialNo;
        }

        public String getSoftWareVersion() {
            return SoftWareVersion;
        }

        public int getTalkInChannel() {
            return TalkInChannel;
        }

        public int getTalkOutChannel() {
            return TalkOutChannel;
        }

        public String getUpdataTime() {
            return UpdataTime;
        }

        public String getUpdataType() {
            return UpdataType;
        }

        public int getVideoInChannel() {
            return VideoInChannel;
        }

        public int getVideoOutChannel() {
            return VideoOutChannel;
        }

        public void setAlarmInChannel(int AlarmInChannel) {
            this.AlarmInChannel = AlarmInChannel;
        }

        public void setAlarmOutChannel(int AlarmOutChannel) {
            this.AlarmOutChannel = AlarmOutChannel;
        }

        public void setAudioInChannel(int AudioInChannel) {
            this.AudioInChannel = AudioInChannel;
        }

        public void setBuildTime(String BuildTime) {
            this.BuildTime = BuildTime;
        }

        public void setCombineSwitch(int CombineSwitch) {
            this.CombineSwitch = CombineSwitch;
        }

        public void setDeviceModel(String DeviceModel) {
            this.DeviceModel = DeviceModel;
        }

        public void setDeviceRunTime(String DeviceRunTime) {
            this.DeviceRunTime = DeviceRunTime;
        }

        public void setDeviceType(int DeviceType) {
            this.DeviceType = DeviceType;
        }

        public void setDigChannel(int DigChannel) {
            this.DigChannel = DigChannel;
        }

        public void setEncryptVersion(String EncryptVersion) {
            this.EncryptVersion = EncryptVersion;
        }

        public void setExtraChannel(int ExtraChannel) {
            this.ExtraChannel = ExtraChannel;
        }

        public void setHardWare(String HardWare) {
            this.HardWare = HardWare;
        }

        public void setHardWareVersion(String HardWareVersion) {
            this.HardWareVersion = HardWareVersion;
        }

        public void setSerialNo(String SerialNo) {
            this.SerialNo = SerialNo;
        }

        public void setSoftWareVersion(String SoftWareVersion) {
            this.SoftWareVersion = SoftWareVersion;
        }

        public void setTalkInChannel(int TalkInChannel) {
            this.TalkInChannel = TalkInChannel;
        }

        public void setTalkOutChannel(int TalkOutChannel) {
            this.TalkOutChannel = TalkOutChannel;
        }

        public void setUpdataTime(String UpdataTime) {
            this.UpdataTime = UpdataTime;
        }

        public void setUpdataType(String UpdataType) {
            this.UpdataType = UpdataType;
        }

        public void setVideoInChannel(int VideoInChannel) {
            this.VideoInChannel = VideoInChannel;
        }

        public void setVideoOutChannel(int VideoOutChannel) {
            this.VideoOutChannel = VideoOutChannel;
        }

        /**
         * Builds the text by concatenation, so a null string field prints as 'null' inside quotes
         * and every int prints as a bare number. For example, DeviceModel unset and VideoInChannel
         * 4 yield DeviceModel='null' and VideoInChannel=4.
         */
        @Override
        public String toString() {
            return "SystemInfoBean{" +
                    "AlarmInChannel=" + AlarmInChannel +
                    ", AlarmOutChannel=" + AlarmOutChannel +
                    ", AudioInChannel=" + AudioInChannel +
                    ", BuildTime='" + BuildTime + '\'' +
                    ", CombineSwitch=" + CombineSwitch +
                    ", DeviceModel='" + DeviceModel + '\'' +
                    ", DeviceRunTime='" + DeviceRunTime + '\'' +
                    ", DeviceType=" + DeviceType +
                    ", DigChannel=" + DigChannel +
                    ", EncryptVersion='" + EncryptVersion + '\'' +
                    ", ExtraChannel=" + ExtraChannel +
                    ", HardWare='" + HardWare + '\'' +
                    ", HardWareVersion='" + HardWareVersion + '\'' +
                    ", SerialNo='" + SerialNo + '\'' +
                    ", SoftWareVersion='" + SoftWareVersion + '\'' +
                    ", TalkInChannel=" + TalkInChannel +
                    ", TalkOutChannel=" + TalkOutChannel +
                    ", UpdataTime='" + UpdataTime + '\'' +
                    ", UpdataType='" + UpdataType + '\'' +
                    ", VideoInChannel=" + VideoInChannel +
                    ", VideoOutChannel=" + VideoOutChannel +
                    '}';
        }
    }

    /**
     * Appends SystemInfo through string concatenation. That calls SystemInfoBean.toString when the
     * field is set and prints the bare word null when it is unset, so no null check is needed
     * here.
     */
    @Override
    public String toString() {
        return "SystemInfoBeanX{" +
                "Name='" + Name + '\'' +
                ", Ret=" + Ret +
                ", SessionID='" + SessionID + '\'' +
                ", SystemInfo=" + SystemInfo +
                '}';
    }
}

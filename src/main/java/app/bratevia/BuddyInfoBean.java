/*
 * Holds one device's details for an account as a mutable record: eight fields are filled through
 * setters, only devId can be read back, and toString prints every field for log output.
 */
package app.bratevia;

public class BuddyInfoBean {
    /** 用户账号 */
    private String xmAccount;
    /** 序列号 */
    private String devId;
    /** 设备昵称 */
    private String devNick;
    /** 设备ip地址 */
    private String devIp;
    /**
     * 设备类型
     */
    private int devType = -7;
    /**
     * 设备在线状态
     */
    private int devState = 0;
    /**
     * 云服务状态
     */
    private int cloudState = 0;
    /**
     * 云服务过期时间
     */
    private int cloudExpired;

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public void setXmAccount(String xmAccount) {
        this.xmAccount = xmAccount;
    }

    public void setDevState(int devState) {
        this.devState = devState;
    }

    public void setDevType(int devType) {
        this.devType = devType;
    }

    public void setDevNick(String devNick) {
        this.devNick = devNick;
    }

    public void setDevIp(String devIp) {
        this.devIp = devIp;
    }

    public void setCloudExpired(int cloudExpired) {
        this.cloudExpired = cloudExpired;
    }

    /**
     * The only read accessor in the class; every other field leaves the object only through
     * toString, so code that needs them must add a getter first.
     */
    public String getDevId() {
        return devId;
    }

    public void setCloudState(int cloudState) {
        this.cloudState = cloudState;
    }

    @Override
    public String toString() {
        // Unset string fields print as null; devType prints -7, and devState, cloudState and
        // cloudExpired print 0 until a setter changes them. The printed label is XMBuddyInfoBean,
        // not the class name, so log searches must use that label.
        return "XMBuddyInfoBean{" +
            "xmAccount='" + xmAccount + '\'' +
            ", devId='" + devId + '\'' +
            ", devNick='" + devNick + '\'' +
            ", devIp='" + devIp + '\'' +
            ", devType=" + devType +
            ", devState=" + devState +
            ", cloudState=" + cloudState +
            ", cloudExpired=" + cloudExpired +
            '}';
    }
}

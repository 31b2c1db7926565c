/*
 * Carries the fields of a successful result: bid and uid, STUN, TURN and relay addresses with
 * their ports, TURN credentials, account details such as nickname, username, email and phone, and
 * server extras. Each field is read and written only through plain accessors, with no checks or
 * conversions. serverExtra and serverFlag are public, and they are also reached through
 * setExtra/getExtra and setFlag/getFlag, whose names differ from the fields. email has a setter
 * but no getter. toString prints every field except serverExtra and serverFlag, using lower-case
 * keys such as stunip and turnusr that differ from the field names.
 */
package result;

public class OKResult {

    private String bid = null;
    private String uid = null;
    private String stunIp = null;
    /**
     * Each port stays 0 until its setter runs, so 0 and an explicit zero look the same to readers.
     */
    private int stunPort = 0;
    private String turnIp = null;
    private int turnPort = 0;
    private String relayIp = null;
    private int relayPort = 0;
    /**
     * Being public, these two can be written directly, bypassing setExtra and setFlag.
     */
    public String serverExtra = null;
    public int serverFlag = 0;
    private String turnUser = null;
    private String turnPass = null;
    private String srvFlx = null;
    private String tinyId = null;
    private String nickname = null;
    private String username = null;
    /**
     * Stored as an int rather than a boolean; the default is 0.
     */
    private int isFcm = 0;
    private String pushService = null;
    private String email = null;
    /**
     * Defaults to -1, unlike the other int fields, which default to 0.
     */
    private int phone = -1;
    private long time = 0L;

    public String getTurnUser() {
        return turnUser;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getTurnPass() {
        return turnPass;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getSrvFlx() {
        return srvFlx;
    }

    public void setPushService(String pushService) {
        this.pushService = pushService;
    }

    public String getTinyId() {
        return tinyId;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getNickname() {
        return nickname;
    }

    public String getUsername() {
        return username;
    }

    public int getIsFcm() {
        return isFcm;
    }

    public String getPushService() {
        return pushService;
    }

    public int getPhone() {
        return phone;
    }

    public String getBid() {
        return bid;
    }

    public void setStunPort(int stunPort) {
        this.stunPort = stunPort;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public String getUid() {
        return uid;
    }

    public void setTurnPort(int turnPort) {
        this.turnPort = turnPort;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getStunIp() {
        return stunIp;
    }

    public void setRelayPort(int relayPort) {
        this.relayPort = relayPort;
    }

    public void setStunIp(String stunIp) {
        this.stunIp = stunIp;
    }

    public int getStunPort() {
        return stunPort;
    }

    /**
     * Writes serverFlag; getFlag reads the same field.
     */
    public void setFlag(int serverFlag) {
        this.serverFlag = serverFlag;
    }

    public void setTurnIp(String turnIp) {
        this.turnIp = turnIp;
    }

    public String getTurnIp() {
        return turnIp;
    }

    public void setIsFcm(int isFcm) {
        this.isFcm = isFcm;
    }

    public void setRelayIp(String relayIp) {
        this.relayIp = relayIp;
    }

    public int getTurnPort() {
        return turnPort;
    }

    public void setPhone(int phone) {
        this.phone = phone;
    }

    /**
     * Writes serverExtra; getExtra reads the same field.
     */
    public void setExtra(String serverExtra) {
        this.serverExtra = serverExtra;
    }

    public String getRelayIp() {
        return relayIp;
    }

    public void setTurnUser(String turnUser) {
        this.turnUser = turnUser;
    }

    public int getRelayPort() {
        return relayPort;
    }

    public void setTurnPass(String turnPass) {
        this.turnPass = turnPass;
    }

    public String getExtra() {
        return serverExtra;
    }

    public void setSrvFlx(String srvFlx) {
        this.srvFlx = srvFlx;
    }

    public int getFlag() {
        return serverFlag;
    }

    public void setTinyId(String tinyId) {
        this.tinyId = tinyId;
    }

    @Override
    public String toString() {

        // String values are wrapped in single quotes, so a null field prints as 'null' and numbers
        // print bare.
        return "OKResult{" +
                "bid='" + bid + '\'' +
                ", uid='" + uid + '\'' +
                ", stunip='" + stunIp + '\'' +
                ", stunport=" + stunPort +
                ", turnip='" + turnIp + '\'' +
                ", turnport=" + turnPort +
                ", relayip='" + relayIp + '\'' +
                ", relayport=" + relayPort +
                ", turnusr='" + turnUser + '\'' +
                ", turnpass='" + turnPass + '\'' +
                ", srvflx='" + srvFlx + '\'' +
                ", tinyid='" + tinyId + '\'' +
                ", nickname='" + nickname + '\'' +
                ", username='" + username + '\'' +
                ", isFcm=" + isFcm +
                ", pushService='" + pushService + '\'' +
                ", email='" + email + '\'' +
                ", phone=" + phone +
                ", time=" + time +
                '}';
    }
}

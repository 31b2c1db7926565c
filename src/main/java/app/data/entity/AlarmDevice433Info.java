/*
 * Holds one record with a nullable Long id, the strings sn, nickName, bid and username, and an int
 * enablemd. It is built either empty and then filled through setters, or whole through the
 * six-argument constructor. Either way values are kept exactly as given, and toString prints them
 * all under the label TabAlarmDevice433Info.
 */
package app.data.entity;

public class AlarmDevice433Info {

    private Long id;

    private String sn;

    private String nickName;

    private int enablemd;

    private String bid;

    private String username;

    /**
     * Four of the six parameters are strings, so a misordered sn, nickName, bid or username still
     * compiles.
     */
    public AlarmDevice433Info(Long id, String sn, String nickName,
            int enablemd, String bid, String username) {
        this.id = id;
        this.sn = sn;
        this.nickName = nickName;
        this.enablemd = enablemd;
        this.bid = bid;
        this.username = username;
    }

    /**
     * Leaves id and every string null and enablemd 0 until setters run.
     */
    public AlarmDevice433Info() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getSn() {
        return this.sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getNickName() {
        return this.nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getEnablemd() {
        return this.enablemd;
    }

    public void setEnablemd(int enablemd) {
        this.enablemd = enablemd;
    }

    public String getBid() {
        return this.bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public String getUsername() {
        return this.username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    @Override
    public String toString() {
        return "TabAlarmDevice433Info{" +
                "id=" + id +
                ", sn='" + sn + '\'' +
                ", nickName='" + nickName + '\'' +
                ", enablemd=" + enablemd +
                ", bid='" + bid + '\'' +
                ", username='" + username + '\'' +
                '}';
    }
}

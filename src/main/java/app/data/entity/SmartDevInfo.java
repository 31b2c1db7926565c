/*
 * Holds one device record: the strings mid, sid, nick and name, the ints categoryId, role, type,
 * remoteupg and status, the create and addStr strings, and userName. It is built empty and filled
 * by setters, or built from all thirteen values at once. Accessors copy single fields with no
 * checks, and toString prints every field under the label TabSmartDevInfo.
 */
package app.data.entity;

public class SmartDevInfo {

    private Long id;

    private String mid;

    private String sid;

    private String nick;

    private int categoryId;

    private String name;

    private int role;

    private int type;

    /**
     * Kept as text, not a date type, so whatever format the caller passes is stored unchanged.
     */
    private String create;

    private String addStr;

    private int remoteupg;

    private int status;

    private String userName;

    /**
     * Argument order follows field order. categoryId, role, type, remoteupg and status are all
     * ints, so a misordered call compiles and fills the wrong fields.
     */
    public SmartDevInfo(Long id, String mid, String sid, String nick,
            int categoryId, String name, int role, int type, String create,
            String addStr, int remoteupg, int status, String userName) {
        this.id = id;
        this.mid = mid;
        this.sid = sid;
        this.nick = nick;
        this.categoryId = categoryId;
        this.name = name;
        this.role = role;
        this.type = type;
        this.create = create;
        this.addStr = addStr;
        this.remoteupg = remoteupg;
        this.status = status;
        this.userName = userName;
    }

    /**
     * id and the strings start null, and all five ints start at 0.
     */
    public SmartDevInfo() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getMid() {
        return this.mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getSid() {
        return this.sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getNick() {
        return this.nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public int getCategoryId() {
        return this.categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getRole() {
        return this.role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCreate() {
        return this.create;
    }

    public void setCreate(String create) {
        this.create = create;
    }

    public String getAddStr() {
        return this.addStr;
    }

    public void setAddStr(String addStr) {
        this.addStr = addStr;
    }

    public int getRemoteupg() {
        return this.remoteupg;
    }

    public void setRemoteupg(int remoteupg) {
        this.remoteupg = remoteupg;
    }

    public int getStatus() {
        return this.status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getUserName() {
        return this.userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public String toString() {
        return "TabSmartDevInfo{" +
                "id=" + id +
                ", mid='" + mid + '\'' +
                ", sid='" + sid + '\'' +
                ", nick='" + nick + '\'' +
                ", categoryId=" + categoryId +
                ", name='" + name + '\'' +
                ", role=" + role +
                ", type=" + type +
                ", create='" + create + '\'' +
                ", addStr='" + addStr + '\'' +
                ", remoteupg=" + remoteupg +
                ", status=" + status +
                ", userName='" + userName + '\'' +
                '}';
    }
}

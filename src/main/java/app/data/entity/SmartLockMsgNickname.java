/*
 * Stores the nickname an account gives to a lock, together with the lock's lid, oid and devid and
 * its first type-and-number parameter pair. The all-fields and no-arg constructors, getters,
 * setters and toString make up the whole class. It keeps no index of lids, so uniqueness of a lid
 * across records is not checked here.
 */
package app.data.entity;

public class SmartLockMsgNickname {

    /**
     * 自增ID
     */
    private Long id;
    /**
     * 登陆的账号
     */
    private String userName;
    /**
     * 用户定义的门锁的昵称
     */
    private String nickName;
    /**
     * 门锁的lid，和门锁一对一绑定
     */
    private String lid;
    /**
     * 门锁的oid
     */
    private String oid;
    /**
     * devid
     */
    private String devid;
    /**
     * 参数1类型，附加在 Body 里的业务数据，用于存储业务数据
     */
    private int p1Type;
    /**
     * 参数1数值，附加在 Body 里的业务数据，用于存储业务数据
     */
    private int p1Num;


    /**
     * Copies the eight arguments in field order. lid, oid and devid are adjacent Strings, and
     * p1Type and p1Num adjacent ints, so swapping within either run compiles and mislabels the
     * lock.
     */
    public SmartLockMsgNickname(Long id, String userName, String nickName, String lid, String oid,String devid,
                                int p1Type, int p1Num) {
        this.id = id;
        this.userName = userName;
        this.nickName = nickName;
        this.lid = lid;
        this.oid = oid;
        this.devid = devid;
        this.p1Type = p1Type;
        this.p1Num = p1Num;
    }

    /**
     * Leaves id and the Strings null, and p1Type and p1Num at 0.
     */
    public SmartLockMsgNickname() {
    }

    public String getDevid() {
        return this.devid;
    }

    public Long getId() {
        return this.id;
    }

    public String getLid() {
        return this.lid;
    }

    public String getNickName() {
        return this.nickName;
    }

    public String getOid() {
        return this.oid;
    }

    public int getP1Num() {
        return this.p1Num;
    }

    public int getP1Type() {
        return this.p1Type;
    }

    public String getUserName() {
        return this.userName;
    }

    public void setDevid(String devid) {
        this.devid = devid;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setLid(String lid) {
        this.lid = lid;
    }

    /**
     * Accepts any String, including null or empty, and stores it without trimming.
     */
    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public void setP1Num(int p1Num) {
        this.p1Num = p1Num;
    }

    public void setP1Type(int p1Type) {
        this.p1Type = p1Type;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public String toString() {
        // Uses the prefix TabSmartLockMsgNickname and the labels p1_type and p1_num. nickName and
        // the other Strings are single-quoted, and a null one prints as 'null'.
        return "TabSmartLockMsgNickname{" +
                "id=" + id +
                ", userName='" + userName + '\'' +
                ", nickName='" + nickName + '\'' +
                ", lid='" + lid + '\'' +
                ", oid='" + oid + '\'' +
                ", devid='" + devid + '\'' +
                ", p1_type=" + p1Type +
                ", p1_num=" + p1Num +
                '}';
    }
}

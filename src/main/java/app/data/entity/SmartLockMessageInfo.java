/*
 * Holds one lock message for an account: two type-and-number parameter pairs, a state, creation,
 * report and local alarm times as Strings, the lid and oid identifiers, devid, a service context
 * String, and a selected flag that neither constructor sets. The two constructors take the stored
 * fields in different orders, one with id and one without. Getters, setters and toString expose
 * every field.
 */
package app.data.entity;

/**
 * 数据库的表，存放了消息中心返回回来的门锁的数据
 */
public class SmartLockMessageInfo {

    /**
     * 自增ID
     */
    private Long id;
    /**
     * 参数1类型，附加在 Body 里的业务数据，用于存储业务数据
     */
    private int p1Type;
    /**
     * 参数1数值，附加在 Body 里的业务数据，用于存储业务数据
     */
    private int p1Num;
    /**
     * 参数2类型，附加在 Body 里的业务数据，用于存储业务数据
     */
    private int p2Type;
    /**
     * 参数2数值，附加在 Body 里的业务数据，用于存储业务数据
     */
    private int p2Num;
    /**
     * 消息的状态
     */
    private int state;
    /**
     * 数据创建的时间
     */
    private String create;
    /**
     * 消息的上报的时间
     */
    private String time;
    /**
     * 本地的告警时间
     */
    private String alarmDateTime;
    /**
     * 添加锁的lid
     */
    private String lid;
    /**
     * 使用锁的uuid
     */
    private String oid;
    /**
     * devid
     */
    private String devid;
    /**
     * 登陆账号
     */
    private String userName;
    /**
     * 其他需要上报的信息都放在这里上报
     */
    private String serviceContext;
    /**
     * 是否选中
     */
    private boolean selected;


    /**
     * Takes id and then the fields in declaration order. selected is not a parameter, so it stays
     * false.
     */
    public SmartLockMessageInfo(Long id, int p1Type, int p1Num, int p2Type, int p2Num, int state,
                                String create, String time, String alarmDateTime, String lid, String oid, String devid,
                                String userName, String serviceContext) {
        this.id = id;
        this.p1Type = p1Type;
        this.p1Num = p1Num;
        this.p2Type = p2Type;
        this.p2Num = p2Num;
        this.state = state;
        // create, time and alarmDateTime are three separate Strings with no parsing or ordering
        // between them, so any date format or sequence is kept as passed.
        this.create = create;
        this.time = time;
        this.alarmDateTime = alarmDateTime;
        this.lid = lid;
        this.oid = oid;
        this.devid = devid;
        this.userName = userName;
        this.serviceContext = serviceContext;
    }

    public SmartLockMessageInfo() {
    }

    /**
     * Takes the same thirteen values without id, in its own order: lid, oid, state, the four p
     * values, time, devid, userName, create, alarmDateTime, serviceContext. Arguments copied from
     * a call to the other constructor must be reordered, since many are same-typed Strings or ints
     * and a slip still compiles. id is left null and selected false.
     */
    public SmartLockMessageInfo(String lid,String oid,int state,
                                int p1Type, int p1Num, int p2Type, int p2Num,
                                String time, String devid, String userName,
                                String create, String alarmDateTime, String serviceContext) {
        this.lid = lid;
        this.oid = oid;
        this.state = state;
        this.p1Type = p1Type;
        this.p1Num = p1Num;
        this.p2Type = p2Type;
        this.p2Num = p2Num;
        this.time  = time;
        this.devid = devid;
        this.userName = userName;
        this.create = create;
        this.alarmDateTime = alarmDateTime;
        this.serviceContext = serviceContext;
    }

    public void setServiceContext(String serviceContext) {
        this.serviceContext = serviceContext;
    }

    /**
     * Replaces state alone. The time fields are not touched, so changing state records no time of
     * change.
     */
    public void setState(int state) {
        this.state = state;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAlarmDateTime() {
        return this.alarmDateTime;
    }

    public String getCreate() {
        return this.create;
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

    public String getOid() {
        return this.oid;
    }

    public int getP1Num() {
        return this.p1Num;
    }

    public int getP1Type() {
        return this.p1Type;
    }

    public int getP2Num() {
        return this.p2Num;
    }

    public int getP2Type() {
        return this.p2Type;
    }

    public String getServiceContext() {
        return this.serviceContext;
    }

    public int getState() {
        return this.state;
    }

    public String getTime() {
        return this.time;
    }

    public String getUserName() {
        return this.userName;
    }

    /**
     * Returns false unless setSelected(true) was called, since no constructor assigns this field.
     */
    public boolean getSelected() {
        return this.selected;
    }

    public void setAlarmDateTime(String alarmDateTime) {
        this.alarmDateTime = alarmDateTime;
    }

    public void setCreate(String create) {
        this.create = create;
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

    public void setOid(String oid) {
        this.oid = oid;
    }

    public void setP1Num(int p1Num) {
        this.p1Num = p1Num;
    }

    public void setP1Type(int p1Type) {
        this.p1Type = p1Type;
    }

    public void setP2Num(int p2Num) {
        this.p2Num = p2Num;
    }

    public void setP2Type(int p2Type) {
        this.p2Type = p2Type;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public String toString() {
        // Includes selected under the label isSelected and the p values as p1_type, p1_num,
        // p2_type and p2_num. String values are single-quoted and nulls print as 'null'.
        return "TabSmartLockMessageInfo{" +
                "id=" + id +
                ", p1_type=" + p1Type +
                ", p1_num=" + p1Num +
                ", p2_type=" + p2Type +
                ", p2_num=" + p2Num +
                ", state=" + state +
                ", create='" + create + '\'' +
                ", time='" + time + '\'' +
                ", alarmDateTime='" + alarmDateTime + '\'' +
                ", lid='" + lid + '\'' +
                ", oid='" + oid + '\'' +
                ", devid='" + devid + '\'' +
                ", userName='" + userName + '\'' +
                ", serviceContext='" + serviceContext + '\'' +
                ", isSelected=" + selected +
                '}';
    }
}

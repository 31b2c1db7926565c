/*
 * Mutable holder for one message record. It has identifier strings (uid, bid, aid, fid, otherId,
 * pvid), time and create strings, an image path, int type and status, nick, user and device names,
 * an alarm date-time and device serial, a service context string, face uid, name and score, and an
 * int class type. It also carries an isSelected flag and the fields total, start, end, offset and
 * limit, which the full constructor does not set. Values come in through the twenty-two-argument
 * constructor or the setters and go out unchanged through the getters; toString prints all of them
 * on one line.
 */
package app.data.entity;

public class PirMessageInfo {

    /**
     * A boxed Long, so it is null after the no-argument constructor.
     */
    private Long id;
    private String uid;
    private String bid;
    private String time;
    private String create;
    private String aid;
    private String fid;
    private String otherId;
    private String pvid;
    private String imagePath;
    /**
     * type and status, like faceScore and classType below, are plain ints with no range checks, so
     * any value, negatives included, is kept.
     */
    private int type;
    private int status;
    private String nick;
    private String userName;
    private String devName;


    /**
     * alarmDateTime is a separate string from time and create; the class does not convert or
     * compare them.
     */
    private String alarmDateTime;
    private String alarmDevSn;

    private String serviceContext;
    private String faceUid;
    private String faceName;

    /**
     * faceScore is stored as given; nothing here bounds it to a range.
     */
    private int faceScore;
    private int classType;

    /**
     * Neither constructor sets this field, so it starts false. With setSelected and isSelected as
     * accessors, the JavaBeans property name is selected.
     */
    private boolean isSelected;
    /**
     * total starts at 0, and start, end, offset and limit start null; the full constructor leaves
     * them at these defaults.
     */
    private int total;
    private String start;
    private String end;
    private String offset;
    private String limit;


    /**
     * Takes twenty-two arguments, mostly Strings in long runs such as otherId, pvid and imagePath,
     * so the compiler cannot catch two swapped strings. The ints type and status sit together, as
     * do faceScore and classType, so those pairs can also be swapped unnoticed.
     */
    public PirMessageInfo(Long id, String uid, String bid, String time,
                          String create, String aid, String fid,
                          String otherId, String pvid, String imagePath,
                          int type, int status, String nick,
                          String userName, String devName, String alarmDateTime,
                          String alarmDevSn, String serviceContext, String faceUid,
                          String faceName, int faceScore, int classType) {
        this.id = id;
        this.uid = uid;
        this.bid = bid;
        this.time = time;
        this.create = create;
        this.aid = aid;
        this.fid = fid;
        this.otherId = otherId;
        this.pvid = pvid;
        this.imagePath = imagePath;
        this.type = type;
        this.status = status;
        this.nick = nick;
        this.userName = userName;
        this.devName = devName;

        this.alarmDateTime = alarmDateTime;
        this.alarmDevSn = alarmDevSn;
        this.serviceContext = serviceContext;
        this.faceUid = faceUid;
        this.faceName = faceName;
        this.faceScore = faceScore;
        this.classType = classType;
    }

    /**
     * Leaves every object field null, every int at 0 and isSelected false.
     */
    public PirMessageInfo() {
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public void setClassType(int classType) {
        this.classType = classType;
    }

    public void setCreate(String create) {
        this.create = create;
    }

    public void setDevName(String devName) {
        this.devName = devName;
    }

    public void setFaceName(String faceName) {
        this.faceName = faceName;
    }

    public void setFaceScore(int faceScore) {
        this.faceScore = faceScore;
    }

    public void setFaceUid(String faceUid) {
        this.faceUid = faceUid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setOtherId(String otherId) {
        this.otherId = otherId;
    }

    public void setPvid(String pvid) {
        this.pvid = pvid;
    }

    /**
     * Assigns the isSelected field directly. The parameter name selected differs from it, so the
     * assignment needs no this qualifier.
     */
    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setServiceContext(String serviceContext) {
        this.serviceContext = serviceContext;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setAlarmDateTime(String alarmDateTime) {
        this.alarmDateTime = alarmDateTime;
    }

    public void setAlarmDevSn(String alarmDevSn) {
        this.alarmDevSn = alarmDevSn;
    }

    public String getAid() {
        return aid;
    }

    public String getAlarmDateTime() {
        return alarmDateTime;
    }

    public String getAlarmDevSn() {
        return alarmDevSn;
    }

    public String getBid() {
        return bid;
    }

    public int getClassType() {
        return classType;
    }

    public String getCreate() {
        return create;
    }

    public String getDevName() {
        return devName;
    }

    public String getFaceName() {
        return faceName;
    }

    public int getFaceScore() {
        return faceScore;
    }

    public String getFaceUid() {
        return faceUid;
    }

    public String getFid() {
        return fid;
    }

    public Long getId() {
        return id;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getNick() {
        return nick;
    }

    public String getOtherId() {
        return otherId;
    }

    public String getPvid() {
        return pvid;
    }

    public String getServiceContext() {
        return serviceContext;
    }

    public int getStatus() {
        return status;
    }

    public String getTime() {
        return time;
    }

    public int getType() {
        return type;
    }

    public String getUid() {
        return uid;
    }

    public String getUserName() {
        return userName;
    }

    public boolean isSelected() {
        return isSelected;
    }

    /**
     * The prefix is a fixed literal. The face fields print as face_uid, face_name and face_score.
     * total and the four paging strings also appear, printing 0 and 'null' while they keep their
     * defaults.
     */
    @Override
    public String toString() {
        return "TabPirMessageInfo{" +
                "id=" + id +
                ", uid='" + uid + '\'' +
                ", bid='" + bid + '\'' +
                ", time='" + time + '\'' +
                ", create='" + create + '\'' +
                ", aid='" + aid + '\'' +
                ", fid='" + fid + '\'' +
                ", otherId='" + otherId + '\'' +
                ", pvid='" + pvid + '\'' +
                ", imagePath='" + imagePath + '\'' +
                ", type=" + type +
                ", status=" + status +
                ", nick='" + nick + '\'' +
                ", userName='" + userName + '\'' +
                ", devName='" + devName + '\'' +
                ", alarmDateTime='" + alarmDateTime + '\'' +
                ", alarmDevSn='" + alarmDevSn + '\'' +
                ", serviceContext='" + serviceContext + '\'' +
                ", face_uid='" + faceUid + '\'' +
                ", face_name='" + faceName + '\'' +
                ", face_score=" + faceScore +
                ", classType=" + classType +
                ", isSelected=" + isSelected +
                ", total=" + total +
                ", start='" + start + '\'' +
                ", end='" + end + '\'' +
                ", offset='" + offset + '\'' +
                ", limit='" + limit + '\'' +
                '}';
    }

}

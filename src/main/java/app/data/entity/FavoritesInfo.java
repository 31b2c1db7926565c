/*
 * Mutable holder for one favourites item. It combines identifier strings (favoritesId, fid, pvid,
 * aid, bid, uid, userId, vipUserId), face uid and name, several time strings, a device nickname
 * and serial, a path, and int type and hasPreview values. It also carries an isSelected flag and
 * four paging strings (start, end, offset, limit), which the full constructor does not set; these
 * are filled only through their setters. Getters return each field unchanged, and toString dumps
 * every field, the selection flag and paging strings included, on one line.
 */
package app.data.entity;

public class FavoritesInfo {

    /**
     * A boxed Long, so it is null after the no-argument constructor.
     */
    private Long id;
    private String favoritesId;

    private String itemType;
    private String createTime;
    private String userId;

    private String faceUid;
    private String faceName;
    private String fid;
    private String pvid;
    /**
     * hasPreview is an int, not a boolean, so any value is accepted; nothing here restricts it to
     * 0 or 1.
     */
    private int hasPreview;
    private String aid;

    /**
     * create and time are separate strings from createTime. The class keeps all three side by side
     * without converting or comparing them.
     */
    private String bid;
    private String create;
    private String time;
    private int type;
    private String uid;
    private String userName;
    private String path;
    private String devNick;
    private String alarmDevSn;
    private String vipUserId;

    /**
     * Neither constructor sets this field, so it starts false. With setSelected and isSelected as
     * accessors, the JavaBeans property name is selected, not isSelected.
     */
    private boolean isSelected;

    /**
     * start, end, offset and limit are kept as strings, not numbers, so any numeric use must parse
     * them. Each stays null until its setter is called.
     */
    private String start;
    private String end;
    private String offset;
    private String limit;

    /**
     * Takes twenty-one arguments, eighteen of them Strings, so the compiler cannot catch two
     * strings passed in the wrong order. isSelected is left false and the four paging fields are
     * left null.
     */
    public FavoritesInfo(Long id, String favoritesId, String itemType,
                         String createTime, String userId, String faceUid,
                         String faceName, String fid, String pvid, int hasPreview,
                         String aid, String bid, String create, String time,
                         int type, String uid, String userName, String path,
                         String devNick, String alarmDevSn, String vipUserId) {
        this.id = id;
        this.favoritesId = favoritesId;
        this.itemType = itemType;
        this.createTime = createTime;
        this.userId = userId;
        this.faceUid = faceUid;
        this.faceName = faceName;
        this.fid = fid;
        this.pvid = pvid;
        this.hasPreview = hasPreview;
        this.aid = aid;
        this.bid = bid;
        this.create = create;
        this.time = time;
        this.type = type;
        this.uid = uid;
        this.userName = userName;
        this.path = path;
        this.devNick = devNick;
        this.alarmDevSn = alarmDevSn;
        this.vipUserId = vipUserId;
    }

    /**
     * Leaves every object field null, the two ints at 0 and isSelected false.
     */
    public FavoritesInfo() {
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public void setAlarmDevSn(String alarmDevSn) {
        this.alarmDevSn = alarmDevSn;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public void setCreate(String create) {
        this.create = create;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDevNick(String devNick) {
        this.devNick = devNick;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public void setFaceName(String faceName) {
        this.faceName = faceName;
    }

    public void setFaceUid(String faceUid) {
        this.faceUid = faceUid;
    }

    public void setFavoritesId(String favoritesId) {
        this.favoritesId = favoritesId;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public void setHasPreview(int hasPreview) {
        this.hasPreview = hasPreview;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public void setLimit(String limit) {
        this.limit = limit;
    }

    public void setOffset(String offset) {
        this.offset = offset;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setPvid(String pvid) {
        this.pvid = pvid;
    }

    /**
     * Assigns the isSelected field directly. The parameter is named selected, so the assignment
     * needs no this qualifier.
     */
    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setStart(String start) {
        this.start = start;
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

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setVipUserId(String vipUserId) {
        this.vipUserId = vipUserId;
    }

    public String getAid() {
        return aid;
    }

    public String getAlarmDevSn() {
        return alarmDevSn;
    }

    public String getBid() {
        return bid;
    }

    public String getCreate() {
        return create;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getDevNick() {
        return devNick;
    }

    public String getEnd() {
        return end;
    }

    public String getFaceName() {
        return faceName;
    }

    public String getFaceUid() {
        return faceUid;
    }

    public String getFavoritesId() {
        return favoritesId;
    }

    public String getFid() {
        return fid;
    }

    public int getHasPreview() {
        return hasPreview;
    }

    public Long getId() {
        return id;
    }

    public String getItemType() {
        return itemType;
    }

    public String getLimit() {
        return limit;
    }

    public String getOffset() {
        return offset;
    }

    public String getPath() {
        return path;
    }

    public String getPvid() {
        return pvid;
    }

    public String getStart() {
        return start;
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

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getVipUserId() {
        return vipUserId;
    }

    public boolean isSelected() {
        return isSelected;
    }

    /**
     * The prefix is a fixed literal. faceUid and faceName print as face_uid and face_name, and
     * unset paging fields print as 'null'.
     */
    @Override
    public String toString() {
        return "TabFavoritesInfo{" +
                "id=" + id +
                ", favoritesId='" + favoritesId + '\'' +
                ", itemType='" + itemType + '\'' +
                ", createTime='" + createTime + '\'' +
                ", userId='" + userId + '\'' +
                ", face_uid='" + faceUid + '\'' +
                ", face_name='" + faceName + '\'' +
                ", fid='" + fid + '\'' +
                ", pvid='" + pvid + '\'' +
                ", hasPreview=" + hasPreview +
                ", aid='" + aid + '\'' +
                ", bid='" + bid + '\'' +
                ", create='" + create + '\'' +
                ", time='" + time + '\'' +
                ", type=" + type +
                ", uid='" + uid + '\'' +
                ", userName='" + userName + '\'' +
                ", path='" + path + '\'' +
                ", devNick='" + devNick + '\'' +
                ", alarmDevSn='" + alarmDevSn + '\'' +
                ", vipUserId='" + vipUserId + '\'' +
                ", isSelected=" + isSelected +
                ", start='" + start + '\'' +
                ", end='" + end + '\'' +
                ", offset='" + offset + '\'' +
                ", limit='" + limit + '\'' +
                '}';
    }

}

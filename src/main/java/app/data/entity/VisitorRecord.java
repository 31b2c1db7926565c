/*
 * Holds twenty-one values for one visitor record. Sixteen are set by the full constructor, and
 * five (start, end, offset, limit, selected) are set only through setters. Every setter stores its
 * argument without checks. toString prints twenty of the fields and leaves out pageSize.
 */
package app.data.entity;

public class VisitorRecord {
    private Long recordId;
    /**
     * ringTime is a String; this class neither parses it nor orders records by it.
     */
    private String ringTime;
    /**
     * hasPreview is an int rather than a boolean, and any int value is stored.
     */
    private int hasPreview;
    private int status;
    private int type;
    private String devNick;
    private String fid;
    private String bid;
    private String userName;
    private String path;
    /**
     * faceScore is a bare int with no range limits applied here.
     */
    private int faceScore;
    private String faceName;
    private String faceUid;
    /**
     * pageSize is an int while offset and limit below are Strings; no code here converts between
     * them or keeps them consistent.
     */
    private int pageSize;
    private String serviceContext;
    private int opType;
    /**
     * start, end, offset and limit are not constructor parameters, so after either constructor
     * they are null until set.
     */
    private String start;
    private String end;
    private String offset;
    private String limit;
    /**
     * selected is false after either constructor and changes only through setSelected.
     */
    private boolean selected;

    /**
     * Takes sixteen positional arguments in field order. Adjacent Strings such as devNick, fid,
     * bid, userName and path compile in any order, so a swap silently stores values in the wrong
     * fields.
     */
    public VisitorRecord(Long recordId, String ringTime, int hasPreview, int status, int type, String devNick, String fid, String bid, String userName, String path, int faceScore, String faceName, String faceUid, int pageSize, String serviceContext, int opType) {
        this.recordId = recordId;
        this.ringTime = ringTime;
        this.hasPreview = hasPreview;
        this.status = status;
        this.type = type;
        this.devNick = devNick;
        this.fid = fid;
        this.bid = bid;
        this.userName = userName;
        this.path = path;
        this.faceScore = faceScore;
        this.faceName = faceName;
        this.faceUid = faceUid;
        this.pageSize = pageSize;
        this.serviceContext = serviceContext;
        this.opType = opType;
    }

    /**
     * Leaves all numeric fields at 0, selected false, and every String and recordId null.
     */
    public VisitorRecord() {
    }

    public void setFaceUid(String faceUid) {
        this.faceUid = faceUid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public void setHasPreview(int hasPreview) {
        this.hasPreview = hasPreview;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setRecordId(Long recordId) {
        this.recordId = recordId;
    }

    public void setLimit(String limit) {
        this.limit = limit;
    }

    public void setOffset(String offset) {
        this.offset = offset;
    }

    public void setOpType(int opType) {
        this.opType = opType;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setRingTime(String ringTime) {
        this.ringTime = ringTime;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setServiceContext(String serviceContext) {
        this.serviceContext = serviceContext;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getBid() {
        return bid;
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

    public int getFaceScore() {
        return faceScore;
    }

    public String getFaceUid() {
        return faceUid;
    }

    public String getFid() {
        return fid;
    }

    public int getHasPreview() {
        return hasPreview;
    }

    public int getPageSize() {
        return pageSize;
    }

    public Long getRecordId() {
        return recordId;
    }

    public String getLimit() {
        return limit;
    }

    public String getOffset() {
        return offset;
    }

    public int getOpType() {
        return opType;
    }

    public String getPath() {
        return path;
    }

    public String getRingTime() {
        return ringTime;
    }

    public String getServiceContext() {
        return serviceContext;
    }

    public String getStart() {
        return start;
    }

    public int getStatus() {
        return status;
    }

    public int getType() {
        return type;
    }

    public String getUserName() {
        return userName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setBid(String bid) {
        this.bid = bid;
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

    public void setFaceScore(int faceScore) {
        this.faceScore = faceScore;
    }

    @Override
    public String toString() {
        // Omits pageSize. Keys such as ringtime, face_score and isSelected are fixed text that
        // does not follow the field names, and null Strings print as null.
        return "TabVisitorRecordInfo{" +
                "id=" + recordId +
                ", ringtime='" + ringTime + '\'' +
                ", hasPreview=" + hasPreview +
                ", status=" + status +
                ", type=" + type +
                ", devNick='" + devNick + '\'' +
                ", fid='" + fid + '\'' +
                ", bid='" + bid + '\'' +
                ", userName='" + userName + '\'' +
                ", path='" + path + '\'' +
                ", face_score=" + faceScore +
                ", face_name='" + faceName + '\'' +
                ", face_uid='" + faceUid + '\'' +
                ", isSelected=" + selected +
                ", serviceContext='" + serviceContext + '\'' +
                ", op_type=" + opType +
                ", start='" + start + '\'' +
                ", end='" + end + '\'' +
                ", offset='" + offset + '\'' +
                ", limit='" + limit + '\'' +
                '}';
    }
}

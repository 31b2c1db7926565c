package app.data.entity;

/**
 * One face entry for a device and user. faceTrustLevel is a plain int with no range enforced here.
 */
public class FaceGroupListInfo {
    private Long recordId;
    private String userName;
    private String devId;
    private String faceName;
    private String faceUid;
    private int faceTrustLevel;

    public FaceGroupListInfo(Long recordId, String userName, String devId, String faceName, String faceUid, int faceTrustLevel) {
        this.recordId = recordId;
        this.userName = userName;
        this.devId = devId;
        this.faceName = faceName;
        this.faceUid = faceUid;
        this.faceTrustLevel = faceTrustLevel;
    }

    /**
     * The no-argument form leaves recordId and the Strings null and faceTrustLevel 0.
     */
    public FaceGroupListInfo() {
    }

    public String getDevId() {
        return devId;
    }

    public String getFaceName() {
        return faceName;
    }

    public int getFaceTrustLevel() {
        return faceTrustLevel;
    }

    public String getFaceUid() {
        return faceUid;
    }

    public Long getRecordId() {
        return recordId;
    }

    public String getUserName() {
        return userName;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public void setFaceName(String faceName) {
        this.faceName = faceName;
    }

    public void setFaceTrustLevel(int faceTrustLevel) {
        this.faceTrustLevel = faceTrustLevel;
    }

    public void setFaceUid(String faceUid) {
        this.faceUid = faceUid;
    }

    public void setRecordId(Long recordId) {
        this.recordId = recordId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public String toString() {
        // The label differs from the class name; anything that parses this text depends on the
        // name TabFaceGroupListInfo.
        return "TabFaceGroupListInfo{" +
                "id=" + recordId +
                ", userName='" + userName + '\'' +
                ", devId='" + devId + '\'' +
                ", faceName='" + faceName + '\'' +
                ", faceUid='" + faceUid + '\'' +
                ", faceTrustLevel=" + faceTrustLevel +
                '}';
    }
}

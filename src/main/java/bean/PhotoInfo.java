/*
 * Carries identifier strings for a picture in a message list entry. The private fields have
 * setters but no getters, so outside code can only write them, and toString is the only place they
 * are read back.
 */
package bean;

/**
 * {@code PhotoInfo} &nbsp;消息列表里图片信息
 */
public class PhotoInfo {

    private String aid;
    private String serviceContext;
    private String fid;
    private String pvid;
    private String bid;
    private String faceUid;
    private String faceName;//联系人昵称

    /**
     * note, flag and count are public, so they are set and read directly; toString leaves them
     * out.
     */
    public String note;
    public  int  flag;
    public  int count;

    public void setAid(String aid) {
        this.aid = aid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public void setFaceName(String faceName) {
        this.faceName = faceName;
    }

    public void setFaceUid(String faceUid) {
        this.faceUid = faceUid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public void setPvid(String pvid) {
        this.pvid = pvid;
    }

    public void setServiceContext(String serviceContext) {
        this.serviceContext = serviceContext;
    }

    @Override
    public String toString() {
        return "PhotoInfo{" +
                "aid='" + aid + '\'' +
                ", serviceContext='" + serviceContext + '\'' +
                ", fid='" + fid + '\'' +
                ", pvid='" + pvid + '\'' +
                ", bid='" + bid + '\'' +
                ", face_uid='" + faceUid + '\'' +
                ", face_name='" + faceName + '\'' +
                '}';
    }
}

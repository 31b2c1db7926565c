/*
 * Mutable data holder for one record of ten values: a Long id, six strings and three ints. The
 * values are set all at once through the full constructor, or one by one through setters after the
 * no-argument constructor. Getters return the stored values as they are, with no checks or
 * conversions, so nulls and any int value pass through unchanged. toString builds a one-line text
 * dump of the fields for logging.
 */
package app.data.entity;

public class CommonObjectDataInfo {

    /**
     * A boxed Long, so it stays null until set, unlike the int fields, which start at 0 after the
     * no-argument constructor.
     */
    private  Long id;

    private String  userName;
    private String  fid;
    private String  controlLink;
    private String  md5;
    private int     mesType;
    private int     adDisplayStatus;
    private String  reserveStr;
    private int     reserveInt;
    private String  remark;

    /**
     * Copies each argument into the field of the same name. No argument is checked, so null
     * strings and any int, negatives included, are stored as given.
     */
    public CommonObjectDataInfo(Long id, String userName, String fid,
                                String controlLink, String md5, int mesType,
                                int adDisplayStatus, String reserveStr, int reserveInt,
                                String remark) {
        this.id = id;
        this.userName = userName;
        this.fid = fid;
        this.controlLink = controlLink;
        this.md5 = md5;
        this.mesType = mesType;
        this.adDisplayStatus = adDisplayStatus;
        this.reserveStr = reserveStr;
        this.reserveInt = reserveInt;
        this.remark = remark;
    }

    /**
     * Leaves every String and the id null and every int at 0. Callers fill the object afterwards
     * through the setters.
     */
    public CommonObjectDataInfo() {
    }

    public int getAdDisplayStatus() {
        return adDisplayStatus;
    }

    public String getRemark() {
        return remark;
    }

    public String getControlLink() {
        return controlLink;
    }

    public String getFid() {
        return fid;
    }

    public Long getId() {
        return id;
    }

    public String getMd5() {
        return md5;
    }

    public int getMesType() {
        return mesType;
    }

    public int getReserveInt() {
        return reserveInt;
    }

    public String getReserveStr() {
        return reserveStr;
    }

    public String getUserName() {
        return userName;
    }

    public void setAdDisplayStatus(int adDisplayStatus) {
        this.adDisplayStatus = adDisplayStatus;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setControlLink(String controlLink) {
        this.controlLink = controlLink;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setMesType(int mesType) {
        this.mesType = mesType;
    }

    public void setReserveInt(int reserveInt) {
        this.reserveInt = reserveInt;
    }

    public void setReserveStr(String reserveStr) {
        this.reserveStr = reserveStr;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * The prefix is a fixed string literal, so renaming the class leaves it unchanged. String
     * fields are wrapped in single quotes, and a null one prints as null inside them, for example
     * userName='null'.
     */
    @Override
    public String toString() {
        return "TabGetCommonObjectDataInfo{" +
                "id=" + id +
                ", userName='" + userName + '\'' +
                ", fid='" + fid + '\'' +
                ", controlLink='" + controlLink + '\'' +
                ", md5='" + md5 + '\'' +
                ", mesType=" + mesType +
                ", adDisplayStatus=" + adDisplayStatus +
                ", reserveStr='" + reserveStr + '\'' +
                ", reserveInt=" + reserveInt +
                '}';
    }
}

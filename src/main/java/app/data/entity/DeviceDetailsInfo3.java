/*
 * Mutable holder for one device detail record. It has an id, two string identifiers and datetime
 * and rev strings, eight int settings (wifi type, ring tone, ring volume, LED state and red,
 * green, blue and white channels), and bid and userName strings. The fifteen-argument constructor
 * fills every field at once; otherwise the no-argument constructor and setters fill them one at a
 * time. No value is range-checked, so any int, negatives included, is kept as given.
 */
package app.data.entity;

public class DeviceDetailsInfo3 {

    private  Long id;

    /**
     * msgTypeId is held as a String while devTypeId is an int, so any parsing or formatting
     * between text and number is left to callers.
     */
    private String  msgTypeId;  //msg_type_id
    private int devTypeId;      //dev_type_id
    private String datetime;
    private String rev;
    private int wifiType ;      //wifi_type
    private int ringTone;       //ring_tone
    private int ringVol ;       //ring_vol
    private int ledStat ;       //led_stat
    /**
     * red, green, blue and white are plain ints with no bound, so nothing here limits them to a
     * colour range such as 0 to 255.
     */
    private int red ;
    private int green ;
    private int blue ;
    private int white ;

    private String bid;
    private String userName;

    /**
     * Argument order matters because neighbouring parameters share a type. ringTone, ringVol and
     * ledStat are consecutive ints, as are red, green, blue and white, so swapping two of them
     * compiles and stores the wrong values.
     */
    public DeviceDetailsInfo3(Long id, String msgTypeId, int devTypeId,
                              String datetime, String rev, int wifiType,
                              int ringTone, int ringVol, int ledStat,
                              int red, int green, int blue,
                              int white,String bid,String userName) {
        this.id = id;
        this.msgTypeId = msgTypeId;
        this.devTypeId = devTypeId;
        this.datetime = datetime;
        this.rev = rev;
        this.wifiType = wifiType;
        this.ringTone = ringTone;
        this.ringVol = ringVol;
        this.ledStat = ledStat;
        this.red = red;
        this.green = green;
        this.blue = blue;
        this.white = white;
        this.bid = bid;
        this.userName = userName;
    }

    /**
     * Leaves id and every String null and every int at 0.
     */
    public DeviceDetailsInfo3() {
    }

    public void setRingVol(int ringVol) {
        this.ringVol = ringVol;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setWhite(int white) {
        this.white = white;
    }

    public void setWifiType(int wifiType) {
        this.wifiType = wifiType;
    }

    public int getBlue() {
        return blue;
    }

    public String getBid() {
        return bid;
    }

    public String getDatetime() {
        return datetime;
    }

    public int getDevTypeId() {
        return devTypeId;
    }

    public int getGreen() {
        return green;
    }

    public Long getId() {
        return id;
    }

    public int getLedStat() {
        return ledStat;
    }

    public String getMsgTypeId() {
        return msgTypeId;
    }

    public int getRed() {
        return red;
    }

    public String getRev() {
        return rev;
    }

    public int getRingTone() {
        return ringTone;
    }

    public int getRingVol() {
        return ringVol;
    }

    public String getUserName() {
        return userName;
    }

    public int getWhite() {
        return white;
    }

    public int getWifiType() {
        return wifiType;
    }

    public void setBlue(int blue) {
        this.blue = blue;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public void setDevTypeId(int devTypeId) {
        this.devTypeId = devTypeId;
    }

    public void setGreen(int green) {
        this.green = green;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setLedStat(int ledStat) {
        this.ledStat = ledStat;
    }

    public void setMsgTypeId(String msgTypeId) {
        this.msgTypeId = msgTypeId;
    }

    public void setRed(int red) {
        this.red = red;
    }

    public void setRev(String rev) {
        this.rev = rev;
    }

    public void setRingTone(int ringTone) {
        this.ringTone = ringTone;
    }

    /**
     * The colour channels print under the short labels r, g, b and w, and the other fields under
     * the snake_case spellings from the field comments. The prefix is a fixed literal that does
     * not follow the class name.
     */
    @Override
    public String toString() {
        return "TabM1DeviceDetailsInfo{" +
                "id=" + id +
                ", msg_type_id='" + msgTypeId + '\'' +
                ", dev_type_id=" + devTypeId +
                ", datetime='" + datetime + '\'' +
                ", rev='" + rev + '\'' +
                ", wifi_type=" + wifiType +
                ", ring_tone=" + ringTone +
                ", ring_vol=" + ringVol +
                ", led_stat=" + ledStat +
                ", r=" + red +
                ", g=" + green +
                ", b=" + blue +
                ", w=" + white +
                ", bid='" + bid + '\'' +
                ", userName='" + userName + '\'' +
                '}';
    }
}

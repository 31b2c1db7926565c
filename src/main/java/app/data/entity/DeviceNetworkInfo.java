/*
 * Mutable holder for one device network record: an id, four ints (model, type, stat, rssi), an
 * ssid string, and bid and userName strings. Values are stored and returned as given, with no
 * checks.
 */
package app.data.entity;

public class DeviceNetworkInfo {

    private  Long id;

    private int model;
    private int type;
    private String ssid;
    private int stat;
    /**
     * rssi is a plain int with no range check, so negative readings and any other value are kept
     * unchanged.
     */
    private int rssi;

    private String bid;
    private String userName;

    /**
     * model and type are adjacent ints, as are stat and rssi, so swapping either pair in a call
     * compiles but stores the wrong values.
     */
    public DeviceNetworkInfo(Long id, int model, int type,
                             String ssid, int stat, int rssi,
                             String bid, String userName) {
        this.id = id;
        this.model = model;
        this.type = type;
        this.ssid = ssid;
        this.stat = stat;
        this.rssi = rssi;
        this.bid = bid;
        this.userName = userName;
    }

    /**
     * Leaves id and the strings null and the four ints at 0.
     */
    public DeviceNetworkInfo() {
    }

    public String getBid() {
        return bid;
    }

    public Long getId() {
        return id;
    }

    public int getModel() {
        return model;
    }

    public int getRssi() {
        return rssi;
    }

    public String getSsid() {
        return ssid;
    }

    public int getStat() {
        return stat;
    }

    public int getType() {
        return type;
    }

    public String getUserName() {
        return userName;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setModel(int model) {
        this.model = model;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public void setStat(int stat) {
        this.stat = stat;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * The prefix is a fixed literal. Only ssid, bid and userName are wrapped in quotes; the ints
     * print bare.
     */
    @Override
    public String toString() {
        return "TabM1DeviceNetworkInfo{" +
                "id=" + id +
                ", model=" + model +
                ", type=" + type +
                ", ssid='" + ssid + '\'' +
                ", stat=" + stat +
                ", rssi=" + rssi +
                ", bid='" + bid + '\'' +
                ", userName='" + userName + '\'' +
                '}';
    }
}

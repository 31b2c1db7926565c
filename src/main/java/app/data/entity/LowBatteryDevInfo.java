/*
 * Mutable holder that links a user name and a device id to a dateFlag string and two ints,
 * isPopUpDialog and isLowBattery, under a Long id. Values are stored and returned unchanged, with
 * no checks.
 */
package app.data.entity;

public class LowBatteryDevInfo {

    private  Long id;

    private String  userName;
    private String  devId;
    /**
     * dateFlag is kept as a free string; nothing here parses it or checks it as a date.
     */
    private String  dateFlag ;
    /**
     * Both ints accept any value; nothing here limits them to 0 or 1.
     */
    private int     isPopUpDialog;
    private int     isLowBattery;

    /**
     * isPopUpDialog comes before isLowBattery, and both are ints, so swapping them in a call
     * compiles and stores them reversed.
     */
    public LowBatteryDevInfo(Long id, String userName, String devId,
                             String dateFlag, int isPopUpDialog, int isLowBattery) {
        this.id = id;
        this.userName = userName;
        this.devId = devId;
        this.dateFlag = dateFlag;
        this.isPopUpDialog = isPopUpDialog;
        this.isLowBattery = isLowBattery;
    }

    /**
     * Leaves the strings and id null and both ints at 0.
     */
    public LowBatteryDevInfo() {
    }

    public String getDateFlag() {
        return dateFlag;
    }

    public String getDevId() {
        return devId;
    }

    public Long getId() {
        return id;
    }

    public int getIsLowBattery() {
        return isLowBattery;
    }

    public int getIsPopUpDialog() {
        return isPopUpDialog;
    }

    public String getUserName() {
        return userName;
    }

    public void setDateFlag(String dateFlag) {
        this.dateFlag = dateFlag;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setIsLowBattery(int isLowBattery) {
        this.isLowBattery = isLowBattery;
    }

    public void setIsPopUpDialog(int isPopUpDialog) {
        this.isPopUpDialog = isPopUpDialog;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * The prefix is the fixed literal TabLowBatDevInfo, not taken from the class name.
     */
    @Override
    public String toString() {
        return "TabLowBatDevInfo{" +
                "id=" + id +
                ", userName='" + userName + '\'' +
                ", devId='" + devId + '\'' +
                ", dateFlag='" + dateFlag + '\'' +
                ", isPopUpDialog=" + isPopUpDialog +
                ", isLowBattery=" + isLowBattery +
                '}';
    }
}

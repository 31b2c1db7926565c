/*
 * Holds unread counters and flags for one bid and userName pair: five ints, two strings and a
 * nullable Long id. The int and string fields are public and also have getters and setters, so
 * code may write them directly. Nothing here checks their values or links them to each other.
 * There is no no-arg constructor, and toString prints every field.
 */
package app.data.entity;

/**
 * 告警未读标签
 */
public class AlarmUnReadTagInfo {

    private Long id;

    /**
     * Public and mutable: a direct write and setImageInfoFlag have the same effect.
     */
    public int imageInfoFlag;
    /**
     * 图片数量
     */
    public int imageInfoAmount;
    /**
     * The flags are plain ints with no range check, so any value is kept, not only 0 or 1.
     */
    public int alarmFlag;
    public int visitorUnreadFlag;
    public int imageInfoUnreadFlag;

    public String bid;

    public String userName;

    /**
     * This constructor leaves id null. imageInfoAmount comes before alarmFlag, as in the full
     * constructor; the last two flags come in the other order.
     */
    public AlarmUnReadTagInfo(String bid, String userName, int imageInfoFlag, int imageInfoAmount,
                              int alarmFlag, int imageInfoUnreadFlag, int visitorUnreadFlag) {
        // The statements run in a different order from the parameters, but each parameter lands in
        // its own field, so reordering them changes nothing.
        this.bid = bid;
        this.userName = userName;
        this.imageInfoFlag = imageInfoFlag;
        this.alarmFlag = alarmFlag;
        this.imageInfoAmount = imageInfoAmount;
        this.visitorUnreadFlag = visitorUnreadFlag;
        this.imageInfoUnreadFlag = imageInfoUnreadFlag;
    }

    /**
     * Positional example: (1L, 1, 3, 0, 2, 5, "b", "u") gives imageInfoFlag 1, imageInfoAmount 3,
     * alarmFlag 0, visitorUnreadFlag 2, imageInfoUnreadFlag 5, bid b and userName u. Moving a call
     * between the two constructors therefore means reordering its arguments, including moving bid
     * and userName to the end.
     */
    public AlarmUnReadTagInfo(Long id, int imageInfoFlag, int imageInfoAmount,
            int alarmFlag, int visitorUnreadFlag, int imageInfoUnreadFlag,
            String bid, String userName) {
        this.id = id;
        this.imageInfoFlag = imageInfoFlag;
        this.imageInfoAmount = imageInfoAmount;
        this.alarmFlag = alarmFlag;
        this.visitorUnreadFlag = visitorUnreadFlag;
        this.imageInfoUnreadFlag = imageInfoUnreadFlag;
        this.bid = bid;
        this.userName = userName;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getImageInfoFlag() {
        return this.imageInfoFlag;
    }

    public void setImageInfoFlag(int imageInfoFlag) {
        this.imageInfoFlag = imageInfoFlag;
    }

    public int getImageInfoAmount() {
        return this.imageInfoAmount;
    }

    public void setImageInfoAmount(int imageInfoAmount) {
        this.imageInfoAmount = imageInfoAmount;
    }

    public int getAlarmFlag() {
        return this.alarmFlag;
    }

    public void setAlarmFlag(int alarmFlag) {
        this.alarmFlag = alarmFlag;
    }

    public int getVisitorUnreadFlag() {
        return this.visitorUnreadFlag;
    }

    public void setVisitorUnreadFlag(int visitorUnreadFlag) {
        this.visitorUnreadFlag = visitorUnreadFlag;
    }

    public int getImageInfoUnreadFlag() {
        return this.imageInfoUnreadFlag;
    }

    public void setImageInfoUnreadFlag(int imageInfoUnreadFlag) {
        this.imageInfoUnreadFlag = imageInfoUnreadFlag;
    }

    public String getBid() {
        return this.bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public String getUserName() {
        return this.userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public String toString() {
        // Fields print in declaration order, which is also the full constructor's parameter order.
        return "TabAlarmUnReadTagInfo{" +
                "id=" + id +
                ", imageInfoFlag=" + imageInfoFlag +
                ", imageInfoAmount=" + imageInfoAmount +
                ", alarmFlag=" + alarmFlag +
                ", visitorUnreadFlag=" + visitorUnreadFlag +
                ", imageInfoUnreadFlag=" + imageInfoUnreadFlag +
                ", bid='" + bid + '\'' +
                ", userName='" + userName + '\'' +
                '}';
    }
}

/*
 * Records the visit counts for one device on one date under one account: a total count, separate
 * outside and inside counts, an id and a message id. It is built by a constructor or setters and
 * read through getters and toString. count is stored as given and never recomputed from
 * outsideCount and insideCount, so callers must keep the three in agreement if they rely on it.
 */
package app.data.entity;

/*
* 门铃来访信息
* */
public class DevVisitorInfo {

    /**
     * 自增ID
     */
    private Long id;
    /**
     * 登录账号
     */
    private String userName;
    /**
     * 消息ID
     */
    private String mid;
    /**
     * 设备ID
     */
    private String bid;
    /**
     * 来访日期
     */
    private String date;
    /**
     * 来访次数
     */
    private int count;
    /**
     *  来访为户外
     * */
    private int outsideCount;
    /**
     *  来访为户内
     * */
    private int insideCount;

    /**
     * Stores all eight arguments in field order. date is kept as a raw String with no parsing, so
     * its format is whatever the caller supplies.
     */
    public DevVisitorInfo(Long id, String userName, String mid, String bid, String date, int count, int outsideCount, int insideCount) {
        this.id = id;
        this.userName = userName;
        this.mid = mid;
        this.bid = bid;
        this.date = date;
        this.count = count;
        this.outsideCount = outsideCount;
        this.insideCount = insideCount;
    }

    public DevVisitorInfo() {
    }

    public String getBid() {
        return this.bid;
    }

    public int getCount() {
        return this.count;
    }

    public String getDate() {
        return this.date;
    }

    public Long getId() {
        return this.id;
    }

    public int getInsideCount() {
        return this.insideCount;
    }

    public String getMid() {
        return this.mid;
    }

    public int getOutsideCount() {
        return this.outsideCount;
    }

    public String getUserName() {
        return this.userName;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    /**
     * Overwrites only the total. For example, setCount(5) on a record with outsideCount 2 and
     * insideCount 1 leaves those at 2 and 1.
     */
    public void setCount(int count) {
        this.count = count;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setInsideCount(int insideCount) {
        this.insideCount = insideCount;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public void setOutsideCount(int outsideCount) {
        this.outsideCount = outsideCount;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public String toString() {
        // Prints with the prefix TabDevVistorInfo and the labels outside_count and inside_count,
        // spellings that log searches must match. String values appear single-quoted and a null
        // one as 'null'.
        return "TabDevVistorInfo{" +
                "id=" + id +
                ", userName='" + userName + '\'' +
                ", mid='" + mid + '\'' +
                ", bid='" + bid + '\'' +
                ", date='" + date + '\'' +
                ", count=" + count +
                ", outside_count=" + outsideCount +
                ", inside_count=" + insideCount +
                '}';
    }
}

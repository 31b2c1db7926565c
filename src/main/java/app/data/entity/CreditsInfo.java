/*
 * Mutable holder for one credits entry: an id, a user name, a Long time value and three strings.
 * It is filled by the full constructor, or by setters after the no-argument constructor. Getters
 * and setters store and return values unchanged.
 */
package app.data.entity;

public class CreditsInfo {

    private  Long id;
    private String userName;
    /**
     * A boxed Long, so it can be null. getCreditsTime returns it without unboxing, so callers that
     * assign it to a primitive long must handle null first.
     */
    private Long creditsTime;
    private String creditsValue;
    private String creditsMemo;
    private String dayTimeStr;

    /**
     * Argument order follows field order. creditsValue, creditsMemo and dayTimeStr are adjacent
     * strings, so swapping two of them compiles and stores them in the wrong fields.
     */
    public CreditsInfo(Long id, String userName, Long creditsTime,
                    String creditsValue, String creditsMemo,
                    String dayTimeStr) {
        this.id = id;
        this.userName = userName;
        this.creditsTime = creditsTime;
        this.creditsValue = creditsValue;
        this.creditsMemo = creditsMemo;
        this.dayTimeStr = dayTimeStr;
    }

    /**
     * Leaves all six fields null.
     */
    public CreditsInfo() {
    }

    public String getCreditsMemo() {
        return creditsMemo;
    }

    public Long getCreditsTime() {
        return creditsTime;
    }

    public String getCreditsValue() {
        return creditsValue;
    }

    public String getDayTimeStr() {
        return dayTimeStr;
    }

    public Long getId() {
        return id;
    }

    public String getUserName() {
        return userName;
    }

    public void setCreditsMemo(String creditsMemo) {
        this.creditsMemo = creditsMemo;
    }

    public void setCreditsTime(Long creditsTime) {
        this.creditsTime = creditsTime;
    }

    public void setCreditsValue(String creditsValue) {
        this.creditsValue = creditsValue;
    }

    public void setDayTimeStr(String dayTimeStr) {
        this.dayTimeStr = dayTimeStr;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * The prefix is a fixed literal that does not follow the class name. creditsTime and
     * creditsValue are quoted, while creditsMemo and dayTimeStr are printed bare.
     */
    @Override
    public String toString() {
        return "TabIntegralLimitInfo{" +
                "id=" + id +
                ", userName='" + userName + '\'' +
                ", creditsTime='" + creditsTime + '\'' +
                ", creditsValue='" + creditsValue + '\'' +
                ", creditsMemo=" + creditsMemo +
                ", dayTimeStr=" + dayTimeStr +
                '}';
    }
}

/*
 * Plain data holder for one points-log row, filled through setters with no checks; unset strings
 * stay null and unset numbers stay 0.
 */
package model;

/**
 * One row of the points log: its row kind (itemType), title, time in milliseconds, points text and year.
 */
public class IntegralLogItem {
    private int itemType;
    private String title;
    private long time;
    /**
     * Kept as text, so any sign or formatting comes from whoever sets it.
     */
    private String points;
    private String year;

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getPoints() {
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }
}

/*
 * One row of a weekday picker, holding its label, whether it is chosen and its place in the week.
 */
package com.brivaro.doorbell.bean;

/**
 * One weekday of a weekly plan: its label, its position in the week and whether it is chosen.
 */
public class WeekBean {
    private String name;
    /**
     * Defaults to false, so a new day starts unchosen until setChoose(true).
     */
    private boolean choose;
    /**
     * Kept apart from the label, so changing the text does not change the position; it is 0 until
     * set.
     */
    private int index;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}

/*
 * Mutable list item; nothing here keeps only one choice selected, so a caller that picks one must
 * clear the others itself.
 */
package com.brivaro.doorbell.bean;

/**
 * One choice of a feeder's portion count and whether it is selected.
 */
public class ChooseFoodBean {
    private int number;
    private boolean selected;

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}

/*
 * Pairs a selected flag with an index, both set in the constructor and changeable through setters.
 */
package com.brivaro.doorbell.bean;

public class ChooseMsgBean {
    /**
     * 是否选择
     */
    private boolean isChoose;
    /**
     * 当前选择的索引
     */
    private int pos;

    public ChooseMsgBean(boolean isChoose, int pos) {
        this.isChoose = isChoose;
        this.pos = pos;
    }

    public int getPos() {
        return pos;
    }

    public boolean isChoose() {
        return isChoose;
    }

    /**
     * Named setChoose to match the isChoose getter, though it writes the field isChoose.
     */
    public void setChoose(boolean choose) {
        isChoose = choose;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }
}

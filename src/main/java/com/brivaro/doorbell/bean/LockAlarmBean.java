/*
 * Pairs an int times value with an isCheck flag, which start at 0 and false.
 */
package com.brivaro.doorbell.bean;

public class LockAlarmBean {
    private int times;
    private boolean isCheck;

    public int getTimes() {
        return times;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public void setTimes(int times) {
        this.times = times;
    }
}

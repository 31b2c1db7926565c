/*
 * Holds one plug's state as integer flags, a delay-off pair, a timer string array and a countdown
 * int array. All of them are supplied at once through the eight-argument constructor and can be
 * changed through setters. toString uses Arrays.toString, so it shows array contents rather than
 * array identities.
 */
package com.brivaro.doorbell.bean;

import java.util.Arrays;

public class SmartPlugBean {
    private int switch_plug;
    private int powerStatus;
    private int childLockEnabled;
    private int indicatorStatus;
    private int delayOffEnabled;
    private int delayOffSec;
    private String[] timer_list;
    private int[] countdown;

    /**
     * Argument order differs from field order: switch_plug is sixth, and delayOffEnabled and
     * delayOffSec come last. So new SmartPlugBean(1, 0, 1, timers, counts, 1, 0, 30) sets
     * powerStatus to 1 and delayOffSec to 30.
     */
    public SmartPlugBean(int powerStatus, int childLockEnabled, int indicatorStatus, String[] timer_list, int[] countdown, int switch_plug, int delayOffEnabled, int delayOffSec) {
        this.powerStatus = powerStatus;
        this.childLockEnabled = childLockEnabled;
        this.indicatorStatus = indicatorStatus;
        // The arrays are stored by reference, not copied, so later writes to the caller's array
        // show up here and through getTimer_list and getCountdown.
        this.timer_list = timer_list;
        this.countdown = countdown;
        this.switch_plug = switch_plug;
        this.delayOffEnabled = delayOffEnabled;
        this.delayOffSec = delayOffSec;
    }

    public int getChildLockEnabled() {
        return childLockEnabled;
    }

    public int[] getCountdown() {
        return countdown;
    }

    public int getDelayOffEnabled() {
        return delayOffEnabled;
    }

    public int getDelayOffSec() {
        return delayOffSec;
    }

    public int getIndicatorStatus() {
        return indicatorStatus;
    }

    public int getPowerStatus() {
        return powerStatus;
    }

    public int getSwitch_plug() {
        return switch_plug;
    }

    public String[] getTimer_list() {
        return timer_list;
    }

    public void setChildLockEnabled(int childLockEnabled) {
        this.childLockEnabled = childLockEnabled;
    }

    public void setCountdown(int[] countdown) {
        this.countdown = countdown;
    }

    public void setDelayOffEnabled(int delayOffEnabled) {
        this.delayOffEnabled = delayOffEnabled;
    }

    public void setDelayOffSec(int delayOffSec) {
        this.delayOffSec = delayOffSec;
    }

    public void setIndicatorStatus(int indicatorStatus) {
        this.indicatorStatus = indicatorStatus;
    }

    public void setPowerStatus(int powerStatus) {
        this.powerStatus = powerStatus;
    }

    public void setSwitch_plug(int switch_plug) {
        this.switch_plug = switch_plug;
    }

    public void setTimer_list(String[] timer_list) {
        this.timer_list = timer_list;
    }

    /**
     * For countdown {5, 10} the output contains "countdown=[5, 10]"; delayOffEnabled and
     * delayOffSec are left out.
     */
    @Override
    public String toString() {
        return "SmartPlugBean{" +
                "powerStatus=" + powerStatus +
                ", childLockEnabled=" + childLockEnabled +
                ", indicatorStatus=" + indicatorStatus +
                ", timer_list=" + Arrays.toString(timer_list) +
                ", countdown=" + Arrays.toString(countdown) +
                ", switch_plug=" + switch_plug +
                '}';
    }
}

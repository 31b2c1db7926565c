/*
 * Pairs a day string with the AlarmMessage entries filed under it, as a plain holder with no
 * logic.
 */
package com.brivaro.doorbell.bean;

import java.util.ArrayList;
import java.util.List;

import app.data.entity.AlarmMessage;

public class AnimalAlarmInfo {
    private String day;
    /**
     * Starts empty rather than null, and is returned and replaced by reference, so adding through
     * the getter changes this object.
     */
    private List<AlarmMessage> tabE1ProAlarmMsgInfo = new ArrayList<AlarmMessage>();

    public String getDay() {
        return day;
    }

    public List<AlarmMessage> getTabE1ProAlarmMsgInfo() {
        return tabE1ProAlarmMsgInfo;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public void setTabE1ProAlarmMsgInfo(List<AlarmMessage> tabE1ProAlarmMsgInfo) {
        this.tabE1ProAlarmMsgInfo = tabE1ProAlarmMsgInfo;
    }
}

/*
 * Same shape as AnimalAlarmInfo, a day string plus an initially empty list, but its entries are
 * AnimalFoodBean.DataBean records.
 */
package com.brivaro.doorbell.bean;

import java.util.ArrayList;
import java.util.List;

public class AnimalMsgInfo {

    private String day;
    /**
     * Keeps the tabE1ProAlarmMsgInfo name used in AnimalAlarmInfo despite the different element
     * type; the list is shared by reference.
     */
    private List<AnimalFoodBean.DataBean> tabE1ProAlarmMsgInfo = new ArrayList<AnimalFoodBean.DataBean>();

    public String getDay() {
        return day;
    }

    public List<AnimalFoodBean.DataBean> getTabE1ProAlarmMsgInfo() {
        return tabE1ProAlarmMsgInfo;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public void setTabE1ProAlarmMsgInfo(List<AnimalFoodBean.DataBean> tabE1ProAlarmMsgInfo) {
        this.tabE1ProAlarmMsgInfo = tabE1ProAlarmMsgInfo;
    }
}

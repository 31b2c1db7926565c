package com.lib.sdk.bean.alarm;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the camera SDK's group of cloud alarms, which is not served.
 */
public class AlarmGroup {
    private List<AlarmInfo> infoList = new ArrayList<>();

    public List<AlarmInfo> getInfoList() {
        return infoList;
    }

    public void setInfoList(List<AlarmInfo> infoList) {
        this.infoList = infoList;
    }
}

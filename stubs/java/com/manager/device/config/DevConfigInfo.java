package com.manager.device.config;

import com.manager.device.DeviceManager;

/**
 * Stand-in for the camera SDK's config request, which is not served: which config (JSON name and
 * channel, -1 for the device), the data to set or the command id, a timeout, and who is answered.
 */
public class DevConfigInfo {
    private final DeviceManager.OnDevManagerListener listener;
    private String jsonName;
    private String jsonData;
    private int chnId = -1;
    private int timeOut = 8000;
    private int cmdId;

    private DevConfigInfo(DeviceManager.OnDevManagerListener listener) {
        this.listener = listener;
    }

    public static DevConfigInfo create(DeviceManager.OnDevManagerListener listener) {
        return new DevConfigInfo(listener);
    }

    public DeviceManager.OnDevManagerListener getListener() {
        return listener;
    }

    public String getJsonName() {
        return jsonName;
    }

    public void setJsonName(String jsonName) {
        this.jsonName = jsonName;
    }

    public String getJsonData() {
        return jsonData;
    }

    public void setJsonData(String jsonData) {
        this.jsonData = jsonData;
    }

    public int getChnId() {
        return chnId;
    }

    public void setChnId(int chnId) {
        this.chnId = chnId;
    }

    public int getTimeOut() {
        return timeOut;
    }

    public void setTimeOut(int timeOut) {
        this.timeOut = timeOut;
    }

    public int getCmdId() {
        return cmdId;
    }

    public void setCmdId(int cmdId) {
        this.cmdId = cmdId;
    }
}
